/*
 * Base for selectable operations: a changed-position-or-size flag plus abstract boundary and mode
 * accessors that subclasses implement.
 */
package com.dorvador.to.ofd.ofdviewer.model;

import com.dorvador.ofd.render.model.OFDRect;

public abstract class OperationModel {

    private OFDRect boundary; //选中时边界坐标

    private boolean changeBoundary; // 是否变更了位置、尺寸

    private int mode; //模式 --高亮、删除线、波浪线、画笔、搜索

    /**
     * Subclasses may override both flag accessors with their own field.
     */
    public boolean isChangeBoundary() {
        return changeBoundary;
    }

    public void setChangeBoundary(boolean changeBoundary) {
        this.changeBoundary = changeBoundary;
    }

    public abstract OFDRect getBoundary();

    public abstract void setBoundary(OFDRect boundary);

    public abstract int getMode();
}
