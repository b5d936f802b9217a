/*
 * Turns the message-list response body into InfoListEntity groups, each holding its InfoEntity
 * items. If the top-level object has a non-null "modecode", a single entity carrying only
 * "message" is returned. Otherwise each element of "resource" becomes one entity with the
 * top-level "flag" and its own "infonum". Each element of that entry's "resourcetitle" becomes one
 * InfoEntity stamped with the group's resourceid and resname. Any exception is printed, and the
 * entities built so far are returned, so the caller gets an empty or partial list but never null.
 */
package com.eldero.android.base.message.mvp;

import com.eldero.android.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParserJson {
    public List<InfoListEntity> parserInfo(String json) {
        List<InfoListEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both when the key is absent and when it holds JSON null, so only a
            // present, non-null modecode takes this branch.
            if (!jsonObject.isNull("modecode")) {
                InfoListEntity infoListEntity = new InfoListEntity();
                infoListEntity.setMessage(jsonObject.optString("message",""));
                list.add(infoListEntity);
            } else {
                // If "resource" is missing, optJSONArray returns null and length() throws, so the
                // catch below yields an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                for (int i = 0; i < jsonArray.length(); i++) {
                    InfoListEntity infoListEntity = new InfoListEntity();
                    List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
                    // Each element is re-parsed from its string form rather than read with
                    // optJSONObject.
                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                    String resourceid = jsonObject1.optString("resourceid","");
                    String resname = jsonObject1.optString("resname","");
                    String createtime = jsonObject1.optString("createtime","");
                    // The flag comes from the top-level object, not the element, so every entity
                    // of one response carries the same value.
                    infoListEntity.setFlag(jsonObject.optString("flag",""));
                    infoListEntity.setInfonum(jsonObject1.optString("infonum",""));
                    // A missing "resourcetitle" makes the loop throw, so the catch returns only
                    // the groups completed before this one.
                    JSONArray jsonArray2=jsonObject1.optJSONArray("resourcetitle");
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
                        JSONObject jsonObject2 = new JSONObject(jsonArray2.get(j).toString());
                        // Every item gets the same "m" value that MessageBlf filters cached rows
                        // by.
                        infoEntity.setMark("m");
                        infoEntity.setResourceId(resourceid);
                        infoEntity.setResName(resname);//频道
                        infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
                        infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
                        // All spaces are stripped, e.g. "a b c" becomes "abc"; replaceAll treats
                        // the first argument as a regex, and a single space matches literally.
                        infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ",""));
                        infoEntity.setTime(jsonObject2.optString("time", ""));
                        infoEntity.setSource(jsonObject2.optString("source", ""));
                        infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
                        // Every "_source" in the URL becomes "_middle", e.g. "x_source.jpg"
                        // becomes "x_middle.jpg"; URLs without it are unchanged.
                        String imageurl = jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl);
                        infoEntity.setUrl(jsonObject2.optString("url", ""));
                        infoEntity.setTopId(jsonObject2.optInt("topid", 0));
                        infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));//生活服务-经纬度
                        infoEntity.setPoitype(jsonObject2.optString("poitype", ""));//生活服务-类型
                        infoEntity.setAddress(jsonObject2.optString("address", ""));//生活服务-地址
                        infoEntity.setInfoType(jsonObject2.optString("infotype", ""));//直播安徽-直播状态
                        infoEntity.setListType(jsonObject2.optString("listtype", ""));//直播安徽-直播场次
                        infoEntity.setZtid(jsonObject2.optString("ztid", ""));//专题id
                        infoEntity.setZname(jsonObject2.optString("zname", ""));//专题name
                        infoEntity.setCommentcount(jsonObject2.optInt("commentcount", 0));//评论数
                        // The default is 1 when the key is absent, so missing data allows
                        // comments.
                        infoEntity.setIscomment(jsonObject2.optInt("iscomment", 1));//是否允许评论1可评论0禁止评论
                        infoEntity.setAudiotime(jsonObject2.optString("audiotime", ""));//直播安徽-时间
                        infoEntity.setAudiourl(jsonObject2.optString("audiourl", ""));//直播安徽-音频地址
                        infoEntity.setTagname(jsonObject2.optString("tagname", ""));//直播安徽-标签
                        infoEntity.setTagcolor(jsonObject2.optString("tagcolor", ""));//直播安徽-标签颜色
                        infoList.add(infoEntity);
                    }
                    infoListEntity.setInfo(infoList);
                    list.add(infoListEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
