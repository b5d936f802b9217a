package com.eldero.android.base.column.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ColumnResponseParser {
    /**
     * Returns null for a null, empty or "{}" body. Malformed JSON is caught, and a partially
     * filled entity is returned. If "resource" is missing, the resource list stays null.
     */
    public ColumnEntity parseCol(String result,String id,boolean isAllcol) {
        ColumnEntity columnEntity=new ColumnEntity();
        try {
            if (result != null && !"".equals(result) && !"{}".equals(result)) {
                JSONObject jsonObject=new JSONObject(result);
                columnEntity.setFlag(jsonObject.optString("flag", ""));
                JSONArray jsonArray=jsonObject.optJSONArray("resource");
                List<ColumnEntity.ResourceEntity> list=new ArrayList<>();
                if(jsonArray!=null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for a non-object element, which then throws and
                        // stops the loop.
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        ColumnEntity.ResourceEntity entity = new ColumnEntity.ResourceEntity();
                        entity.setResourceId(jsonObject1.optString("resourceid", ""));
                        entity.setInventtype(jsonObject1.optString("inventtype", ""));
                        entity.setResourceName(jsonObject1.optString("resourcename", ""));
                        entity.setCommonType(jsonObject1.optString("commontype", ""));
                        entity.setHudongType(jsonObject1.optString("hudongtype", ""));
                        entity.setParid(jsonObject1.optString("parid", ""));
                        // isAllcol decides whether id is stored as channelid or cateid, and that
                        // field must match the column the model deletes by.
                        if(isAllcol) {
                            entity.setChannelid(id);
                        } else {
                            entity.setCateid(id);
                        }
                        entity.setHudongUrl(jsonObject1.optString("hudongurl", ""));
                        entity.setLightapptype(jsonObject1.optString("lightapptype", ""));
                        entity.setLightappurl(jsonObject1.optString("lightappurl", ""));
                        entity.setResourceType(jsonObject1.optString("resourcetype", ""));
                        entity.setCateimgUrl(jsonObject1.optString("cateimgurl", ""));
                        entity.setIslogin(jsonObject1.optString("islogin", ""));
                        entity.setBannerid(jsonObject1.optString("bannerid", ""));
                        entity.setOrderid(jsonObject1.optInt("orderid", 0));
                        entity.setWeibotype(jsonObject1.optString("weibotype", ""));
                        // A missing iscomment defaults to 1, while issearch defaults to 0.
                        entity.setIscomment(jsonObject1.optInt("iscomment",1));
                        entity.setIssearch(jsonObject1.optInt("issearch",0));
                        entity.setTime(jsonObject1.optString("time", ""));
                        entity.setIsshowtopview(jsonObject1.optString("isshowtopview","0"));
                        // Parsed showtype defaults to "0", unlike the entity's empty default.
                        entity.setShowtype(jsonObject1.optString("showtype","0"));
                        entity.setSpec(jsonObject1.optString("spec", ""));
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
