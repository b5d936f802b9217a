package com.dorvador.to.ofd.ofdviewer.listener;

import android.graphics.Canvas;

/**
 * Lets the caller draw its own overlay on each page after that page is drawn.
 */
public interface OnDrawListener {
    /**
     * 当图层视上绘制时回调
     *
     * @param canvas 画布
     * @param pageWidth 当前页宽
     * @param pageHeight 当前页高
     * @param page 当前页码
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int page);
}
