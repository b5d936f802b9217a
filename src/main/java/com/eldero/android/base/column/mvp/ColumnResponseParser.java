/*
 * Turns a column reply body into a ColumnEntity: the flag plus one ResourceEntity for each element
 * of the resource array, each tagged with the requested id as its channelid or cateid.
 */
package com.eldero.android.base.column.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ColumnResponseParser {
    /**
     * Returns null for a null, empty or "{}" body and a non-null entity in every other case. A
     * JSON error is printed and the entity built so far is returned; for unparseable text that
     * entity has a null flag, which ColumnModel treats as unchanged.
     */
    public ColumnEntity parseCol(String result,String id,boolean isAllcol) {
        ColumnEntity columnEntity=new ColumnEntity();
        try {
            if (result != null && !"".equals(result) && !"{}".equals(result)) {
                JSONObject jsonObject=new JSONObject(result);
                // A missing flag becomes an empty string, which callers also treat as no change.
                columnEntity.setFlag(jsonObject.optString("flag", ""));
                JSONArray jsonArray=jsonObject.optJSONArray("resource");
                List<ColumnEntity.ResourceEntity> list=new ArrayList<>();
                // Without a resource array the list is never attached, and getResource stays null.
                if(jsonArray!=null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject resourceObject = jsonArray.optJSONObject(i);
                        ColumnEntity.ResourceEntity entity = new ColumnEntity.ResourceEntity();
                        entity.setResourceId(resourceObject.optString("resourceid", ""));
                        entity.setInventtype(resourceObject.optString("inventtype", ""));
                        entity.setResourceName(resourceObject.optString("resourcename", ""));
                        entity.setCommonType(resourceObject.optString("commontype", ""));
                        entity.setHudongType(resourceObject.optString("hudongtype", ""));
                        entity.setParid(resourceObject.optString("parid", ""));
                        // isAllcol decides which key column gets the id, so the rows match the
                        // delete in requestAllcol (channelid) or in requestCates (cateid).
                        if(isAllcol) {
                            entity.setChannelid(id);
                        } else {
                            entity.setCateid(id);
                        }
                        entity.setHudongUrl(resourceObject.optString("hudongurl", ""));
                        entity.setLightapptype(resourceObject.optString("lightapptype", ""));
                        entity.setLightappurl(resourceObject.optString("lightappurl", ""));
                        entity.setResourceType(resourceObject.optString("resourcetype", ""));
                        entity.setCateimgUrl(resourceObject.optString("cateimgurl", ""));
                        entity.setIslogin(resourceObject.optString("islogin", ""));
                        entity.setBannerid(resourceObject.optString("bannerid", ""));
                        // Number defaults differ by field: orderid 0, iscomment 1, issearch 0.
                        // isShow and istop are never read from the reply.
                        entity.setOrderid(resourceObject.optInt("orderid", 0));
                        entity.setWeibotype(resourceObject.optString("weibotype", ""));
                        entity.setIscomment(resourceObject.optInt("iscomment",1));
                        entity.setIssearch(resourceObject.optInt("issearch",0));
                        entity.setTime(resourceObject.optString("time", ""));
                        entity.setIsshowtopview(resourceObject.optString("isshowtopview","0"));
                        // showtype falls back to "0" here, although its field default is an empty
                        // string.
                        entity.setShowtype(resourceObject.optString("showtype","0"));
                        entity.setSpec(resourceObject.optString("spec", ""));
                        list.add(entity);
                    }
                    columnEntity.setResource(list);
                }
            } else {
                columnEntity=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnEntity;
    }
}
