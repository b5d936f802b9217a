/*
 * Selection state for one annotation on one page, built from either a parsed OFDAnnotation or an
 * AnnotationModel, together with its View, an on-screen bounds rectangle and a list of operation
 * points. The boundary and mode overrides go to the wrapped annotation instead of base class
 * fields, and its own changeBoundary field backs the overridden flag accessors.
 */
package com.dorvador.to.ofd.ofdviewer.model;

import android.graphics.RectF;
import android.view.View;

import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;

import java.util.ArrayList;
import java.util.List;

public class AnnotationOperationModel extends OperationModel {

    private AnnotationModel mAnnotationModel; //旧的注释模型，为空的时候就使用新的注释模型

    private OFDAnnotation mOFDAnnotation; // ofdParserCore 注释

    private boolean changeBoundary; // 是否变更了位置、尺寸

    private View mView;

    private int page;

    private RectF bounds;//操作框边界

    private List<OFDRect> listOperationPoints = new ArrayList<>(); //操作点传递

    /**
     * getMode needs an annotation model, so an instance built here needs setAnnotationModel before
     * getMode is called.
     */
    public AnnotationOperationModel(OFDAnnotation ofdAnnotation, View view, int page) {
        mOFDAnnotation = ofdAnnotation;
        mView = view;
        this.page = page;
    }

    public AnnotationOperationModel(AnnotationModel annotationModel, View view, int page) {
        mAnnotationModel = annotationModel;
        mView = view;
        this.page = page;
    }

    public OFDAnnotation getOFDAnnotation() {
        return mOFDAnnotation;
    }

    public void setOFDAnnotation(OFDAnnotation ofdAnnotation) {
        mOFDAnnotation = ofdAnnotation;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public AnnotationModel getAnnotationModel() {
        return mAnnotationModel;
    }

    public void setAnnotationModel(AnnotationModel annotationModel) {
        mAnnotationModel = annotationModel;
    }

    /**
     * Returns the live list, so callers add or clear points in place; the field is never
     * reassigned.
     */
    public List<OFDRect> getListOperationPoints() {
        return listOperationPoints;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    @Override
    public boolean isChangeBoundary() {
        return changeBoundary;
    }

    @Override
    public void setChangeBoundary(boolean changeBoundary) {
        this.changeBoundary = changeBoundary;
    }

    @Override
    public OFDRect getBoundary() {
        // Prefers the annotation model's boundary, falls back to the parsed annotation's, and
        // returns a fresh all-zero rectangle when both are null; that fallback is not stored.
        return mAnnotationModel != null ? mAnnotationModel.getBoundary() : mOFDAnnotation != null ? mOFDAnnotation.getBoundary() : new OFDRect(0f, 0f, 0f, 0f);
    }

    @Override
    public void setBoundary(OFDRect boundary) {
        // Writes to both wrapped objects when both exist, keeping them in step; with neither set
        // the call does nothing.
        if (mAnnotationModel != null)
            mAnnotationModel.setBoundary(boundary);
        if (mOFDAnnotation != null)
            mOFDAnnotation.setBoundary(boundary);
    }

    @Override
    public int getMode() {
        return getAnnotationModel().getMode();
    }
}
