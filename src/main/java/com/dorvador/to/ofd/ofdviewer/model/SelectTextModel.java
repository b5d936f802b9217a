/*
 * Operation state for a text selection on one page: the boundary it was created with, an optional
 * View, and a replaceable list of operation points. Boundary accessors use this class's own field,
 * not the base class one.
 */
package com.dorvador.to.ofd.ofdviewer.model;

import android.view.View;

import com.dorvador.ofd.render.model.OFDRect;

import java.util.ArrayList;
import java.util.List;

public class SelectTextModel extends OperationModel {
    private View mView;

    private int page;

    private List<OFDRect> listOperationPoints = new ArrayList<>(); //操作点传递

    private OFDRect boundary;

    public SelectTextModel(int page, OFDRect boundary) {
        this.page = page;
        this.boundary = boundary;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<OFDRect> getListOperationPoints() {
        return listOperationPoints;
    }

    /**
     * Replaces the list reference outright, so a list obtained earlier from getListOperationPoints
     * no longer reflects the current one.
     */
    public void setListOperationPoints(List<OFDRect> listOperationPoints) {
        this.listOperationPoints = listOperationPoints;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    @Override
    public OFDRect getBoundary() {
        return boundary;
    }

    @Override
    public void setBoundary(OFDRect boundary) {
        this.boundary = boundary;
    }

    @Override
    public int getMode() {
        // Always returns 0, whatever the selection.
        return 0;
    }
}
