/*
 * Turns the body of a picture article reply into a PhotoEntity for xUtils. The title and download
 * address come from the top-level object, and each element of the pics array becomes one PicsBean
 * in array order, with "" for any missing key. Parse exceptions are printed and swallowed, so
 * callers get a partly filled entity instead of an error.
 */
package com.eldero.android.base.photobrowse.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * description：图集的解析器
 */
public class PhotoResponseParser implements ResponseParser {

    /**
     * Accepts every response as it is; nothing is checked before parse runs.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    /**
     * Never returns null: an empty, "{}" or malformed body gives an entity whose picture list is
     * empty (or holds the pictures read before the fault).
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        PhotoEntity photoEntity = new PhotoEntity();
        List<PhotoEntity.PicsBean> picList = new ArrayList<>();
        // Set before parsing so the list is in place even when the JSON cannot be read.
        photoEntity.setPics(picList);
        try {
            JSONObject jsonObject = new JSONObject(result);
            photoEntity.setTitletext(jsonObject.optString("titletext", ""));
            photoEntity.setDownurl(jsonObject.optString("downurl", ""));
            JSONArray jsonArray = jsonObject.optJSONArray("pics");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject picObject = jsonArray.optJSONObject(i);
                    PhotoEntity.PicsBean picsBean = new PhotoEntity.PicsBean();
                    picsBean.setTitleid(picObject.optString("titleid", ""));
                    picsBean.setPicurl(picObject.optString("picurl", ""));
                    picsBean.setTitletext(picObject.optString("titletext", ""));
                    picsBean.setTitlesubtext(picObject.optString("titlesubtext", ""));
                    picList.add(picsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoEntity;
    }
}
