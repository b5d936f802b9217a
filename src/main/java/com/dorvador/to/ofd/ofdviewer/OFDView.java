package com.dorvador.to.ofd.ofdviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.util.Annotations;
import com.dorvador.ofd.render.util.Searcher;
import com.dorvador.to.ofd.ofdparsecore.OFDParseCore;
import com.dorvador.to.ofd.ofdviewer.listener.OnClickSealListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnDrawListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnErrorListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnFingerListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnLoadCompleteListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnPageChangeListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnPageScrollListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnSingleTouchListener;
import com.dorvador.to.ofd.ofdviewer.listener.OnThumbnailChangedListener;
import com.dorvador.to.ofd.ofdviewer.model.AnnoPath;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationModel;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationOperationModel;
import com.dorvador.to.ofd.ofdviewer.model.SearchText;
import com.dorvador.to.ofd.ofdviewer.model.SelectTextModel;
import com.dorvador.to.ofd.ofdviewer.model.Underline;
import com.dorvador.to.ofd.ofdviewer.source.AssetDocumentSource;
import com.dorvador.to.ofd.ofdviewer.source.DocumentSource;
import com.dorvador.to.ofd.ofdviewer.source.FileDocumentSource;
import com.dorvador.to.ofd.ofdviewer.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an OFD document: its pages, one after the other (top to bottom, or left to right when
 * swiping horizontally), rendered in tiles at the current offset and zoom, with the annotations,
 * search hits, underline and text selection drawn on top by AnnotationDrawer. Popups are added
 * to it as children.
 * <p>
 * Coordinates: page coordinates are the document's units (millimetres); document coordinates are
 * pixels of the whole strip of pages at the current zoom; the view shows the document moved by
 * the current offsets, which are 0 or negative.
 */
public class OFDView extends RelativeLayout {
    private static final String TAG = OFDView.class.getSimpleName();
    /**
     * Zoom 1 is the fit-to-view layout from layoutPages, and zoomTo keeps the zoom within 1 to 3.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    public OFDParseCore mOFDParseCore = new OFDParseCore();
    /** Space between two pages, in pixels. */
    public float mDivider;
    /** 0 browses; 1-4 mark text, 8-11 draw shapes, 12 draws with the pen (see AnnotationTouchHandler). */
    int viewMode;
    /** Eraser cursor in document coordinates; -1 when no eraser touch is active. */
    float touchX = -1f;
    float touchY = -1f;
    /** The annotation whose frame and popup are shown, or null. */
    AnnotationOperationModel operationHandle;

    OFDocument document;
    boolean bestQuality;
    /**
     * Strokes in drawing order. commitPaths depends on this order for erasing.
     */
    final List<AnnoPath> annoPaths = new ArrayList<>();
    /** Pending annotation models by page. */
    final Map<Integer, List<AnnotationModel>> annotationModels = new HashMap<>();
    final List<SearchText> searchTexts = new ArrayList<>();
    Underline underline;
    SelectTextModel selectTextModel;

    /**
     * Not final: load puts in the document's own map, and recycle puts in a fresh one.
     */
    private Map<Integer, float[]> mapPagesWH = new HashMap<>();
    /**
     * Filled by layoutPages. It stays empty until the view has a size, and while it is empty,
     * touches and drawing are skipped.
     */
    private final Map<Integer, float[]> mapOptimalPagesWH = new HashMap<>();
    private int currentPage;
    private int defaultPage;
    /**
     * The offsets are 0 or negative, because moveTo clamps them.
     */
    private float currentXOffset;
    private float currentYOffset;
    private float zoom = MIN_ZOOM;
    private boolean swipeVertical = true;
    private String userID;
    private String dataTag;
    private OnThumbnailChangedListener onThumbnailChangedListener;
    private OnLoadCompleteListener onLoadCompleteListener;
    private OnErrorListener onErrorListener;
    private OnPageChangeListener onPageChangeListener;
    private OnPageScrollListener onPageScrollListener;
    private OnDrawListener onDrawListener;
    private OnSingleTouchListener onSingleTouchListener;
    private OnFingerListener onFingerListener;
    private OnClickSealListener onClickSealListener;

    private final TileLoader pagesLoader;
    private final AnnotationTouchHandler touchHandler;
    final AnnotationDrawer annotationDrawer;
    private final Paint gesturePaint;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public OFDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        mDivider = Util.getDP(context, 8);
        gesturePaint = new Paint();
        gesturePaint.setAntiAlias(true);
        gesturePaint.setStyle(Paint.Style.STROKE);
        gesturePaint.setStrokeCap(Paint.Cap.ROUND);
        gesturePaint.setStrokeJoin(Paint.Join.ROUND);
        pagesLoader = new TileLoader(this);
        touchHandler = new AnnotationTouchHandler(this);
        annotationDrawer = new AnnotationDrawer(new Paint(Paint.FILTER_BITMAP_FLAG), this, touchHandler);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y is the finger's travel since the last event with its sign reversed,
                // so subtracting it moves the content with the finger.
                moveTo(currentXOffset - distanceX, currentYOffset - distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a seal goes to the seal listener only. Any other tap goes to the
                // single-touch listener.
                if (!clickSeal(e.getX(), e.getY()) && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous event, so it is multiplied into the
                // current zoom.
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FileDocumentSource(file));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(new AssetDocumentSource(assetName));
    }

    public class Configurator {
        private final DocumentSource documentSource;
        /**
         * Defaults: first page and vertical scrolling.
         */
        private int defaultPage = 0;
        private boolean swipeHorizontal = false;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Tags the annotations drawn in the view; only annotations of this user are erased. */
        public Configurator userID(String userID) {
            OFDView.this.userID = userID;
            return this;
        }

        public Configurator dataTag(String dataTag) {
            OFDView.this.dataTag = dataTag;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            OFDView.this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            OFDView.this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            OFDView.this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            OFDView.this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            OFDView.this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onSingleTouch(OnSingleTouchListener onSingleTouchListener) {
            OFDView.this.onSingleTouchListener = onSingleTouchListener;
            return this;
        }

        public Configurator onFinger(OnFingerListener onFingerListener) {
            OFDView.this.onFingerListener = onFingerListener;
            return this;
        }

        public Configurator onThumbnailChanged(OnThumbnailChangedListener onThumbnailChangedListener) {
            OFDView.this.onThumbnailChangedListener = onThumbnailChangedListener;
            return this;
        }

        public Configurator onClickSeal(OnClickSealListener onClickSealListener) {
            OFDView.this.onClickSealListener = onClickSealListener;
            return this;
        }

        public void load() {
            // load takes a vertical flag, the inverse of swipeHorizontal.
            OFDView.this.load(documentSource, defaultPage, !swipeHorizontal);
        }
    }

    /**
     * Opens the document; a document that can't be opened is logged, handed to the error listener
     * and leaves the view empty. The pages are laid out once the view has a size.
     */
    private void load(DocumentSource source, int defaultPage, boolean swipeVertical) {
        // All old state goes first, so a failed open leaves an empty view rather than the previous
        // document.
        recycle();
        this.defaultPage = defaultPage;
        this.swipeVertical = swipeVertical;
        try {
            document = source.openDocument(getContext(), mOFDParseCore);
        } catch (Exception e) {
            Log.e(TAG, "OFD not opened", e);
            if (onErrorListener != null) {
                onErrorListener.onError(e);
            }
            return;
        }
        // Page sizes in page units. layoutPages scales them to pixels.
        mapPagesWH = document.getPagesWidthHeight();
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.loadComplete(document.getPageCount());
        }
        // Before the first layout the view has size 0. onSizeChanged lays the pages out once a
        // size arrives.
        if (getWidth() > 0 && getHeight() > 0) {
            layoutPages(defaultPage);
        }
    }

    private void recycle() {
        pagesLoader.clear();
        if (document != null) {
            document.close();
            document = null;
        }
        mapPagesWH = new HashMap<>();
        mapOptimalPagesWH.clear();
        annoPaths.clear();
        annotationModels.clear();
        searchTexts.clear();
        underline = null;
        selectTextModel = null;
        operationHandle = null;
        removeAllViews();
        currentPage = 0;
        currentXOffset = 0;
        currentYOffset = 0;
        zoom = MIN_ZOOM;
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    /**
     * Enters the mode (see viewMode). Leaving an annotation mode commits what was drawn in it and
     * drops the listed annotations, so the next eraser pass lists them afresh.
     */
    public void setViewMode(int viewMode) {
        // Only a switch to a different mode, including back to 0, commits. Setting the same mode
        // again keeps the drawing.
        if (this.viewMode != 0 && viewMode != this.viewMode) {
            annotationDrawer.commitAnnotations();
            annotationDrawer.setAnnotations(null);
        }
        this.viewMode = viewMode;
    }

    /**
     * Marks the hits of the text in the whole document, the first one selected; an empty text
     * clears them.
     */
    public void search(String text) {
        searchTexts.clear();
        if (!TextUtils.isEmpty(text)) {
            // Requires a loaded document.
            for (OFDTextLine line : document.search(new Searcher(text))) {
                // Each hit becomes its own SearchText with one rectangle. The isEmpty check
                // selects only the first hit.
                searchTexts.add(new SearchText(line.getPage(), Collections.singletonList(line.getRect()), searchTexts.isEmpty()));
            }
        }
        invalidate();
    }

    /**
     * Fits each page to the view (to its width when swiping vertically, wholly inside it when
     * swiping horizontally) at zoom 1, and shows the page given.
     */
    private void layoutPages(int page) {
        mapOptimalPagesWH.clear();
        for (Map.Entry<Integer, float[]> e : mapPagesWH.entrySet()) {
            float[] size = e.getValue();
            // Example: a page 210 wide in a 1080-pixel view gives a scale of about 5.14. In
            // horizontal mode the height may shrink it further.
            float scale = getWidth() / size[0];
            if (!swipeVertical) {
                scale = Math.min(scale, getHeight() / size[1]);
            }
            // Stored at zoom 1. Drawing multiplies these sizes by the current zoom.
            mapOptimalPagesWH.put(e.getKey(), new float[]{size[0] * scale, size[1] * scale});
        }
        // Any zoom is reset, and tiles rendered for the old sizes are dropped.
        zoom = MIN_ZOOM;
        pagesLoader.clear();
        if (mapOptimalPagesWH.isEmpty()) {
            return;
        }
        // Clamps to an existing page: asking for page 7 in a 5-page document shows page 4.
        page = Math.max(0, Math.min(page, mapOptimalPagesWH.size() - 1));
        if (swipeVertical) {
            moveTo(0, -getVerticalPageTop(page));
        } else {
            moveTo(-getHorizontalPageLeft(page), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (document != null && w > 0 && h > 0) {
            // The first layout after load uses defaultPage. Later size changes, such as rotation,
            // keep the current page.
            layoutPages(mapOptimalPagesWH.isEmpty() ? defaultPage : currentPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pagesLoader.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * Scrolls to the offsets, kept inside the document, and makes the page at the middle of the
     * view the current one; tells the page listeners.
     */
    private void moveTo(float x, float y) {
        float docWidth = 0, docHeight = 0;
        int count = mapOptimalPagesWH.size();
        // The document's extent is worked out from every page on each move. In vertical mode
        // docHeight ends at the last page's bottom.
        for (int page = 0; page < count; page++) {
            RectF bounds = getPageBounds(page);
            if (swipeVertical) {
                docWidth = Math.max(docWidth, bounds.right);
                docHeight = bounds.bottom;
            } else {
                // Horizontal: the width is the last page's right edge plus its trailing gap.
                docWidth = bounds.right + calculateGap(page, true);
                docHeight = Math.max(docHeight, bounds.bottom + calculateGap(page, false));
            }
        }
        // Keeps each offset between (view − document) and 0. Example: view 1000 and document 3000
        // allow x from -2000 to 0. A document smaller than the view gets 0.
        currentXOffset = Math.max(Math.min(0, getWidth() - docWidth), Math.min(0, x));
        currentYOffset = Math.max(Math.min(0, getHeight() - docHeight), Math.min(0, y));
        if (count > 0) {
            // The current page is the one at the middle of the view. That point is passed to
            // locateTile in the negative sense of the offsets.
            int page = swipeVertical ? pagesLoader.locateTile(currentYOffset - getHeight() / 2f, 1).page
                    : pagesLoader.locateTile(currentXOffset - getWidth() / 2f, 1).page;
            if (page != currentPage) {
                currentPage = page;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(page, count);
                }
            }
            if (onPageScrollListener != null) {
                // How far the view has moved along the scroll axis, from 0 to 1.
                float length = swipeVertical ? docHeight - getHeight() : docWidth - getWidth();
                // Example: docHeight 5000, view 1000 and offset -2000 give 0.5. A document that
                // fits in the view reports 0.
                onPageScrollListener.onPageScrolled(page, length > 0 ? -(swipeVertical ? currentYOffset : currentXOffset) / length : 0);
            }
        }
        invalidate();
    }

    /**
     * Zooms about the focus point (view coordinates), keeping that point of the document under it.
     */
    private void zoomTo(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        // The factor is relative to the old zoom. Tiles rendered at the old zoom are dropped.
        float factor = newZoom / zoom;
        zoom = newZoom;
        pagesLoader.clear();
        // Keeps the document point under the focus in place. Example: offset -100, focus 500, zoom
        // 1 to 2 gives a new offset of 500 − 600·2 = -700.
        moveTo(focusX - (focusX - currentXOffset) * factor, focusY - (focusY - currentYOffset) * factor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onFingerListener != null) {
            // The finger listener sees every event, even with no document loaded. Fingers count as
            // down until an up or a cancel.
            onFingerListener.touch(event);
            onFingerListener.fingerTouch(event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        if (document == null || mapOptimalPagesWH.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // In annotation modes, touches draw instead of scrolling or zooming.
        if (viewMode != 0) {
            return touchHandler.onTouch(event);
        }
        scaleDetector.onTouchEvent(event);
        // Scroll and tap detection pause during a pinch, so the two don't both move the view.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || mapOptimalPagesWH.isEmpty()) {
            return;
        }
        int saveCount = canvas.save();
        // From here on the canvas works in document coordinates.
        canvas.translate(currentXOffset, currentYOffset);
        // The visible area in document coordinates. Only pages that meet it are drawn.
        RectF visible = new RectF(-currentXOffset, -currentYOffset, -currentXOffset + getWidth(), -currentYOffset + getHeight());
        for (int page = 0; page < mapOptimalPagesWH.size(); page++) {
            RectF bounds = getPageBounds(page);
            if (RectF.intersects(bounds, visible)) {
                pagesLoader.drawPage(canvas, page, bounds, visible);
                if (onDrawListener != null) {
                    // The listener draws with the page's top left corner at 0,0.
                    canvas.translate(bounds.left, bounds.top);
                    onDrawListener.onLayerDrawn(canvas, bounds.width(), bounds.height(), page);
                    canvas.translate(-bounds.left, -bounds.top);
                }
            }
        }
        // Strokes are drawn for every page, not only the current one.
        annotationDrawer.drawAnnoPaths(canvas, annoPaths);
        // Pending models, search hits, the underline and the selection are drawn for the current
        // page only.
        List<AnnotationModel> models = annotationModels.get(currentPage);
        if (models != null) {
            annotationDrawer.drawAnnotations(canvas, models);
        }
        for (SearchText searchText : searchTexts) {
            if (searchText.getPage() == currentPage) {
                annotationDrawer.drawSearchText(canvas, searchText);
            }
        }
        // An item on another page is passed as null.
        annotationDrawer.drawUnderline(canvas, underline != null && underline.getPage() == currentPage ? underline : null);
        annotationDrawer.drawSelectText(canvas, selectTextModel != null && selectTextModel.getPage() == currentPage ? selectTextModel : null);
        annotationDrawer.drawOperation(canvas, operationHandle != null && operationHandle.getPage() == currentPage ? operationHandle : null);
        canvas.restoreToCount(saveCount);
    }

    /**
     * The page's rectangle in document coordinates.
     */
    private RectF getPageBounds(int page) {
        // Only pages already laid out by layoutPages have a size here.
        float[] size = mapOptimalPagesWH.get(page);
        float left, top;
        if (swipeVertical) {
            left = 0;
            top = getVerticalPageTop(page);
        } else {
            // Horizontal: each page is centred in its slot by a gap across and a gap down.
            left = getHorizontalPageLeft(page) + calculateGap(page, true);
            top = calculateGap(page, false);
        }
        return new RectF(left, top, left + toCurrentScale(size[0]), top + toCurrentScale(size[1]));
    }

    /**
     * The page under a point, or -1 for a point on no page (a divider or a margin). The point is in
     * view coordinates when screen is true, otherwise in document coordinates.
     */
    public int getXYPage(float x, float y, boolean screen) {
        if (screen) {
            // Removes the scroll. The offsets are negative, so this adds to x and y.
            x -= currentXOffset;
            y -= currentYOffset;
        }
        // Dividers and gaps belong to no page, so a point on them gives -1.
        for (int page = 0; page < mapOptimalPagesWH.size(); page++) {
            if (getPageBounds(page).contains(x, y)) {
                return page;
            }
        }
        return -1;
    }

    /**
     * Hands the seal under the point (view coordinates) to the seal listener; false when no seal
     * is there or no one listens.
     */
    private boolean clickSeal(float x, float y) {
        int page = getXYPage(x, y, true);
        if (onClickSealListener == null || page == -1) {
            return false;
        }
        // The tapped point in the page's own coordinates, to compare with the stamp boundaries.
        float[] point = Util.getRealXYPage(x - currentXOffset, y - currentYOffset, this, page, zoom);
        // The first stamp hit wins. Signatures without stamps are passed over.
        for (OFDSignature signature : document.operator(OFDSignature.class).list()) {
            if (signature.getStamps() == null) {
                continue;
            }
            for (OFDSignature.Stamp stamp : signature.getStamps()) {
                OFDRect b = stamp.getBoundary();
                // The stamp boundary is x, y, width, height in page units, turned here into left,
                // top, right, bottom.
                if (stamp.getPage() == page && new RectF(b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight()).contains(point[0], point[1])) {
                    onClickSealListener.onClickSeal(page, signature);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps page coordinates of the page to document coordinates.
     */
    public Matrix getMatrix(int page) {
        Matrix matrix = new Matrix();
        // Example: ratio 5 with the page at (0, 1200) maps page point (10, 20) to (50, 1300).
        float ratio = getPageRatio(page);
        RectF bounds = getPageBounds(page);
        matrix.setScale(ratio, ratio);
        matrix.postTranslate(bounds.left, bounds.top);
        return matrix;
    }

    /**
     * Document pixels per page unit of the page at the current zoom.
     */
    public float getPageRatio(int page) {
        // Example: a page 1080 px wide at zoom 1 and 210 mm wide gives about 5.14, and about 10.29
        // at zoom 2.
        return toCurrentScale(mapOptimalPagesWH.get(page)[0]) / mapPagesWH.get(page)[0];
    }

    public float getVerticalPageTop(int page) {
        return getVerticalPageTop(page, zoom);
    }

    /**
     * The top of the page in vertical mode: the pages above it and a divider after each.
     */
    public float getVerticalPageTop(int page, float zoom) {
        float top = 0;
        for (int i = 0; i < page; i++) {
            // Example: pages 1500 high at zoom 1 with a divider of 20 put page 2 at 3040.
            top += mapOptimalPagesWH.get(i)[1] * zoom + mDivider;
        }
        return top;
    }

    public float getHorizontalPageLeft(int page) {
        return getHorizontalPageLeft(page, zoom);
    }

    /**
     * The left of the page's slot in horizontal mode: the slots before it (page and both side
     * gaps) and a divider after each. The page itself starts one gap further right.
     */
    public float getHorizontalPageLeft(int page, float zoom) {
        float left = 0;
        for (int i = 0; i < page; i++) {
            // Example: width 900, gap 90 and divider 20 make 1100 per slot.
            left += mapOptimalPagesWH.get(i)[0] * zoom + 2 * calculateGap(i, zoom, true) + mDivider;
        }
        return left;
    }

    public float calculateGap(int page, boolean isX) {
        return calculateGap(page, zoom, isX);
    }

    /**
     * The margin that centres a page smaller than the view: across (isX) or down; 0 for a page
     * as large as the view or larger.
     */
    public float calculateGap(int page, float zoom, boolean isX) {
        float[] size = mapOptimalPagesWH.get(page);
        // Example: a view 1080 wide and a page 900 wide at this zoom give 90.
        return isX ? Math.max(0, (getWidth() - size[0] * zoom) / 2) : Math.max(0, (getHeight() - size[1] * zoom) / 2);
    }

    public float toCurrentScale(float size) {
        return size * zoom;
    }

    /** Page sizes in page units, by page. */
    public Map<Integer, float[]> getMapPagesWH() {
        // Returns the field itself, so changes to the map change the layout.
        return mapPagesWH;
    }

    /** Page sizes in pixels at zoom 1, by page. */
    public Map<Integer, float[]> getMapOptimalPagesWH() {
        return mapOptimalPagesWH;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public float getZoom() {
        return zoom;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public TileLoader getPagesLoader() {
        return pagesLoader;
    }

    public Paint getGesturePaint() {
        return gesturePaint;
    }

    /**
     * Adds the annotation to the page of the document; may be called from any thread.
     */
    public void addAnnotation(int page, OFDAnnotation annotation) {
        // Only changes the document. The tiles showing the page are refreshed through
        // updateBoundary.
        Annotations.add(document.getPageAt(page), annotation);
    }

    /**
     * Has the part of the page under the boundary (page coordinates) rendered again; redraw also
     * redraws the view. May be called from any thread.
     */
    public void updateBoundary(OFDRect boundary, int page, boolean redraw) {
        // Scales the boundary from page units to pixels at the current zoom, measured from the
        // page's own corner with no page offset added.
        float ratio = getPageRatio(page);
        pagesLoader.dropTiles(page, new RectF(boundary.getX() * ratio, boundary.getY() * ratio,
                (boundary.getX() + boundary.getWidth()) * ratio, (boundary.getY() + boundary.getHeight()) * ratio));
        if (redraw) {
            // Uses postInvalidate because this may run off the UI thread.
            postInvalidate();
        }
    }

    /**
     * Drops the pen and eraser strokes.
     */
    public void clearPathAnnotations() {
        annoPaths.clear();
        invalidate();
    }

    /**
     * Hides the annotation frame and its popup.
     */
    public void disappearAnnotationOperation() {
        operationHandle = null;
        // Removes every child view, not only the popup.
        removeAllViews();
        invalidate();
    }

    public String getUserID() {
        return userID;
    }

    public String getDataTag() {
        return dataTag;
    }

    public OnThumbnailChangedListener getOnThumbnailChangedListener() {
        return onThumbnailChangedListener;
    }
}
