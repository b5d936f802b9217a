package com.dorvador.to.ofd.ofdviewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.to.ofd.ofdviewer.model.AnnoPath;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationModel;
import com.dorvador.to.ofd.ofdviewer.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns touches into annotations while the view is in an annotation mode: in mode 12 each stroke
 * becomes an AnnoPath (a pen stroke, or an eraser stroke when the "Paint" preference mIsEraser is
 * set); in the text markup modes (1-4) and shape modes (8-11) a drag spans an AnnotationModel.
 * Points are kept in page coordinates.
 */
class AnnotationTouchHandler {
    private final OFDView ofdView;
    private final SharedPreferences preferences;
    private AnnoPath annoPath;
    private AnnotationModel model;
    /**
     * Where the touch went down, in page coordinates of that page.
     */
    private float startX, startY;

    AnnotationTouchHandler(OFDView ofdView) {
        this.ofdView = ofdView;
        preferences = ofdView.getContext().getSharedPreferences("Paint", Context.MODE_PRIVATE);
    }

    /**
     * Returns true for every handled event so the view keeps receiving the gesture. A down on no
     * page returns false, which ends it.
     */
    boolean onTouch(MotionEvent event) {
        // Document coordinates: the view point less the (negative) scroll offsets.
        float x = event.getX() - ofdView.getCurrentXOffset();
        float y = event.getY() - ofdView.getCurrentYOffset();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // false: x and y are already document coordinates.
                int page = ofdView.getXYPage(x, y, false);
                if (page == -1) {
                    return false;
                }
                float[] point = Util.getRealXYPage(x, y, ofdView, page, ofdView.getZoom());
                startX = point[0];
                startY = point[1];
                if (ofdView.viewMode == 12) {
                    startStroke(page);
                } else {
                    startModel(page);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (annoPath != null) {
                    // Later points stay on the page of the down event, even when the finger moves
                    // onto another page.
                    point = Util.getRealXYPage(x, y, ofdView, annoPath.getPage(), ofdView.getZoom());
                    // An empty pen path marks an eraser stroke. Its points go to cePath, and the
                    // eraser cursor follows the finger.
                    if (annoPath.getPath().isEmpty()) {
                        annoPath.getCePath().lineTo(point[0], point[1]);
                        ofdView.touchX = x;
                        ofdView.touchY = y;
                    } else {
                        annoPath.getPath().lineTo(point[0], point[1]);
                    }
                } else if (model != null) {
                    point = Util.getRealXYPage(x, y, ofdView, model.getPage(), ofdView.getZoom());
                    // The boundary is rebuilt from the fixed start on every move, so it always
                    // spans from the start to the finger.
                    model.setBoundary(spanRect(startX, startY, point[0], point[1], model.getMode()));
                }
                break;
            // Up, cancel and every other action end the stroke or drag. What was drawn stays in
            // the view's lists.
            default:
                clear();
                break;
        }
        ofdView.invalidate();
        return true;
    }

    private void startStroke(int page) {
        annoPath = new AnnoPath();
        annoPath.setPage(page);
        // Zoom and ratio at drawing time are kept, so commitPaths can rescale the width if the
        // zoom has changed since.
        annoPath.setZoom(ofdView.getZoom());
        annoPath.setRatio(ofdView.getPageRatio(page));
        annoPath.setPenColor(preferences.getInt("mPaintColor", Color.RED));
        annoPath.setPaintWidth(preferences.getInt("mPaintWidth", 5));
        annoPath.setEraserPaintWidth(preferences.getInt("mEraserPaintWidth", 20));
        // Points are stored in page coordinates. commitPaths maps them into the view with
        // getMatrix.
        Path path = new Path();
        Path cePath = new Path();
        // An eraser stroke leaves path empty. onTouch and commitPaths tell it from a pen stroke by
        // that alone.
        if (preferences.getBoolean("mIsEraser", false)) {
            cePath.moveTo(startX, startY);
        } else {
            // A pen stroke starts with a dot, so a tap leaves a mark.
            path.moveTo(startX, startY);
            path.lineTo(startX, startY);
        }
        annoPath.setPath(path);
        annoPath.setCePath(cePath);
        ofdView.annoPaths.add(annoPath);
    }

    private void startModel(int page) {
        int mode = ofdView.viewMode;
        // Modes outside 1-4 and 8-11 create no model, so the moves that follow are ignored.
        if (!(mode >= 1 && mode <= 4) && !(mode >= 8 && mode <= 11)) {
            return;
        }
        model = new AnnotationModel(page, mode, preferences.getInt("mPaintColor", Color.RED),
                preferences.getInt("mPaintWidth", 5), ofdView.getPageRatio(page));
        // The per-page list is created on first use.
        List<AnnotationModel> models = ofdView.annotationModels.get(page);
        if (models == null) {
            models = new ArrayList<>();
            ofdView.annotationModels.put(page, models);
        }
        models.add(model);
    }

    /**
     * Lines and arrows keep their direction (width and height may be negative); the other modes get
     * a rectangle with positive extents.
     */
    private static OFDRect spanRect(float sX, float sY, float eX, float eY, int mode) {
        if (mode == 10 || mode == 11) {
            return new OFDRect(sX, sY, eX - sX, eY - sY);
        }
        return new OFDRect(Math.min(sX, eX), Math.min(sY, eY), Math.abs(eX - sX), Math.abs(eY - sY));
    }

    /**
     * Paints the pen strokes, less the eraser strokes, over the visible area and hands the result
     * to Util.getBitmapRectF, which adds it to the page of the first pen stroke as a stamp
     * annotation and then clears the strokes. With no pen stroke the strokes are cleared here.
     */
    void commitPaths() {
        List<AnnoPath> paths = ofdView.annoPaths;
        // The first non-empty pen path decides which page gets the stamp. Eraser-only strokes
        // leave page at -1.
        int page = -1;
        for (AnnoPath path : paths) {
            if (!path.getPath().isEmpty()) {
                page = path.getPage();
                break;
            }
        }
        // If there is nothing to stamp, or the view has no size, no bitmap is made; createBitmap
        // rejects a 0 width or height.
        if (page == -1 || ofdView.getWidth() == 0 || ofdView.getHeight() == 0) {
            ofdView.clearPathAnnotations();
            return;
        }
        // Corner of the visible area in document coordinates. Translating by its negation draws
        // document coordinates into the bitmap.
        float left = -ofdView.getCurrentXOffset();
        float top = -ofdView.getCurrentYOffset();
        Bitmap bitmap = Bitmap.createBitmap(ofdView.getWidth(), ofdView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-left, -top);
        Paint eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.STROKE);
        // CLEAR makes the pixels already drawn transparent. Because strokes are drawn in order, an
        // eraser stroke removes ink from earlier strokes only, not from later ones.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (AnnoPath annoPath : paths) {
            // Rescales by how the page ratio has changed since the stroke was drawn. Example:
            // drawn at ratio 2, now 3, so width 5 becomes 7.5.
            float scale = ofdView.getPageRatio(annoPath.getPage()) / annoPath.getRatio();
            Path path = new Path(annoPath.getPath());
            path.transform(ofdView.getMatrix(annoPath.getPage()));
            // The shared gesture paint is changed for each stroke and keeps the last stroke's
            // colour and width afterwards.
            Paint paint = ofdView.getGesturePaint();
            paint.setStrokeWidth(annoPath.getPaintWidth() * scale);
            paint.setColor(annoPath.getPenColor());
            canvas.drawPath(path, paint);
            Path cePath = new Path(annoPath.getCePath());
            cePath.transform(ofdView.getMatrix(annoPath.getPage()));
            eraserPaint.setStrokeWidth(annoPath.getEraserPaintWidth() * scale);
            canvas.drawPath(cePath, eraserPaint);
        }
        // The RectF is where the bitmap sits in document coordinates, which is the visible area.
        Util.getBitmapRectF(ofdView, bitmap, new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), page);
    }

    /**
     * Ends the stroke or drag in progress and hides the eraser cursor.
     */
    void clear() {
        annoPath = null;
        model = null;
        ofdView.touchX = -1f;
        ofdView.touchY = -1f;
    }
}
