/*
 * Mutable record of one annotation: page, mode, colour, size, zoom and ratio, plus geometry as a
 * boundary rectangle, a freehand GeneralPath, selected text lines, and start and end points. The
 * constructor fixes page, mode, colour, width and ratio; boundary, path and list stay null and the
 * points stay zero until set. AnnotationOperationModel wraps an instance and reads and writes its
 * boundary and mode through it.
 */
package com.dorvador.to.ofd.ofdviewer.model;

import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDTextLine;

import java.util.List;

public class AnnotationModel {
    private int page; // 页码

    private OFDRect boundary; // 位置

    private int mode; // 注释模式 --高亮、删除线、波浪线、画笔、搜索

    private int color; // 颜色

    private float width; // 注释大小

    /**
     * Not set by the constructor, so it reads 0 until setZoom is called, whereas ratio must be
     * given up front.
     */
    private float zoom; // 缩放比例

    /**
     * The scale relative to the original data, distinct from zoom.
     */
    private float ratio; //相比原始数据的缩放比例

    private GeneralPath path; // 画笔注释路径

    private List<OFDTextLine> list;    //选择的文本路径

    /**
     * These four have no individual setters and change together only through setSEXY.
     */
    private float sX; //起点、终点坐标
    private float sY;
    private float eX;
    private float eY;

    /**
     * Both this flag and isFill default to false.
     */
    private boolean isDelete; //是否为删除状态

    private boolean isFill;

    /**
     * Stores each argument as given, with no range or value checks.
     */
    public AnnotationModel(int page, int mode, int color, float width, float ratio) {
        this.page = page;
        this.mode = mode;
        this.color = color;
        this.width = width;
        this.ratio = ratio;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public OFDRect getBoundary() {
        return boundary;
    }

    public void setBoundary(OFDRect boundary) {
        this.boundary = boundary;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public GeneralPath getPath() {
        return path;
    }

    public void setPath(GeneralPath path) {
        this.path = path;
    }

    public List<OFDTextLine> getList() {
        return list;
    }

    public void setList(List<OFDTextLine> list) {
        this.list = list;
    }

    public float getsX() {
        return sX;
    }

    public float getsY() {
        return sY;
    }

    public float geteX() {
        return eX;
    }

    public float geteY() {
        return eY;
    }

    /**
     * 设置起点终点坐标
     */
    public void setSEXY(float sX, float sY, float eX, float eY) {
        this.sX = sX;
        this.sY = sY;
        this.eX = eX;
        this.eY = eY;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean fill) {
        isFill = fill;
    }
}
