/*
 * Draws reading-note overlays on a page canvas and turns drawn markup into document annotations.
 * drawAnnoPaths paints freehand strokes and eraser strokes into an offscreen layer, where eraser
 * strokes clear pixels and mark the user's own image annotations they touch as deleted.
 * commitAnnotations then re-renders those images without the erased pixels and drops any that end
 * up blank. It also converts the markup and shape models stored by drawAnnotations into
 * OFDAnnotation objects through buildAnnotation. Selection frames, handles and popup operation
 * views are placed in screen coordinates, mapped from page coordinates by each page's matrix. The
 * fields annotations, annoPaths and annotationModels carry state from the draw passes to the
 * commit step, so a draw pass must run before committing.
 */
package com.dorvador.to.ofd.ofdviewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvador.ofd.render.awt.Rectangle;
import com.dorvador.ofd.render.awt.geom.AffineTransform;
import com.dorvador.ofd.render.awt.geom.Ellipse2D;
import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.awt.geom.Line2D;
import com.dorvador.ofd.render.awt.geom.Rectangle2D;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDGraphUnit;
import com.dorvador.ofd.render.model.OFDLine;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.model.gu.OFDImage;
import com.dorvador.ofd.render.model.gu.OFDPath;
import com.dorvador.to.ofd.ofdviewer.model.AnnoPath;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationModel;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationOperationModel;
import com.dorvador.to.ofd.ofdviewer.model.OperationModel;
import com.dorvador.to.ofd.ofdviewer.model.SearchText;
import com.dorvador.to.ofd.ofdviewer.model.SelectTextModel;
import com.dorvador.to.ofd.ofdviewer.model.Underline;
import com.dorvador.to.ofd.ofdviewer.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注释绘制
 */
class AnnotationDrawer {

    /**
     * Paint shared with the view; used here only to draw the bitmaps of image annotations.
     */
    private Paint paint;
    private OFDView ofdView;
    /**
     * Freehand paths from the last drawAnnoPaths call. removeErasedAnnotations replays their
     * eraser strokes, so it relies on drawAnnoPaths having run at least once.
     */
    private List<AnnoPath> annoPaths;
    /**
     * Receives commitPaths during commitAnnotations and clear at the end of
     * applyPendingAnnotations.
     */
    private AnnotationTouchHandler callback;
    /**
     * Document annotations for the visible pages. drawAnnoPaths loads them lazily while this is
     * null, setAnnotations replaces them, and removeErasedAnnotations removes fully erased
     * entries.
     */
    private List<OFDAnnotation> annotations;
    /**
     * Holds the list reference passed to the last drawAnnotations call, not a copy, so the clear
     * in applyPendingAnnotations also empties the caller's list.
     */
    private List<AnnotationModel> annotationModels = new ArrayList<>();
    /**
     * Preferences file "Paint"; the only key read here is the eraser width.
     */
    private SharedPreferences preferences;
    /**
     * Fill color for the currently selected search hit; parsed with Color.parseColor for every
     * rectangle drawn.
     */
    private final String selectedHighlightColor = "#6EFF1414";
    private final String highlightColor = "#6EFEF50D";
    /**
     * Last selection drawn. drawSelectText recomputes and stores the selection boundary only when
     * a different model object arrives.
     */
    private SelectTextModel selectTextModel;
    /**
     * Popup currently laid out. A different view makes layoutOperationView remove every child
     * first, so only one popup is shown at a time.
     */
    private View operationView;
    public AnnotationDrawer(Paint paint, OFDView ofdView, AnnotationTouchHandler callback) {
        this.paint = paint;
        this.ofdView = ofdView;
        this.callback = callback;
        // The preferences are opened once here and read on every drawAnnoPaths call.
        preferences = ofdView.getContext().getSharedPreferences("Paint", Context.MODE_PRIVATE);
    }
    /**
     * 绘制阅读笔记
     */
    protected void drawAnnoPaths(Canvas canvas, List<AnnoPath> annoPaths){
        // Kept for removeErasedAnnotations, which replays these eraser strokes against image
        // annotations when committing.
        this.annoPaths = annoPaths;
        // An empty list draws nothing at all, including the eraser cursor circle.
        if (annoPaths.size() > 0){
            // Eraser width in pixels, default 20. It pads the eraser bounds below and sets the
            // cursor circle diameter.
            int eraserPaintWidth = preferences.getInt("mEraserPaintWidth", 20);
            // The layer rectangle starts at the negated current offsets and spans one view width
            // and height.
            float left = -ofdView.getCurrentXOffset();
            float top = -ofdView.getCurrentYOffset();
            float right = -ofdView.getCurrentXOffset() + ofdView.getWidth();
            float bottom = -ofdView.getCurrentYOffset() + ofdView.getHeight();
            // The offscreen layer confines the CLEAR-mode eraser strokes to what is drawn inside
            // it (note strokes and annotation images); restoreToCount composites it back
            // afterwards.
            int saveCount = canvas.saveLayer(left, top, right, bottom, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Annotations are fetched only when none are held and the view mode is 12. Later
            // frames reuse the list until setAnnotations replaces it.
            if (annotations == null && ofdView.viewMode == 12) {
                TileLoader.TileKey startPage,endPage;
                // The first and last visible pages are located along the scroll axis: the current
                // offset with argument 1, and the offset moved back by one view extent plus one
                // with argument 2.
                if(ofdView.isSwipeVertical()){
                    startPage = ofdView.getPagesLoader().locateTile(ofdView.getCurrentYOffset(), 1);
                    endPage = ofdView.getPagesLoader().locateTile(ofdView.getCurrentYOffset()-ofdView.getHeight() + 1, 2);
                }else{
                    startPage = ofdView.getPagesLoader().locateTile(ofdView.getCurrentXOffset(), 1);
                    endPage = ofdView.getPagesLoader().locateTile(ofdView.getCurrentXOffset() - ofdView.getWidth() + 1, 2);
                }

                // The page range is inclusive: start page 3 and end page 5 give the array [3, 4,
                // 5].
                int[] pageIndexArray = new int[endPage.page - startPage.page + 1];

                for(int i=startPage.page ; i < endPage.page + 1 ; i++){
                    pageIndexArray[i-startPage.page] = i;
                }
                annotations = ofdView.mOFDParseCore.listAnnotation(pageIndexArray);
            }
            // Union of every eraser path, mapped to screen space by its own page's matrix; its
            // bounds decide which image annotations the eraser reaches.
            Path allPath = new Path();
            for (int i = 0; i < annoPaths.size(); i++) {
                AnnoPath annoPath = annoPaths.get(i);
                // The stored eraser path is copied before transforming, so the path kept in the
                // AnnoPath stays in page coordinates.
                Path srtPath = annoPath.getCePath();
                Path path = new Path();
                path.addPath(srtPath);
                Matrix matrix = ofdView.getMatrix(annoPath.getPage());
                path.transform(matrix);
                allPath.addPath(path);
            }
            RectF allPathRectF = new RectF();
            allPath.computeBounds(allPathRectF, true);
            // Bounds are grown by half the eraser width on each side, using integer division:
            // width 20 adds 10, width 15 adds 7.
            allPathRectF.set(allPathRectF.left - eraserPaintWidth / 2, allPathRectF.top - eraserPaintWidth / 2, allPathRectF.right + eraserPaintWidth / 2, allPathRectF.bottom + eraserPaintWidth / 2);

            // Only annotations with an appearance that pass Util.userIdDataTag are considered, and
            // of those only OFDImage appearances are drawn or erased.
            if(annotations != null){
                for(OFDAnnotation ofdAnnotation : annotations){
                    OFDGraphUnit appearance = ofdAnnotation.getAppearance();
                    if(appearance != null){
                        boolean isSelf = Util.userIdDataTag(ofdAnnotation,ofdView);
                        if(!isSelf){
                            continue;
                        }
                        int pageIndex = appearance.getPageIndex();
                        OFDRect boundary = ofdAnnotation.getBoundary();
                        Path appearPath = new Path();
                        // The annotation boundary is mapped to screen space so it can be compared
                        // with the eraser bounds.
                        appearPath.addRect(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight(), Path.Direction.CCW);
                        Matrix matrix = ofdView.getMatrix(pageIndex);
                        appearPath.transform(matrix);
                        RectF appearRectF = new RectF();
                        appearPath.computeBounds(appearRectF, true);
                        if(appearance instanceof OFDImage){
                            // Intersecting images are drawn into the layer before the eraser
                            // strokes, so the CLEAR strokes below visibly remove their pixels this
                            // frame.
                            if(Util.intersectionRectF(appearRectF, allPathRectF)){
                                byte[] imageBytes = ofdAnnotation.getAppearance().getImage();
                                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                canvas.drawBitmap(imageBitmap, new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), appearRectF, paint);

                                // The isDelete check makes deletion happen once. A successful
                                // deleteAnnotation updates the boundary region and sets the delete
                                // flag, which removeErasedAnnotations later acts on.
                                if(!ofdAnnotation.isDelete() && Util.intersectionRectF(appearRectF,allPathRectF)){
                                    boolean result = ofdView.mOFDParseCore.deleteAnnotation(ofdAnnotation,pageIndex);
                                    if(result){
                                        // 更新注释
                                        ofdView.updateBoundary(ofdAnnotation.getBoundary(), pageIndex, false);
                                        ofdAnnotation.setDelete(result);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Each note stroke is drawn, then that entry's eraser stroke, in list order. An eraser
            // stroke therefore clears strokes and images drawn before it but not strokes from
            // later entries.
            for (int i = 0; i < annoPaths.size(); i++) {
                AnnoPath annoPath = annoPaths.get(i);
                int eachPage = annoPath.getPage();
                // The ratios relate the page scale at recording time to the current one. Pen width
                // 4 recorded at ratio 2 and shown at ratio 3 becomes 4 * 3 / 2 = 6.
                float srtRatio = annoPath.getRatio(); // 初始屏幕dip
                float curRatio = ofdView.getPageRatio(eachPage); // 当前屏幕dip
                Path srtPath = annoPath.getPath();
                Path path = new Path();
                path.addPath(srtPath);
                Matrix matrix = ofdView.getMatrix(eachPage);
                path.transform(matrix);
                float srtPenWidth = annoPath.getPaintWidth(); // 画笔宽度(pt)
                float curPenWidth = srtPenWidth * curRatio / srtRatio; // 画笔宽度(dip)
                // The view's gesture paint is shared and reconfigured per path, so its width and
                // color after this loop are those of the last path.
                ofdView.getGesturePaint().setStrokeWidth(curPenWidth);
                ofdView.getGesturePaint().setColor(annoPath.getPenColor());
                canvas.drawPath(path, ofdView.getGesturePaint()); // 绘制路径
                // A transparent stroke in CLEAR mode sets covered pixels of the layer to fully
                // transparent instead of painting over them.
                Paint eraserPaint = new Paint();
                eraserPaint.setColor(Color.TRANSPARENT);
                PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                eraserPaint.setXfermode(porterDuffXfermode);
                eraserPaint.setStyle(Paint.Style.STROKE);
                float srtEraserPenWidth = annoPath.getEraserPaintWidth(); // 橡皮宽度(pt)
                // The eraser width is scaled by the same ratio as the pen width.
                float curEraserPenWidth = srtEraserPenWidth * curRatio / srtRatio; // 橡皮宽度(dip)
                eraserPaint.setStrokeWidth(curEraserPenWidth);
                Path cePath = annoPath.getCePath();
                Path erasePath = new Path();
                erasePath.addPath(cePath);
                Matrix matrix2 = ofdView.getMatrix(eachPage);
                erasePath.transform(matrix2);

                canvas.drawPath(erasePath, eraserPaint);

            }
            // The layer is composited back before the cursor circle is drawn, so the circle itself
            // is never erased.
            canvas.restoreToCount(saveCount);
            // -1 in either coordinate means there is no current touch point. The circle's radius
            // is half the eraser width, outlining the area the eraser covers.
            if(ofdView.touchX != -1f && ofdView.touchY != -1f){
                Paint circlePaint = new Paint();
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setAntiAlias(true);
                circlePaint.setStrokeWidth(1.0f);
                circlePaint.setColor(Color.BLACK);
                canvas.drawCircle(ofdView.touchX, ofdView.touchY, eraserPaintWidth / 2.0f,circlePaint);
            }

        }
    }
    /**
     * 绘制操作框
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void drawOperation(Canvas canvas, AnnotationOperationModel operation) {
        // A null operation draws nothing and leaves any existing popup where it was.
        if(operation != null) {
            // collectOperationInfo returns the page-space boundary at index 0 and the frame type
            // at index 1: 0 other, 1 rectangle or ellipse, 2 line or arrow.
            Object[] obj = collectOperationInfo(operation);
            OFDRect boundary = (OFDRect) obj[0];
            int type = (int) obj[1];

            int page = operation.getPage();
            Path leftTopBottomRightPath = new Path();
            leftTopBottomRightPath.addRect(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight(), Path.Direction.CW);
            Matrix matrix = ofdView.getMatrix(page);
            leftTopBottomRightPath.transform(matrix);
            // Lines get endpoint handles instead of a frame. The popup anchor is the line's screen
            // bounds padded by 5 dp on each side: at density 2 the padding is (int)(10.5) = 10 px.
            if(type == 2){
                int nPadding = (int) (5 * ofdView.getResources().getDisplayMetrics().density + 0.5f);
                RectF lineBoundary = new RectF();
                leftTopBottomRightPath.computeBounds(lineBoundary, true);
                boundary = new OFDRect(lineBoundary.left - nPadding, lineBoundary.top - nPadding, lineBoundary.width() + 2 * nPadding, lineBoundary.height() + 2 * nPadding);
                drawLineHandles(canvas, operation.getAnnotationModel(), matrix);
            } else {
                // The frame method returns the padded screen rectangle, which becomes the popup
                // anchor.
                boundary = drawSelectionFrame(canvas, type, leftTopBottomRightPath);
            }
            layoutOperationView(operation.getView(), boundary, operation);
        }
    }
    /**
     * Places the popup view for a selection or annotation near the given screen-space boundary,
     * adding, moving or removing it in the view as needed.
     */
    private void layoutOperationView(View view, OFDRect boundary,OperationModel obj) {
        // Switching to a different popup clears all existing child views first.
        if (view != operationView) {
            ofdView.removeAllViews();
        }
        operationView = view;
        // While the boundary is being changed, an attached popup is hidden; with no child
        // attached, visibility is left unchanged. Otherwise the popup is made visible.
        if(obj.isChangeBoundary()){
            if (ofdView.getChildCount() != 0) {
                view.setVisibility(View.INVISIBLE);
            }
        }else
            view.setVisibility(View.VISIBLE);
        // The view must be measured first, because calcPopupPosition and the layout params use its
        // measured size.
        Util.measureView(view);
        PointF startPoint = calcPopupPosition(boundary,view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        params.topMargin = (int)startPoint.y;
        params.leftMargin = (int)startPoint.x;

        // An attached popup is moved to the new position, or removed once the boundary leaves the
        // view. A detached one is added only if the boundary is visible.
        if (ofdView.getChildCount() != 0) {
            if (isRectInView(boundary))
                view.setLayoutParams(params);
            else
                ofdView.removeAllViews();
        } else {
            if (isRectInView(boundary))
                ofdView.addView(view, params);
        }
    }

/**
 * 矩形是否在视图内
 * */
 private boolean isRectInView(OFDRect rect){
     // The rectangle counts as visible unless it lies entirely below, right of, left of or above
     // the span from each absolute offset to that offset plus the view size; touching an edge
     // still counts as visible. With height 1000 and Y offset -500, a rect starting at y 1600 is
     // outside because 1600 > 1500.
     float cXOffset = ofdView.getCurrentXOffset();
     float cYOffset = ofdView.getCurrentYOffset();
     float x = rect.getX();
     float y = rect.getY();
     float width = rect.getWidth();
     float height = rect.getHeight();
     float viewX = 0;
     float viewY = 0;
     float viewX2 = viewX + ofdView.getWidth();
     float viewY2 = viewY + ofdView.getHeight();
     if (y > Math.abs(cYOffset) + viewY2) {// 在视图下方
         return false;
     } else if (x > Math.abs(cXOffset) + viewX2) {// 在视图右侧
         return false;
     } else if (x + width < Math.abs(cXOffset)+viewX) {// 在视图左侧
         return false;
     } else if (y + height < Math.abs(cYOffset)+viewY) {// 在视图上方
         return false;
     } else {// 在区域内
         return true;
     }
 }

    /**
     * Adding the current offsets converts the boundary to view coordinates. The popup prefers to
     * sit centred 10 px above the boundary and drops 20 px below it if the top goes negative. For
     * example, sY 5 with popup height 100 gives 5 - 100 - 10 = -105, so it moves below.
     */
    private PointF calcPopupPosition(OFDRect boundary, View popupView) {
        PointF point = new PointF();
        float sX = boundary.getX() + ofdView.getCurrentXOffset();
        float sY = boundary.getY() + ofdView.getCurrentYOffset();
        float offset = 10.0f;
        point.y =  sY - popupView.getMeasuredHeight() - offset;
        point.x =  sX + boundary.getWidth()/2 - popupView.getMeasuredWidth() / 2;

        if (point.y < 0){
            point.y =  sY + boundary.getHeight() + offset * 2;
        }
        // If the popup would still overflow the bottom, it goes left of the boundary when there is
        // room, else right of it, else centred over it, always vertically centred on the boundary.
        if ((point.y + popupView.getMeasuredHeight()) > ofdView.getHeight()){ //调整到屏幕中间
            if (sX > (popupView.getMeasuredWidth() + offset)){ //放左边
                point.x = sX - popupView.getMeasuredWidth() - offset;
                point.y = sY + boundary.getHeight() / 2 - popupView.getMeasuredHeight() / 2 ;
            }else if ((sX + boundary.getWidth() < (ofdView.getWidth() - popupView.getMeasuredWidth() - offset))){ //放右边
                point.x = sX + boundary.getWidth() + offset * 2;
                point.y = sY + boundary.getHeight() / 2 - popupView.getMeasuredHeight() / 2 ;
            }else {
                point.x = sX + boundary.getWidth() / 2 - popupView.getMeasuredWidth() / 2;
                point.y = sY + boundary.getHeight() / 2 - popupView.getMeasuredHeight() / 2 ;
            }
        }
        // Finally x is clamped to [0, view width - popup width]. When the popup is wider than the
        // view, the second clamp wins and x becomes negative.
        if(point.x < 0)point.x = 0;
        if((point.x+popupView.getMeasuredWidth()) > ofdView.getWidth()){
            point.x = ofdView.getWidth()-popupView.getMeasuredWidth();
        }

        return point;
    }

    /**
     * Returns {OFDRect, Integer}. Markup modes 1 to 4 use the bounds of the text lines that a
     * previous drawAnnotations pass stored in the model. An existing annotation's boundary
     * replaces any model boundary, and its type stays 0 when there is no model.
     */
    private Object[] collectOperationInfo(AnnotationOperationModel operation) {
        AnnotationModel model = operation.getAnnotationModel();
        OFDAnnotation ofdAnnotation = operation.getOFDAnnotation();

        int type = 0;
        OFDRect boundary = null;
        if (model != null) {
            // 0 其他注释，1矩形或椭圆，2直线或箭头
            boundary =  model.getBoundary();
            int mode = model.getMode();
            if (mode == 8 || mode == 9) {
                // The shape boundary is grown by the stroke width in page units, so the frame
                // encloses the whole stroke and not only its centre line. For example, width 4 at
                // ratio 2 adds 1 on each side.
                float strokeWidth = model.getWidth() / model.getRatio();
                // The shape boundary is grown by the stroke width in page units, so the frame
                // encloses the whole stroke and not only its centre line. For example, width 4 at
                // ratio 2 adds 1 on each side.
                boundary = new OFDRect(boundary.getX() - strokeWidth/2, boundary.getY() - strokeWidth/2, boundary.getWidth() + strokeWidth, boundary.getHeight() + strokeWidth);
                type = 1;
            }
            if(mode == 10 || mode == 11){
                type = 2;
            }
            // getBoundingRect needs a non-null list here; the markup draw methods set it through
            // setList.
            if (mode >= 1 && mode <= 4) {
                List<OFDTextLine> list = model.getList();
                boundary = getBoundingRect(list);
            }
        }
        // The annotation's boundary wins over the model's when both are present.
        if (ofdAnnotation != null) {
            boundary = ofdAnnotation.getBoundary();
        }

        return new Object[]{boundary, type};
    }
    /**
     * Draws a dashed frame around the path bounds grown by padding plus 8 px. At density 2,
     * padding is 10 and the frame grows 18 px on every side. The returned rect starts one padding
     * further left and up but is only one padding larger, and it serves as the popup anchor.
     */
    private OFDRect drawSelectionFrame(Canvas canvas, int type, Path leftTopBottomRightPath) {
        int strokeWidth = (int) (1.0f * ofdView.getResources().getDisplayMetrics().density + 0.5f);
        int padding = (int) (5 * ofdView.getResources().getDisplayMetrics().density + 0.5f);
        Paint rPaint = new Paint();
        rPaint.setStrokeWidth(strokeWidth);
        rPaint.setColor(Color.RED);
        rPaint.setStyle(Paint.Style.STROKE);
        rPaint.setAntiAlias(true);
        RectF rectf = new RectF();
        leftTopBottomRightPath.computeBounds(rectf, true);

        rectf.set(rectf.left - padding - 8, rectf.top - padding - 8,
                rectf.right + padding + 8, rectf.bottom + padding + 8);

        if (type == 1) {
            float rect_width = rectf.width();
            float rect_height = rectf.height();
            // The handle list is rebuilt in row-major order over a 3 by 3 grid without the centre:
            // top-left, top-middle, top-right, middle-left, middle-right, bottom-left,
            // bottom-middle, bottom-right.
            ofdView.operationHandle.setBounds(rectf);
            List<OFDRect> mListOperationPoints = ofdView.operationHandle.getListOperationPoints();
            mListOperationPoints.clear();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float y = rectf.top + i * rect_height / 2;
                    float x = rectf.left + j * rect_width / 2;
                    if (i == 1 && j == 1)
                        continue;
                    canvas.drawCircle(x, y, padding, rPaint);
                    // Each handle is a circle of radius padding with a square hit area of six
                    // paddings centred on it: 60 px at density 2.
                    mListOperationPoints.add(new OFDRect(x - padding * 3, y - padding * 3, padding * 6, padding * 6));
                }
            }
        }

        // The dash effect is set only after the handles are drawn, so the handles stay solid and
        // only the frame rectangle is dashed.
        rPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 1));

        canvas.drawRect(rectf, rPaint);
        return new OFDRect(rectf.left - padding, rectf.top - padding,rectf.width() + padding, rectf.height() + padding);
    }

    /**
     * The circle radius is divided by scale before the page matrix is applied, keeping the handle
     * size tied to padding under the current zoom.
     */
    private void drawLineHandles(Canvas canvas,AnnotationModel model, Matrix matrix) {
        int strokeWidth = (int) (1.0f * ofdView.getResources().getDisplayMetrics().density + 0.5f);
        int padding = (int) (5 * ofdView.getResources().getDisplayMetrics().density + 0.5f);
        float[] curSize = ofdView.getMapPagesWH().get(model.getPage());
        float[] srtSize = ofdView.getMapOptimalPagesWH().get(model.getPage());
        float scale = ofdView.toCurrentScale(srtSize[0]) / curSize[0];
        Paint rPaint = new Paint();
        rPaint.setStrokeWidth(strokeWidth);
        rPaint.setColor(Color.RED);
        rPaint.setStyle(Paint.Style.STROKE);
        rPaint.setAntiAlias(true);
        // Eight nulls fill the same slots that drawSelectionFrame uses for frame handles, so the
        // start-point hit area sits at index 8 and the end-point one at index 9.
        List<OFDRect> mListOperationPoints = ofdView.operationHandle.getListOperationPoints();
        float cx, cy;
        mListOperationPoints.clear();
        for (int i = 0; i < 8; i++) {
            mListOperationPoints.add(null);
        }

        cx = model.getsX();
        cy = model.getsY();
        Path path = new Path();
        path.addCircle(cx, cy, padding / scale, Path.Direction.CW);
        path.transform(matrix);
        canvas.drawPath(path, rPaint);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        // The hit area is a square six paddings wide, starting three paddings before the left and
        // top of the circle's screen bounds.
        mListOperationPoints.add(new OFDRect(rectF.left - padding * 3, rectF.top - padding * 3, padding * 6, padding * 6));

        cx = model.geteX();
        cy = model.geteY();
        path = new Path();
        path.addCircle(cx, cy, padding / scale, Path.Direction.CW);
        path.transform(matrix);
        canvas.drawPath(path, rPaint);
        // rectF is reused; computeBounds overwrites it with the end circle's bounds.
        path.computeBounds(rectF, true);
        mListOperationPoints.add(new OFDRect(rectF.left - padding * 3, rectF.top - padding * 3, padding * 6, padding * 6));
    }
    /**
     * 绘制拷贝划线
     */
    protected void drawUnderline(Canvas canvas, Underline underline) {
        // A null underline draws nothing. Otherwise a 1 px blue line is drawn between the two
        // page-space points after mapping them to the screen.
        if(underline != null) {
            Path path = new Path();
            float sX = underline.getX(), sY = underline.getY();
            float eX = underline.getX1(), eY = underline.getY1();
            path.moveTo(sX, sY);
            path.lineTo(eX, eY);
            Matrix matrix = ofdView.getMatrix(underline.getPage());
            path.transform(matrix);

            Paint rPaint = new Paint();
            rPaint.setStyle(Paint.Style.STROKE);
            rPaint.setStrokeWidth(1);
            rPaint.setColor(Color.BLUE);
            canvas.drawPath(path, rPaint);
        }
    }
    /**
     * 绘制搜索高亮
     */
    protected void drawSearchText(Canvas canvas, SearchText searchText) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        String strColor;
        // Both branches draw the same rectangles and differ only in fill color.
        if (searchText.isSelected()) {
            strColor = selectedHighlightColor;
            drawSearchRects(canvas, searchText, paint, strColor);
        } else {
            strColor = highlightColor;
            drawSearchRects(canvas, searchText, paint, strColor);
        }
    }

    /**
     * Every hit rectangle is mapped by the page matrix and filled in DARKEN mode, which keeps the
     * darker value per channel so the text under the tint stays readable.
     */
    private void drawSearchRects(Canvas canvas, SearchText searchText, Paint paint, String strColor) {
        List<OFDRect> list = searchText.getRects();
        int pageIndex = searchText.getPage();
        for (int i = 0; i < list.size(); i++) {
            OFDRect rect = list.get(i);
            Path leftTopBottomRightPath = new Path();
            leftTopBottomRightPath.addRect(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), Path.Direction.CW);
            Matrix matrix = ofdView.getMatrix(pageIndex);
            leftTopBottomRightPath.transform(matrix);

            paint.setColor(Color.parseColor(strColor));
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
            paint.setXfermode(porterDuffXfermode);
            canvas.drawPath(leftTopBottomRightPath, paint);
        }
    }

    /**
     * Computes the popup anchor for a text selection: the bounding rect of the lines mapped to the
     * screen and padded exactly as drawSelectionFrame pads its frame.
     */
    private OFDRect getTextBoundsOnPage(List<OFDTextLine> textLines, int page) {
        OFDRect boundingRect = getBoundingRect(textLines);
        Path leftTopBottomRightPath = new Path();
        leftTopBottomRightPath.addRect(boundingRect.getX(), boundingRect.getY(), boundingRect.getX() + boundingRect.getWidth(),  boundingRect.getY() + boundingRect.getHeight(), Path.Direction.CW);
        Matrix matrix = ofdView.getMatrix(page);
        leftTopBottomRightPath.transform(matrix);

        int padding = (int) (5 * ofdView.getResources().getDisplayMetrics().density + 0.5f);
        RectF rectf = new RectF();
        leftTopBottomRightPath.computeBounds(rectf, true);
        rectf.set(rectf.left - padding - 8, rectf.top - padding - 8,
                rectf.right + padding + 8, rectf.bottom + padding + 8);
        return new OFDRect(rectf.left - padding, rectf.top - padding, rectf.width() + padding, rectf.height() + padding);
    }

    protected void drawSelectText(Canvas canvas, SelectTextModel selectText) {
        // A null selection is ignored. Text lines come from buildTextPaint, so only non-blank
        // lines inside the selection boundary are drawn.
        if(selectText != null){
            OFDRect boundary = selectText.getBoundary();
            int colorId = ContextCompat.getColor(ofdView.getContext(), R.color.copy_color);
            Object[] obj = buildTextPaint(boundary, selectText.getPage(), colorId, Paint.Style.FILL);
            Paint rPaint = (Paint) obj[0];
            List<OFDTextLine> list = (List<OFDTextLine>) obj[1];
            int page = (int) obj[2];
            OFDRect textBoundsOnPage = getTextBoundsOnPage(list, page);
            // The popup is laid out before the highlight is drawn, using the padded screen bounds
            // of all selected lines.
            layoutOperationView(selectText.getView(), textBoundsOnPage, selectText);

            // Index 0 becomes the start handle and the last index the end handle. A single line
            // adds both from the same line.
            List<OFDRect> listOperationPoints = selectText.getListOperationPoints();
            listOperationPoints.clear();
            // left and top come from the first line; width and height first hold the right and
            // bottom edges of the last line in page units and become sizes at the end.
            float left =0, top =0, width =0, height =0;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(ofdView.getContext(), R.color.copy_operation_color));
            for (int i = 0; i < list.size(); i++) {
                OFDTextLine textLine = list.get(i);
                OFDRect rect = textLine.getRect();
                Path leftTopBottomRightPath = new Path();
                // Each line rect is extended 0.4 units up and 1 unit down in page space, the same
                // shape the highlight annotation uses.
                leftTopBottomRightPath.addRect(rect.getX(), rect.getY() - 0.4f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() + 1f, Path.Direction.CW);
                Matrix matrix = ofdView.getMatrix(page);
                leftTopBottomRightPath.transform(matrix);

                canvas.drawPath(leftTopBottomRightPath, rPaint);
                if (i == 0) {
                    left = rect.getX();
                    top = rect.getY();
                    int padding = 15;
                    RectF rectF = new RectF();
                    leftTopBottomRightPath.computeBounds(rectF, true);
                    // The start knob sits up and left of the first line's screen corner, with a
                    // fixed 50 px hit square starting 40 px up and left of that corner.
                    canvas.drawCircle(rectF.left - padding, rectF.top - padding, padding,paint);
                    listOperationPoints.add(new OFDRect(rectF.left - 40, rectF.top - 40, 50, 50));
                }
                if (i == list.size() - 1) {
                    float x = rect.getX();
                    width = rect.getWidth() + x;
                    height= rect.getY() + rect.getHeight();
                    int padding = 15;
                    RectF rectF = new RectF();
                    leftTopBottomRightPath.computeBounds(rectF, true);
                    // The end knob sits down and right of the last line's screen corner, with a 50
                    // px hit square starting 10 px inside that corner.
                    canvas.drawCircle(rectF.left + rectF.width() + padding, rectF.top + rectF.height() + padding, padding,paint);
                    listOperationPoints.add(new OFDRect(rectF.left + rectF.width() - 10, rectF.top + rectF.height() - 10, 50, 50));
                }
            }
            // The boundary is recomputed only for a new selection object. First line at (10, 20)
            // and last line at x 10, width 100, y 40, height 12 give (10, 20, 100, 32); with no
            // lines it becomes all zeros.
            if(selectText != this.selectTextModel){
                selectText.setBoundary(new OFDRect(left,top,width - left,height - top));
                this.selectTextModel = selectText;
            }
        }
    }

    /**
     * Keeps the caller's list for applyPendingAnnotations. Models without a boundary are skipped,
     * and modes not listed below draw nothing but stay in the list.
     */
    protected void drawAnnotations(Canvas canvas, List<AnnotationModel> list) {
        annotationModels = list;
        for (AnnotationModel model : list) {
            if(model.getBoundary() == null) {
                continue;
            }
            switch (model.getMode()) {
                case 1: // 高亮
                    drawHighlightAnnotation(canvas, model);
                    break;
                case 2: // 下划线
                    drawUnderlineAnnotation(canvas, model);
                    break;
                case 3: // 删除线
                    drawStrikeoutAnnotation(canvas, model);
                    break;
                case 4: // 波浪线
                    drawWaveAnnotation(canvas, model);
                    break;
                case 8: // 矩形
                    drawRectAnnotation(canvas, model);
                    break;
                case 9: // 椭圆
                    drawEllipseAnnotation(canvas, model);
                    break;
                case 10: // 直线
                    drawLineAnnotation(canvas, model);
                    break;
                case 11: // 箭头
                    drawArrowAnnotation(canvas, model);
                    break;
            }
        }

    }
    /**
     * Each draw method also writes the page-space GeneralPath, the text lines and the start/end
     * corners back into the model; buildAnnotation reads these values when committing, so a model
     * must be drawn before it is committed.
     */
    private void drawHighlightAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getTextPaintAndLines(model, Paint.Style.FILL);
        int page = (int) obj[2];
        List<OFDTextLine> list = (List<OFDTextLine>) obj[1];
        if(list == null) {
            return;
        }

        Paint paint = (Paint) obj[0];
        GeneralPath gp = new GeneralPath();
        for (OFDTextLine textLine : list) {
            OFDRect rect = textLine.getRect();
            Path leftTopBottomRightPath = new Path();
            // Each line box is extended 0.4 units up and 1 unit down, and the same box is appended
            // to the page-space path.
            leftTopBottomRightPath.addRect(rect.getX(), rect.getY() - 0.4f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() + 1f, Path.Direction.CW);
            Matrix matrix = ofdView.getMatrix(page);
            leftTopBottomRightPath.transform(matrix);
            canvas.drawPath(leftTopBottomRightPath, paint);
            gp.append(new Rectangle2D.Double(rect.getX(), rect.getY() - 0.4f, rect.getWidth(), rect.getHeight() + 1f), false);
        }
        model.setPath(gp);
        model.setList(list);
        OFDRect boundary = model.getBoundary();
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());


    }

    /**
     * Underlines are drawn 1 page unit below the bottom of each text line.
     */
    private void drawUnderlineAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getTextPaintAndLines(model, Paint.Style.STROKE);
        int page = (int) obj[2];
        List<OFDTextLine> list = (List<OFDTextLine>) obj[1];
        if(list == null) {
            return;
        }

        Paint paint = (Paint) obj[0];
        GeneralPath gp = new GeneralPath();
        for (OFDTextLine textLine : list) {
            OFDRect rect = textLine.getRect();
            Path leftTopBottomRightPath = new Path();
            leftTopBottomRightPath.moveTo(rect.getX(), rect.getY() + rect.getHeight()+1f);
            leftTopBottomRightPath.lineTo(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()+1f);
            Matrix matrix = ofdView.getMatrix(page);
            leftTopBottomRightPath.transform(matrix);
            canvas.drawPath(leftTopBottomRightPath, paint);
            gp.append(new Line2D.Float(rect.getX(), rect.getY() + rect.getHeight()+1f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()+1f),false);
        }
        model.setPath(gp);
        model.setList(list);
        OFDRect boundary = model.getBoundary();
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    /**
     * Strikeouts are drawn at the vertical middle of each text line.
     */
    private void drawStrikeoutAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getTextPaintAndLines(model, Paint.Style.STROKE);
        int page = (int) obj[2];
        List<OFDTextLine> list = (List<OFDTextLine>) obj[1];
        if(list == null) {
            return;
        }

        Paint paint = (Paint) obj[0];
        GeneralPath gp = new GeneralPath();
        for (OFDTextLine textLine : list) {
            OFDRect rect = textLine.getRect();
            Path leftTopBottomRightPath = new Path();
            leftTopBottomRightPath.moveTo(rect.getX(), rect.getY() + rect.getHeight()/2);
            leftTopBottomRightPath.lineTo(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()/2);
            Matrix matrix = ofdView.getMatrix(page);
            leftTopBottomRightPath.transform(matrix);
            canvas.drawPath(leftTopBottomRightPath, paint);
            gp.append(new Line2D.Float(rect.getX(), rect.getY() + rect.getHeight()/2, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()/2),false);
        }

        model.setPath(gp);
        model.setList(list);
        OFDRect boundary = model.getBoundary();
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    /**
     * The wave is a chain of quadratic segments every 2 units whose control points alternate 1
     * unit above and below the baseline, starting with one above. The baseline is 1 unit below the
     * line. The page-space path receives the same segments.
     */
    private void drawWaveAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getTextPaintAndLines(model, Paint.Style.STROKE);
        int page = (int) obj[2];
        List<OFDTextLine> list = (List<OFDTextLine>) obj[1];
        if(list == null) {
            return;
        }

        Paint paint = (Paint) obj[0];
        GeneralPath gp = new GeneralPath();
        for (OFDTextLine textLine : list) {
            OFDRect rect = textLine.getRect();
            Path leftTopBottomRightPath = new Path();
            int count = 0;
            float x = rect.getX(), y = rect.getY() + rect.getHeight()+1f;
            leftTopBottomRightPath.moveTo(x, y);
            gp.moveTo(x, y);
            // The loop runs while posX < width + 2. Width 5 gives posX 0, 2, 4 and 6, so four
            // segments end 1 unit past the text; the first has zero length.
            for (int posX = 0; posX < rect.getWidth() + 2f; posX+=2) {
                count++;
                if (count % 2 == 0) {
                    leftTopBottomRightPath.quadTo(x + posX - 1f, y + 1f, x + posX, y);
                    gp.quadTo(x + posX - 1f, y + 1f, x + posX, y);
                } else {
                    leftTopBottomRightPath.quadTo(x + posX - 1f, y - 1f, x + posX, y);
                    gp.quadTo(x + posX - 1f, y - 1f, x + posX, y);
                }
            }
            Matrix matrix = ofdView.getMatrix(page);
            leftTopBottomRightPath.transform(matrix);
            canvas.drawPath(leftTopBottomRightPath, paint);
        }

        model.setPath(gp);
        model.setList(list);
        OFDRect boundary = model.getBoundary();
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    /**
     * Returns {Paint, List of OFDTextLine, Integer page} for the model's page and boundary.
     */
    private Object[] getTextPaintAndLines(AnnotationModel model, Paint.Style style) {
        int page = model.getPage();
        int color = model.getColor();
        OFDRect boundary = model.getBoundary();
        return buildTextPaint(boundary, page, color,style);
    }

    /**
     * Lines come from the parse core for the page region, and those blank after trimming are
     * dropped. The stroke width scales with the ratio of the current size of the optimal page
     * width to the current page width. DARKEN mode keeps text beneath fills visible.
     */
    private Object[] buildTextPaint(OFDRect boundary, int page, int color, Paint.Style style) {
        float[] curSize = ofdView.getMapPagesWH().get(page);
        float[] srtSize = ofdView.getMapOptimalPagesWH().get(page);
        float scale = ofdView.toCurrentScale(srtSize[0]) / curSize[0];
        List<OFDTextLine> list = new ArrayList<>();
        for(OFDTextLine textLine : ofdView.mOFDParseCore.getPageRegionOFDTextLine(page, boundary)) {
            String text = textLine.getText().trim();
            if(TextUtils.isEmpty(text)) {
                continue;
            }
            list.add(textLine);
        }

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.353f * scale);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        paint.setXfermode(porterDuffXfermode);
        return new Object[]{paint, list, page};
    }

    /**
     * The rectangle is drawn from the raw boundary. The path stored in the model stays in page
     * coordinates.
     */
    private void drawRectAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getShapePaint(model);
        Paint paint = (Paint) obj[0];
        OFDRect boundary =  (OFDRect) obj[1];
        int page = (int) obj[2];
        Path leftTopBottomRightPath = new Path();
        leftTopBottomRightPath.addRect(boundary.getX(), boundary.getY(),boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight(), Path.Direction.CW);
        Matrix matrix = ofdView.getMatrix(page);
        leftTopBottomRightPath.transform(matrix);
        canvas.drawPath(leftTopBottomRightPath, paint);

        GeneralPath gp = new GeneralPath();
        gp.append(new Rectangle2D.Float(boundary.getX(), boundary.getY(), boundary.getWidth(), boundary.getHeight()), false);

        model.setPath(gp);
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    private void drawEllipseAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getShapePaint(model);
        Paint paint = (Paint) obj[0];
        // The boundary is normalized first, because a drag up or left yields negative sizes that
        // the oval rect needs positive.
        OFDRect boundary =  normalizeRect((OFDRect) obj[1]);
        int page = (int) obj[2];
        Path drawPath = new Path();
        Path path1 = new Path();
        Path path2 = new Path();
        RectF oval1 = new RectF(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
        // The ellipse is built from two half arcs, 0 to 180 and 180 to 360 degrees, on the same
        // oval and joined into one path.
        path1.arcTo(oval1, 0, 180);
        path2.arcTo(oval1, 180, 180);
        drawPath.addPath(path1);
        drawPath.addPath(path2);
        Matrix matrix = ofdView.getMatrix(page);
        drawPath.transform(matrix);
        canvas.drawPath(drawPath, paint);

        GeneralPath gp = new GeneralPath();
        gp.append(new Ellipse2D.Float(boundary.getX(), boundary.getY(), boundary.getWidth(), boundary.getHeight()), false);

        model.setPath(gp);
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    /**
     * The boundary encodes a direction: (x, y) is the start point and (x + width, y + height) the
     * end point, so negative sizes point up or left.
     */
    private void drawLineAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getShapePaint(model);
        Paint paint = (Paint) obj[0];
        OFDRect boundary =  (OFDRect) obj[1];
        int page = (int) obj[2];
        Path path = new Path();
        path.moveTo(boundary.getX(), boundary.getY());
        path.lineTo(boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
        Matrix matrix = ofdView.getMatrix(page);
        path.transform(matrix);
        canvas.drawPath(path, paint);

        GeneralPath gp = new GeneralPath();
        gp.append(new Line2D.Float(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight()), false);

        model.setPath(gp);
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    private void drawArrowAnnotation(Canvas canvas, AnnotationModel model) {
        Object[] obj = getShapePaint(model);
        Paint paint = (Paint) obj[0];
        OFDRect boundary =  (OFDRect) obj[1];

        float height = boundary.getHeight();
        float width = boundary.getWidth();
        // A zero-length arrow has no tangent to aim the head, so it is skipped and the model keeps
        // whatever path it had before.
        if (width == 0 && height == 0){
            return;
        }
        int page = (int) obj[2];
        Path path = new Path();
        path.moveTo(boundary.getX(), boundary.getY());
        path.lineTo(boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());

        PathMeasure pm = new PathMeasure(path, false);
        float[] pos = new float[2];
        float[] tan = new float[2];

        // The tangent at the end gives the line angle. (x, y) = 5 * (sin, cos) is a perpendicular
        // offset, and the head base sits 10 units back along the line, a distance PathMeasure
        // clamps to 0 for shorter lines.
        pm.getPosTan(pm.getLength(), pos, tan);
        double arrow = Math.atan2(tan[1], tan[0]);
        double x = Math.sin(arrow)*5;
        double y = Math.cos(arrow)*5;
        pm.getPosTan(pm.getLength() - 10, pos, tan);
        // For a line from (0, 0) to (100, 0): angle 0, x 0, y 5, base (90, 0), so the head's wings
        // run from (90, 5) and (90, -5) to the tip (100, 0).
        path.moveTo((float) (pos[0]-x), (float) (pos[1]+y));
        path.lineTo(boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
        path.lineTo((float) (pos[0]+x), (float) (pos[1]-y));
        Matrix matrix = ofdView.getMatrix(page);
        path.transform(matrix);
        canvas.drawPath(path, paint);

        GeneralPath gp = new GeneralPath();
        gp.moveTo(boundary.getX(), boundary.getY());
        gp.lineTo(boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
        gp.moveTo((float) (pos[0]-x), (float) (pos[1]+y));
        gp.lineTo(boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
        gp.lineTo((float) (pos[0]+x), (float) (pos[1]-y));

        model.setPath(gp);
        model.setSEXY(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight());
    }

    /**
     * Returns {Paint, boundary, Integer page}. Stroke width is scaled by the current page ratio
     * over the recorded ratio: width 3 recorded at 1 and shown at 2 becomes 6. Filled shapes use
     * FILL with DARKEN.
     */
    private Object[] getShapePaint(AnnotationModel model) {
        int page = model.getPage();
        int color = model.getColor();
        float width = 1.0f * model.getWidth()* ofdView.getPageRatio(page) / model.getRatio();
        OFDRect boundary = model.getBoundary();
        Paint paint = new Paint();
        paint.setColor(color);
        if (model.isFill()) {
            paint.setStyle(Paint.Style.FILL);
            Xfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
            paint.setXfermode(porterDuffXfermode);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        return new Object[]{paint, boundary, page};
    }
    /**
     * Order matters: erased image annotations are resolved first, then the callback commits
     * freehand paths, then pending models are added. Exceptions from the first two are printed and
     * swallowed, so pending models are still applied.
     */
    protected void commitAnnotations() {
        try {
            // 删除注释
            this.removeErasedAnnotations();
            // 绘制 的图形
            this.callback.commitPaths();
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyPendingAnnotations();
    }

    /**
     * 处理被橡皮擦过的图片注释，擦除干净的从列表中移除
     */
    private void removeErasedAnnotations() {
        // For each image annotation marked deleted, the image is rendered at its screen bounds and
        // every eraser stroke is replayed over it. A remainder that still has pixels goes to
        // Util.getBitmapRectF; a fully erased one is dropped from the list.
        if (this.annotations != null) {
            List<OFDAnnotation> removeAnnotations = new ArrayList<>();

            for (OFDAnnotation ofdAnnotation : this.annotations) {

                if (ofdAnnotation.isDelete()) {
                    //将此注释绘制到图片并擦除

                    OFDGraphUnit appearance = ofdAnnotation.getAppearance();
                    if (appearance != null) {
                        int pageIndex = appearance.getPageIndex();
                        OFDRect boundary = ofdAnnotation.getBoundary();
                        Path leftTopBottomRightPath = new Path();
                        leftTopBottomRightPath.addRect(boundary.getX(), boundary.getY(), boundary.getX() + boundary.getWidth(), boundary.getY() + boundary.getHeight(), Path.Direction.CCW);
                        Matrix matrix = ofdView.getMatrix(pageIndex);
                        leftTopBottomRightPath.transform(matrix);
                        RectF rectF = new RectF();
                        leftTopBottomRightPath.computeBounds(rectF, true);
                        if(appearance instanceof OFDImage){
                            byte[] imageBytes = ofdAnnotation.getAppearance().getImage();
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            Rect src = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
                            // The bitmap is one pixel larger than the truncated bounds: a width of
                            // 100.5 gives 101 px.
                            Bitmap finishBitmap = Bitmap.createBitmap((int) rectF.width() + 1, (int) rectF.height() + 1, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(finishBitmap);

                            // Translating by the bounds' top-left maps screen coordinates into the
                            // bitmap, so the screen-space eraser paths line up with the image.
                            canvas.translate(-rectF.left, -rectF.top);
                            canvas.drawBitmap(imageBitmap, src, rectF, paint);

                            // 开始擦除注释

                            for (int i = 0; i < annoPaths.size(); i++) {
                                AnnoPath annoPath = annoPaths.get(i);
                                Paint eraserPaint = new Paint();
                                eraserPaint.setColor(Color.TRANSPARENT);
                                PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                                eraserPaint.setXfermode(porterDuffXfermode);
                                eraserPaint.setStyle(Paint.Style.STROKE);
                                int eachPage = annoPath.getPage();
                                float srtRatio = annoPath.getRatio(); // 初始屏幕dip
                                float curRatio = ofdView.getPageRatio(eachPage); // 当前屏幕dip
                                float srtEraserPenWidth = annoPath.getEraserPaintWidth(); // 橡皮宽度(pt)
                                float curEraserPenWidth = srtEraserPenWidth * curRatio / srtRatio;
                                eraserPaint.setStrokeWidth(curEraserPenWidth);
                                Path cePath = annoPath.getCePath();
                                Path erasePath = new Path();
                                erasePath.addPath(cePath);
                                Matrix matrix2 = ofdView.getMatrix(eachPage);
                                erasePath.transform(matrix2);
                                canvas.drawPath(erasePath, eraserPaint);
                                canvas.drawPath(erasePath, eraserPaint);
                            }

                            // A freshly created bitmap of the same size and config serves as the
                            // fully erased reference for sameAs.
                            Bitmap blankBitmap = Bitmap.createBitmap(finishBitmap.getWidth(), finishBitmap.getHeight(), finishBitmap.getConfig());

                            if (!finishBitmap.sameAs(blankBitmap)) {
                                Util.getBitmapRectF(ofdView, finishBitmap, rectF, pageIndex);
                            } else {
                                // 删除注释框
                                removeAnnotations.add(ofdAnnotation);
                            }
                        }

                    }

                }
            }

            // Removal happens after the loop so the list is not modified while it is being
            // iterated.
            this.annotations.removeAll(removeAnnotations);

        }
    }

    /**
     * 批量添加注释
     */
    protected void applyPendingAnnotations() {
        // Each drawn model becomes an OFDPath appearance on its page, then an annotation tagged
        // with the view's user ID and data tag. The annotation is added, and its region is updated
        // with true. Changes on page 0 notify the thumbnail listener.
        for(AnnotationModel model : annotationModels) {
            if(model.getBoundary() == null) {
                continue;
            }
            final int page = model.getPage();
            OFDPath path = new OFDPath();
            path.setPageIndex(page);
            OFDAnnotation annotation = buildAnnotation(model, path);
            Map<String,String> parameter = annotation.getParameter();
            parameter.put("userID",ofdView.getUserID());
            parameter.put("dataTag",ofdView.getDataTag());
            annotation.setParameter(parameter);
            ofdView.addAnnotation(page, annotation);
            ofdView.updateBoundary(path.getBoundary(), page, true);
            if(page == 0 && ofdView.getOnThumbnailChangedListener() != null) {
                ofdView.getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        // Afterwards the pending list, the callback state and the operation popup are all cleared,
        // so each model is committed once.
        annotationModels.clear();
        callback.clear();
        ofdView.disappearAnnotationOperation();
    }

    /**
     * 在后台线程中重新添加标记为删除的注释
     */
    protected void addDeletedAnnotationsAsync() {
        // A background thread re-adds only models flagged as deleted that have a boundary. Unlike
        // applyPendingAnnotations, it adds no user ID or data tag and does not update the boundary
        // region. Exceptions are printed and the rest of the list is skipped.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    for (final AnnotationModel model : annotationModels) {
                        if (model.getBoundary() == null) {
                            continue;
                        }
                        if (!model.isDelete()) {
                            continue;
                        }
                        final int page = model.getPage();
                        OFDPath path = new OFDPath();
                        path.setPageIndex(page);
                        OFDAnnotation annotation = buildAnnotation(model, path);
                        ofdView.addAnnotation(page, annotation);
                        if (page == 0 && ofdView.getOnThumbnailChangedListener() != null) {
                            ofdView.getOnThumbnailChangedListener().onThumnailChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
    /**
     * Unions the line rects in page units; width and height hold the right and bottom edges until
     * the end, and the height gets one extra unit. Lines (10, 20, 50, 12) and (5, 34, 80, 12) give
     * (5, 20, 80, 27); an empty list gives (0, 0, 0, 1).
     */
    public static OFDRect getBoundingRect(List<OFDTextLine> list) {
        float x = 0, y = 0, width = 0, height = 0;
        int textLineSize = list.size();
        for (int i = 0; i < textLineSize; i++) {
            OFDTextLine textLine = list.get(i);
            OFDRect rect = textLine.getRect();
            if (i == 0) {
                x = rect.getX();
                y = rect.getY();
                width = x + rect.getWidth();
                height = y + rect.getHeight();
            } else {
                if (rect.getX() < x) {
                    x = rect.getX();
                }
                if (rect.getY() < y) {
                    y = rect.getY();
                }
                width = width < rect.getX() + rect.getWidth() ? rect.getX() + rect.getWidth() : width;
                if (height < rect.getY() + rect.getHeight()) {
                    height = rect.getY() + rect.getHeight();
                }
            }
        }
        return new OFDRect(x, y, width - x, height - y + 1f);
    }

    /**
     * 构造注释
     */
    private OFDAnnotation buildAnnotation(AnnotationModel model, OFDPath appearance) {
        // Converts a drawn model into an annotation. The model's mode selects the type and shape
        // parameter. The color is copied channel by channel into the render library's Color, and
        // the appearance geometry comes from the page-space path stored by the draw pass.
        OFDRect boundary = null;
        OFDAnnotation annotation = null;
        int page = model.getPage();
        int mode = model.getMode();
        int color = model.getColor();
        // Stroke width scaled to the current page ratio, the same formula getShapePaint uses.
        float width = 1.0f * model.getWidth()* ofdView.getPageRatio(page) / model.getRatio();
        com.dorvador.ofd.render.awt.Color strokeColor = new com.dorvador.ofd.render.awt.Color(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        boundary = model.getBoundary();
        GeneralPath gp = model.getPath();
        Map<String, String> parameter = new HashMap<>();
        annotation = new OFDAnnotation();
        annotation.setAppearance(appearance);
        switch (mode) {
            case 1 :
                annotation.setType(OFDAnnotation.TYPE_HIGHLIGHT);
                break;
            case 2 :
                annotation.setType(OFDAnnotation.TYPE_UNDERLINE);
                break;
            case 3 :
                annotation.setType(OFDAnnotation.TYPE_STRIKEOUT);
                break;
            case 4 :
                annotation.setType(OFDAnnotation.TYPE_SQUIGGLY);
                break;
            case 8 :
                parameter.put("shape",OFDAnnotation.SHAPE_RECTANGLE);
                annotation.setType(OFDAnnotation.TYPE_PATH);
                break;
            case 9:
                parameter.put("shape",OFDAnnotation.SHAPE_ELLIPTIC);
                annotation.setType(OFDAnnotation.TYPE_PATH);
                break;
            case 10:
                parameter.put("shape",OFDAnnotation.SHAPE_LINE);
                annotation.setType(OFDAnnotation.TYPE_PATH);
                break;
            case 11:
                // For arrows, the boundary becomes the integer bounds of the stored path, so it
                // includes the arrow head.
                Rectangle rect = gp.getBounds();
                boundary = new OFDRect((float)rect.getX(), (float)rect.getY(), (float)rect.getWidth(), (float)rect.getHeight());
                parameter.put("shape",OFDAnnotation.SHAPE_ARROW);
                annotation.setType(OFDAnnotation.TYPE_PATH);
                break;
        }

        // 记录起止坐标
        parameter.put("sX", String.valueOf(model.getsX()));
        parameter.put("sY", String.valueOf(model.getsY()));
        parameter.put("eX", String.valueOf(model.geteX()));
        parameter.put("eY", String.valueOf(model.geteY()));

        annotation.setParameter(parameter);

        // A highlight sets the fill, clears the stroke and falls through to the text markup case.
        // All four markup modes then use the text lines' bounds as the boundary and a zero stroke
        // width.
        switch (mode) {
            case 1:
                appearance.setFill(strokeColor);
                strokeColor = null;

            case 2:
            case 3:
            case 4:
                boundary = getBoundingRect(model.getList());
                fillAnnotationAppearance(appearance, boundary, gp, 0, strokeColor, mode, page);
                break;
            case 8:
            case 9:
                // A filled rectangle or ellipse is stored as a highlight with no stroke. It then falls
                // through to share the shape appearance with lines and arrows.
                if (model.isFill()) {
                    appearance.setFill(strokeColor);
                    annotation.setType(OFDAnnotation.TYPE_HIGHLIGHT);
                    strokeColor = null;
                }
            // Lines and arrows, and unfilled rectangles and ellipses, keep their stroke color and
            // scaled width.
            case 10:
            case 11:
                fillAnnotationAppearance(appearance, boundary, gp, width, strokeColor, mode, page);
                break;
        }

        return annotation;
    }

    /**
     * Fills in the appearance and shifts the path in place so the boundary's top-left lands at
     * (width/2, width/2). Half the stroke then fits inside the grown boundary. Boundary (10, 20,
     * 30, 40) with width 2 gives a shift of (-9, -19) and boundary (9, 19, 33, 43).
     */
    private void fillAnnotationAppearance(OFDPath appearance, OFDRect boundary, GeneralPath gp, float width, com.dorvador.ofd.render.awt.Color strokeColor, int mode, int page) {
        float[] curSize = ofdView.getMapPagesWH().get(page);
        float[] srtSize = ofdView.getMapOptimalPagesWH().get(page);
        float scale = ofdView.toCurrentScale(srtSize[0]) / curSize[0];
        // Width is converted back to page units by dividing by scale; a zero width sets no line on
        // the appearance.
        if (width != 0) {
            width = width / scale;
            OFDLine line = new OFDLine();
            line.setWidth(width);
            appearance.setLine(line);
        }

        AffineTransform translateToOrigin = new AffineTransform();
        // Line and arrow boundaries can have negative sizes from the drag direction, so they are
        // normalized before computing the translation.
        if (mode == 10 || mode == 11) {
            boundary = normalizeRect(boundary);
        }
        translateToOrigin.translate(-boundary.getX() + width / 2, -boundary.getY() + width / 2);
        gp.transform(translateToOrigin);

        appearance.setPath(gp);
        appearance.setStroke(strokeColor);
        // For wavy lines the height is made positive and grows by 1, covering the wave's lower
        // peaks.
        if (mode == 4) {
            boundary.setHeight(Math.abs(boundary.getHeight()) + 1f);
        }
        boundary.setX(boundary.getX() - width / 2);
        boundary.setY(boundary.getY() - width / 2);
        boundary.setWidth(boundary.getWidth() + width + 1f);
        boundary.setHeight(boundary.getHeight() + width + 1f);
        appearance.setBoundary(boundary);
    }

    /**
     * 保证获取的矩形宽和高为正数
     */
    private OFDRect normalizeRect(OFDRect rect) {
        // Moves the origin to the smaller corner and makes both sizes positive: (50, 50, -20, 30)
        // becomes (30, 50, 20, 30).
        OFDRect result = new OFDRect();
        float x = rect.getX(), y = rect.getY();
        if (rect.getWidth() < 0) {
            x = rect.getX() + rect.getWidth();
        }
        if (rect.getHeight() < 0) {
            y = rect.getY() + rect.getHeight();
        }

        result.setX(x);
        result.setY(y);
        result.setWidth(Math.abs(rect.getWidth()));
        result.setHeight(Math.abs(rect.getHeight()));
        return result;
    }

    /**
     * Replacing the list stops drawAnnoPaths from loading its own; passing null lets it load again
     * on the next frame.
     */
    public void setAnnotations(List<OFDAnnotation> annotations) {
        this.annotations = annotations;
    }

}
