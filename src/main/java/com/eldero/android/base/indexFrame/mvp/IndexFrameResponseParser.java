/*
 * Turns the home-frame reply body into an IndexFrameEntity. It reads the top-level flag, logo icon
 * and background colour, then builds one ChannelsBean per entry of the channels array. A key that
 * is missing is read as an empty string. checkResponse does nothing, so no response is rejected
 * before parse reads the body.
 */
package com.eldero.android.base.indexFrame.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * description：首页频道的解析器
 */
public class IndexFrameResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    /**
     * Never returns null, since IndexFrameModel reads the flag straight away: an empty or
     * malformed body gives an entity without flag and channels (or with the channels read before
     * the fault). Every channel field is read as a string under its own name.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        IndexFrameEntity indexFrameEntity = new IndexFrameEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            indexFrameEntity.setFlag(jsonObject.optString("flag", ""));
            indexFrameEntity.setLogoicon(jsonObject.optString("logoicon", ""));
            indexFrameEntity.setBgcolor(jsonObject.optString("bgcolor", ""));
            // optJSONArray gives null when channels is missing or is not an array, which leaves
            // the entity's channel list unset rather than empty.
            JSONArray jsonArray = jsonObject.optJSONArray("channels");
            if (jsonArray != null) {
                List<IndexFrameEntity.ChannelsBean> channels = new ArrayList<>();
                // The list is attached before it is filled, which is how a fault partway through
                // still leaves the channels added so far on the entity.
                indexFrameEntity.setChannels(channels);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that is not an object gives null here, so reading from it throws
                    // and the catch ends the loop. For example, [{…}, 5, {…}] keeps only the first
                    // channel, because the bean made for the bad entry is never added.
                    JSONObject channel = jsonArray.optJSONObject(i);
                    IndexFrameEntity.ChannelsBean bean = new IndexFrameEntity.ChannelsBean();
                    bean.setId(channel.optString("id", ""));
                    bean.setHavenew(channel.optString("havenew", ""));
                    bean.setChanneltype(channel.optString("channeltype", ""));
                    bean.setFirstpic(channel.optString("firstpic", ""));
                    bean.setName(channel.optString("name", ""));
                    bean.setOrderid(channel.optString("orderid", ""));
                    bean.setColtype(channel.optString("coltype", ""));
                    bean.setType(channel.optString("type", ""));
                    bean.setIslogin(channel.optString("islogin", ""));
                    bean.setHudongtype(channel.optString("hudongtype", ""));
                    bean.setHudongurl(channel.optString("hudongurl", ""));
                    bean.setInventtype(channel.optString("inventtype", ""));
                    bean.setHudongname(channel.optString("hudongname", ""));
                    bean.setRemark(channel.optString("remark", ""));
                    bean.setCateimgurl(channel.optString("cateimgurl", ""));
                    bean.setLightappurl(channel.optString("lightappurl", ""));
                    bean.setIssearch(channel.optString("issearch", ""));
                    bean.setBannerid(channel.optString("bannerid", ""));
                    bean.setWeibotype(channel.optString("weibotype", ""));
                    bean.setCommontype(channel.optString("commontype", ""));
                    channels.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexFrameEntity;
    }
}
