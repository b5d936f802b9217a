/*
 * Converts JSON article replies into ArticleEntity objects, with one method for text articles and
 * one for picture sets. Both treat a non-null modecode as an error reply, and otherwise copy the
 * known keys, defaulting each missing key to an empty string. Parse failures are printed and
 * swallowed, so callers always receive an entity, possibly blank or only partly filled.
 */
package com.eldero.android.base.article.mvp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {
    public ArticleEntity parserContent(String str) {
        ArticleEntity contentEntity = new ArticleEntity();

        try {
            JSONObject object = new JSONObject(str);
            // isNull is true both for an absent key and for a JSON null, so only a real modecode
            // value selects the error path, where message is the sole field set.
            if (!object.isNull("modecode")) {
                contentEntity.setMessage(object.optString("message", ""));
            } else {
                contentEntity.setTitleId(object.optString("titleid",""));
                contentEntity.setTitle(object.optString("titletext",""));
                contentEntity.setSubtitle(object.optString("subtitle",""));
                contentEntity.setTime(object.optString("time",""));
                contentEntity.setSource(object.optString("source",""));
                contentEntity.setContent(object.optString("titlecontent",""));
                contentEntity.setTitleSubText(object.optString("titlesubtext",""));
                contentEntity.setUrl(object.optString("url",""));
                contentEntity.setDownUrl(object.optString("downurl",""));

                contentEntity.setCommentnum(object.optString("commentnum",""));
                contentEntity.setReadnum(object.optString("readnum",""));
                contentEntity.setPoitype(object.optString("poitype",""));
                contentEntity.setPoiLocation(object.optString("poilocation",""));
                contentEntity.setAddress(object.optString("address",""));
            }

        } catch (Exception e) {
            // Malformed JSON lands here and the entity is returned as built so far; no exception
            // reaches the caller.
            e.printStackTrace();
        }

        return contentEntity;
    }

    public ArticleEntity parserPicContent(String str) {
        ArticleEntity contentEntity = new ArticleEntity();

        try {
            JSONObject object = new JSONObject(str);
            if (!object.isNull("modecode")) {
                object.optString("message", "");
            } else {
                contentEntity.setTitle(object.optString("titletext",""));
                contentEntity.setTime(object.optString("time",""));
                contentEntity.setSource(object.optString("source",""));
                contentEntity.setUrl(object.optString("url",""));
                contentEntity.setDownUrl(object.optString("downurl",""));

                JSONArray picsArray = object.optJSONArray("pics");
                // A missing or empty pics array leaves the picture list unset rather than set to
                // an empty list.
                if (picsArray != null && picsArray.length() > 0) {
                    ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
                    for (int i = 0; i < picsArray.length(); i++) {
                        // getJSONObject throws if an element is not an object; the outer catch
                        // then returns the entity without any picture list, because the list is
                        // only attached after the whole loop.
                        JSONObject picObject = picsArray.getJSONObject(i);

                        ArticlePicsEntity picsEntity = new ArticlePicsEntity();
                        picsEntity.setPicUrl(picObject.optString("picurl",""));
                        picsEntity.setSource(picObject.optString("source",""));
                        picsEntity.setTime(picObject.optString("time",""));
                        picsEntity.setTitleId(picObject.optString("titleid",""));
                        picsEntity.setTitleSubText(picObject.optString("titlesubtext",""));
                        picsEntity.setTitleText(picObject.optString("titletext",""));
                        picsList.add(picsEntity);
                    }

                    contentEntity.setPicsList(picsList);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentEntity;
    }
}
