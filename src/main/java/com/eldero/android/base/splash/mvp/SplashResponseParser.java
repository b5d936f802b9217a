/*
 * Turns the splash JSON body into a SplashEntity by hand. An empty or "{}" body gives null.
 * Otherwise flag, logintype, overall and the pics array are read with empty-string defaults.
 * checkResponse accepts every response without checks.
 */
package com.eldero.android.base.splash.mvp;

import com.fenghj.android.utilslibrary.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * description：自定义解析器
 */

public class SplashResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        SplashEntity splashEntity = new SplashEntity();
        if(StringUtils.isEmpty(result) || "{}".equals(result)){
            // 说明返回空数据 不进行处理
            splashEntity = null;
        }else{
            // If any step throws, the exception is printed and the partly filled entity is still
            // returned rather than null.
            try {
                JSONObject jsonObject = new JSONObject(result);

                //  拿取到三个值
                splashEntity.setFlag(jsonObject.optString("flag",""));
                splashEntity.setLogintype(jsonObject.optString("logintype",""));
                splashEntity.setOverall(jsonObject.optString("overall",""));

                // 类似于一个json数组 解析
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                List<SplashEntity.PicsBean> picList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject picObject = jsonArray.optJSONObject(i);
                    SplashEntity.PicsBean picsBean = new SplashEntity.PicsBean();
                    String pic = picObject.optString("pic","");
                    String text = picObject.optString("text","");
                    String link = picObject.optString("link","");
                    // 判断图片的地址是否合乎要求
                    if(pic != null && !"".equals(pic)){
                        picsBean.setPic(pic);
                        picsBean.setText(text);
                        picsBean.setLink(link);
                        picList.add(picsBean);
                    }
                }
                splashEntity.setPics(picList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return splashEntity;
    }
}
