/*
 * Holds one document action: an integer type and event taken from the constants below, a target
 * string, an optional region and a map for extra data that is created lazily. Callers read extra
 * entries with value and add them with put. typeValue maps a type code to its lowercase name.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OFDAction implements Serializable {
    /**
     * Event codes kept in event; only the three-argument constructor sets it, so the no-argument
     * constructor leaves both event and type at 0, which matches no constant.
     */
    public final static int EVENT_DO = 1;
    public final static int EVENT_PO = 2;
    public final static int EVENT_CLICK = 3;
    public final static int TYPE_GOTO = 1;
    public final static int TYPE_URI = 2;
    public final static int TYPE_SOUND = 3;
    public final static int TYPE_MOVIE = 4;
    public final static int TYPE_GOTOA = 5;//关联附件
    private int type;
    private int event;
    private String target;//跳转页面的页码
    private Map<String, Object> data;//这是goto后面一层，比如区域
    private OFDRect region;//region信息

    public OFDAction() {

    }

    public OFDAction(int type, int event, String target) {
        this.type = type;
        this.event = event;
        this.target = target;

    }

    public int getType() {
        return type;
    }

    public int getEvent() {
        return event;
    }

    public void setRegion(OFDRect region) {
        this.region = region;
    }

    public OFDRect getRegion() {
        return region;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns null both for an absent key and when put was never called, because the map only
     * exists after the first put.
     */
    public Object value(String key) {
        return data == null ? null : data.get(key);
    }

    public void put(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
    }

    /**
     * Any code outside 1 to 5, such as 0 or 6, falls through the switch and returns null.
     */
    public static String typeValue(int type) {
        String typeName = null;
        switch (type) {
            case TYPE_GOTO:
                typeName = "goto";
                break;
            case TYPE_GOTOA:
                typeName = "gotoa";
                break;
            case TYPE_MOVIE:
                typeName = "movie";
                break;
            case TYPE_SOUND:
                typeName = "sound";
                break;
            case TYPE_URI:
                typeName = "uri";
                break;
        }
        return typeName;
    }
}
