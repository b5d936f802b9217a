/*
 * Mutable record for one page annotation: an id, a type code from the TYPE_ constants, creator,
 * last-modified string, subtype, boundary rectangle, an appearance graph unit, a deletion flag and
 * a string parameter map. Every field has its own setter and getter with no checks or defaults. A
 * new object therefore reports TYPE_UNKNOWN (0), isDelete false and null for every reference until
 * its setters are called.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;
import java.util.Map;

public class OFDAnnotation implements Serializable {
    // 未知
    public final static int TYPE_UNKNOWN = 0;
    // 链接
    public final static int TYPE_LINK = 1;
    // 路径
    public final static int TYPE_PATH = 2;
    // 高亮
    public final static int TYPE_HIGHLIGHT = 3;
    // 印章
    public final static int TYPE_STAMP = 4;
    // 水印
    public final static int TYPE_WATERMARK = 5;
    // 下划线
    public final static int TYPE_UNDERLINE = 6;
    // 删除线
    public final static int TYPE_STRIKEOUT = 7;
    // 波浪线
    public final static int TYPE_SQUIGGLY = 8;
    // 预签章
    public final static int TYPE_PRESEAL = 9;
    // 已签章
    public final static int TYPE_SEAL = 10;
    // 手写签名
    public final static int TYPE_SIGNATRUEPEN = 11;
    // 铅笔
    public final static int TYPE_PENCIL = 12;

    /**
     * Shape codes are strings, not ints, and no method of this class stores or compares them, so
     * callers must compare them with equals against wherever a shape value is kept.
     */
    public static final String SHAPE_RECTANGLE = "0";
    public static final String SHAPE_ELLIPTIC = "1";
    public static final String SHAPE_LINE = "2";
    public static final String SHAPE_ARROW = "3";

    private String id;
    private int type;
    private String creator;
    private String lastModDate;
    private String subtype;
    private OFDRect boundary;
    private OFDGraphUnit appearance;
    /**
     * setDelete writes this flag and isDelete reads it, following the JavaBean naming for a
     * boolean property called delete.
     */
    private boolean isDelete;
    /**
     * setParameter stores the caller's map reference and getParameter returns that same reference,
     * so changes made through either one are seen by both.
     */
    private Map<String, String> parameter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(String lastModDate) {
        this.lastModDate = lastModDate;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public OFDRect getBoundary() {
        return boundary;
    }

    public void setBoundary(OFDRect boundary) {
        this.boundary = boundary;
    }

    public OFDGraphUnit getAppearance() {
        return appearance;
    }

    public void setAppearance(OFDGraphUnit appearance) {
        this.appearance = appearance;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public Map<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, String> parameter) {
        this.parameter = parameter;
    }
}
