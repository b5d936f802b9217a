/*
 * Helpers for the OFD viewer: dp conversion, stream reading, view measuring, and mapping between
 * view coordinates and the page coordinates of an OFDView. getScreenRect clips a page region to
 * the visible part of its page, and getRealXYPage turns a screen point into page units plus a page
 * index. getBitmapRectF scans a drawn bitmap in four tiles on worker threads and merges the
 * nontransparent pixels into shared paths. After the Handler counts four finished tiles, it turns
 * their bounds into a stamp annotation tagged with the view's userID and dataTag, which
 * userIdDataTag compares against a view.
 */
package com.dorvador.to.ofd.ofdviewer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.model.gu.OFDImage;
import com.dorvador.ofd.render.util.BitmapUtil;
import com.dorvador.to.ofd.ofdviewer.OFDView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Treats the argument as a dp value and returns truncated pixels: at density 2.0, 10 becomes
     * 20, and at 1.5, 7 (10.5) becomes 10.
     */
    public static int getDP(Context context, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads to end of stream into memory and leaves the stream open, so the caller must close it;
     * the whole content must fit in memory.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int n = 0;
        while (-1 != (n = in.read(buffer))) {
            baos.write(buffer, 0, n);
        }
        return baos.toByteArray();
    }

    /**
     * Measures the view with its layout params, using wrap_content when it has none.
     *
     * @param view the view to measure
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only a positive width or height is measured exactly. A value of 0, MATCH_PARENT or
        // WRAP_CONTENT becomes UNSPECIFIED, so the view picks its own size.
        int widthSpec = params.width > 0 ? View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    public static int getScreenStatusBarHeight(Context context) {
        Rect rectangle = new Rect();
        // The context must be an Activity, or the cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;// 状态栏高度
    }

    /**
     * @param rectF
     * @param rectF2
     * @return Returns true if these two Rect intersect, where "intersect" means
     * the two rectangles really do share at least one area inside their
     * rectangular spaces
     */
    public static boolean intersectionRectF(RectF rectF, RectF rectF2) {
        // The comparisons are strict, so rectangles that only touch count as intersecting: x spans
        // 0–10 and 10–20 return true.
        if (rectF.right < rectF2.left) {
            return false;
        }
        if (rectF2.right < rectF.left) {
            return false;
        }
        if (rectF.bottom < rectF2.top) {
            return false;
        }
        return !(rectF2.bottom < rectF.top);
    }

    public static OFDRect getScreenRect(OFDView ofdView, OFDRect ofdRect, int page) {
        float[] imageSize = ofdView.getMapOptimalPagesWH().get(page);
        float[] rectSize = ofdView.getMapPagesWH().get(page);
        // Scaled image width per page unit times 25.4, which is pixels per inch if page sizes are
        // in millimetres. For example, 2480 pixels across a 210-wide page gives about 300, which
        // is below 320, so the region is returned unchanged.
        float imageDpi = ofdView.toCurrentScale(imageSize[0]) * 25.4f / rectSize[0];
        // low resolution or small region: keep the region as given
        if (imageDpi < 320) {
            return ofdRect;
        }
        // Region area as a fraction of page area. A 100×60 region on a 210×297 page gives about
        // 0.1, so that region is also returned as is.
        double rectScale = ofdRect.getWidth() * ofdRect.getHeight() / (rectSize[0] * rectSize[1]);
        if (rectScale <= 0.2) {
            return ofdRect;
        }
        int width = ofdView.getWidth();
        int height = ofdView.getHeight();
        // Screen pixels per page unit at the current zoom; dividing screen offsets by it turns
        // them into page units that can be compared with ofdRect.
        float zoom = ofdView.toCurrentScale(imageSize[0]) / rectSize[0];
        float left, top, bottom, right;
        // visible area offsets in screen pixels
        float offsetX, offsetY;
        if (ofdView.isSwipeVertical()) {
            // Page top relative to the view top. A negative value means that much of the page has
            // scrolled above the view, and it becomes the visible top offset.
            float pageTop = ofdView.getVerticalPageTop(page) + ofdView.getCurrentYOffset();
            offsetX = -ofdView.getCurrentXOffset();
            offsetY = pageTop > 0 ? 0 : -pageTop;
            left = offsetX / zoom;
            top = offsetY / zoom;
            // The view bottom in page pixels; a page starting below the view top sees less of it.
            bottom = height - pageTop;
            // Capping at the scaled page height keeps the visible rect inside the page when the
            // page ends above the view bottom.
            if (bottom > ofdView.toCurrentScale(imageSize[1])) {
                bottom = ofdView.toCurrentScale(imageSize[1]) / zoom;
            } else {
                bottom = bottom / zoom;
            }
            // The right edge is clipped the same way: view width plus horizontal scroll, capped at
            // the page width, then converted to page units.
            right = width + offsetX;
            if (right > ofdView.toCurrentScale(imageSize[0])) {
                right = ofdView.toCurrentScale(imageSize[0]) / zoom;
            } else {
                right = right / zoom;
            }
        } else {
            // In horizontal mode the page is shifted by a gap from calculateGap, which must be
            // added before comparing with the scroll offset.
            float pageLeft = ofdView.getHorizontalPageLeft(page) + ofdView.calculateGap(page, true) + ofdView.getCurrentXOffset();
            float pageTop = ofdView.calculateGap(page, false) + ofdView.getCurrentYOffset();
            // Pages sit side by side here, so the vertical position comes only from the gap plus
            // the y offset.
            offsetY = pageTop < 0 ? -pageTop : 0;
            offsetX = pageLeft > 0 ? 0 : -pageLeft;
            top = offsetY / zoom;
            left = offsetX / zoom;
            bottom = height - pageTop;
            if (bottom > ofdView.toCurrentScale(imageSize[1])) {
                bottom = ofdView.toCurrentScale(imageSize[1]) / zoom;
            } else {
                bottom = bottom / zoom;
            }
            right = width + offsetX;
            if (right > ofdView.toCurrentScale(imageSize[0])) {
                right = ofdView.toCurrentScale(imageSize[0]) / zoom;
            } else {
                right = right / zoom;
            }
        }
        RectF pageRectF = new RectF(left, top, right, bottom);
        RectF rectF = new RectF(ofdRect.getX(), ofdRect.getY(), ofdRect.getX() + ofdRect.getWidth(), ofdRect.getY() + ofdRect.getHeight());
        // The result is the overlap of ofdRect and the visible rect in page units, with each edge
        // taking the tighter of the two. When they do not overlap, null is returned, so callers
        // must handle null.
        if (intersectionRectF(pageRectF, rectF)) {
            if (pageRectF.left < rectF.left) {
                left = rectF.left;
            }
            if (pageRectF.top < rectF.top) {
                top = rectF.top;
            }
            if (pageRectF.right > rectF.right) {
                right = rectF.right;
            }
            if (pageRectF.bottom > rectF.bottom) {
                bottom = rectF.bottom;
            }
            return new OFDRect(left, top, right - left, bottom - top);
        } else {
            return null;
        }
    }

    public static float[] getRealXYPage(float x, float y, OFDView ofdView) {
        int page = ofdView.getXYPage(x, y, false);
        if (ofdView.isSwipeVertical()) {
            // When no page is found in vertical mode, the lookup is retried mDivider lower, so a
            // point within a divider's height above a page resolves to that page. Horizontal mode
            // falls back to the current page instead.
            if (page == -1) {
                page = ofdView.getXYPage(x, y + ofdView.mDivider, false);
            }
        } else {
            if (page == -1) {
                page = ofdView.getCurrentPage();
            }
        }
        return getRealXYPage(x, y, ofdView, page, ofdView.getZoom());
    }

    /**
     * Returns {x, y, page} in page units. scale is screen pixels per page unit: an image 1240 wide
     * at zoom 1 on a 210-wide page gives about 5.9, so x 590 maps to about 100. If a lookup
     * throws, the trace is printed and the array is returned with whatever was filled so far.
     */
    public static float[] getRealXYPage(float x, float y, OFDView ofdView, int page, float zoom) {
        float[] pointf = new float[0];
        try {
            pointf = new float[3];
            float[] pageSize = ofdView.getMapPagesWH().get(page);
            float[] imageSize = ofdView.getMapOptimalPagesWH().get(page);
            float imageW = imageSize[0];
            float scale = imageW * zoom / pageSize[0];
            if (ofdView.isSwipeVertical()) {
                // In vertical mode x is divided without subtracting a page offset, and y is
                // clamped only at 0, not at the page height.
                pointf[0] = x / scale;
                pointf[1] = (y - ofdView.getVerticalPageTop(page, zoom)) / scale;
                if (pointf[1] < 0) {
                    pointf[1] = 0;
                }
            } else {
                // Horizontal pages are shifted by their left edge and the gaps, which are
                // subtracted before scaling; y is also clamped to the page height.
                pointf[0] = (x - ofdView.getHorizontalPageLeft(page, zoom) - ofdView.calculateGap(page, zoom, true)) / scale;
                pointf[1] = (y - ofdView.calculateGap(page, zoom, false)) / scale;
                if (pointf[0] < 0) {
                    pointf[0] = 0;
                }
                if (pointf[1] < 0) {
                    pointf[1] = 0;
                }
                if (pointf[1] > pageSize[1]) {
                    pointf[1] = pageSize[1];
                }
            }
            // The page index is stored as its absolute value in the float slot.
            pointf[2] = Math.abs(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointf;
    }

    /**
     * bitmap must sit at bitmapRectF in the same view coordinates as the page rect computed below.
     * The call returns at once, and the annotation is added later on the Handler's thread. The
     * no-argument Handler binds to the calling thread's Looper, so the caller's thread needs one,
     * typically the main thread.
     */
    public static void getBitmapRectF(OFDView ofdView, Bitmap bitmap, RectF bitmapRectF, int page) {
        long begin=System.currentTimeMillis();
        float[] imgWH=ofdView.getMapOptimalPagesWH().get(page);
        float left,right,top,bottom;
        if(ofdView.isSwipeVertical()){
            // Page bounds on the view at the current scale: vertical pages start at x 0,
            // horizontal ones at their left edge plus the gap.
            top=ofdView.getVerticalPageTop(page);
            bottom=top+(ofdView.toCurrentScale(imgWH[1]));
            left=0;
            right=ofdView.toCurrentScale(imgWH[0]);
        }else{
            left=ofdView.getHorizontalPageLeft(page)+ofdView.calculateGap(page,true);
            top=ofdView.calculateGap(page,false);
            bottom=top+(ofdView.toCurrentScale(imgWH[1]));
            right=left+(ofdView.toCurrentScale(imgWH[0]));
        }
        Log.i("tttt", "##### " + (System.currentTimeMillis() - begin));
        final RectF pageRectF=new RectF(left,top,right,bottom);
        final float zoom=ofdView.getZoom();

        final Path pagePath = new Path();
        final Path rectPath = new Path();
        // builds the stamp annotation once all four tiles have been scanned
        final Handler handler = new Handler() {
            // count is touched only on the Handler's thread, so it needs no lock; the target 4
            // equals cpuNums × cpuNums tiles.
            int count;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                count++;
                if (count == 4) {
                    count = 0;
                    ofdView.clearPathAnnotations();
                    RectF pageRectF = new RectF();
                    // pagePath holds page-unit points, so its bounds become the stamp boundary;
                    // rectPath holds view-coordinate points, and its bounds select the crop.
                    pagePath.computeBounds(pageRectF, true);
                    RectF rectF = new RectF();
                    rectPath.computeBounds(rectF, true);
                    // The crop starts at the ink bounds relative to the bitmap with a 1-pixel
                    // margin, floored at 0, and its size adds 2 pixels capped at the bitmap size.
                    // Bounds starting 40 pixels in and 100 wide crop from 39 with width 102.
                    int x = (int) (rectF.left - bitmapRectF.left) - 1< 0 ? 0 : (int) (rectF.left - bitmapRectF.left) - 1;
                    int y = (int) (rectF.top - bitmapRectF.top) - 1 < 0 ? 0 : (int) (rectF.top - bitmapRectF.top) - 1;
                    int width = (int) rectF.width() + 2 > bitmap.getWidth() ? bitmap.getWidth() :  (int) rectF.width() + 2;
                    int height = (int) rectF.height() + 2 > bitmap.getHeight() ? bitmap.getHeight() : (int) rectF.height() + 2;
                    Bitmap mBitmap = Bitmap.createBitmap(bitmap, x, y, width,height);
                    OFDImage ofdImage = new OFDImage();
                    ofdImage.setImage(BitmapUtil.Bitmap2Bytes(mBitmap));
                    ofdImage.setBoundary(new OFDRect(pageRectF.left, pageRectF.top, pageRectF.right - pageRectF.left, pageRectF.bottom - pageRectF.top));
                    ofdImage.setPageIndex(page);
                    OFDAnnotation ofdAnnotation = new OFDAnnotation();
                    ofdAnnotation.setAppearance(ofdImage);
                    // A stamp with userID and dataTag parameters lets userIdDataTag later match
                    // this annotation to its owner.
                    ofdAnnotation.setType(OFDAnnotation.TYPE_STAMP);
                    Map<String, String> parameter = new HashMap<>();
                    parameter.put("userID",ofdView.getUserID());
                    parameter.put("dataTag",ofdView.getDataTag());
                    ofdAnnotation.setParameter(parameter);
                    ofdView.addAnnotation(page, ofdAnnotation);
                    ofdView.updateBoundary(ofdImage.getBoundary(), page, true);
                    // The thumbnail listener is notified only when the stamp lands on page 0.
                    if(page==0&&ofdView.getOnThumbnailChangedListener()!=null){
                        ofdView.getOnThumbnailChangedListener().onThumnailChanged();
                    }
                }
            }
        };

        int cpuNums = 2;
        ExecutorService executorService = Executors.newCachedThreadPool();
        // Two splits per axis give four tiles. With height 101, rowRange is 51, so the tiles cover
        // rows 0–50 and 51–101.
        int rowRange = (bitmap.getHeight() / cpuNums)+1;
        int colRange = (bitmap.getWidth() / cpuNums)+1;
        for (int i = 0; i < cpuNums; i++) {
            for (int j = 0; j < cpuNums; j++) {
                executorService.execute(new TileRunnable(i,j) {
                    @Override
                    public void run() {
                        boolean first=true;
                        Path tempPagePath = new Path();
                        Path tempRectPath = new Path();
                        // The +1 in the ranges lets the last tile reach one past the bitmap edge;
                        // getPixel then throws there, and the catch skips that pixel.
                        for (int y = row * (rowRange); y < (row + 1) * (rowRange); y++) {
                            for (int x =col*(colRange); x < (col+1)*(colRange); x++) {
                                try {
                                    // Only nontransparent pixels inside the page rect count, and
                                    // each one is recorded twice: once in page units and once in
                                    // view coordinates. The first pixel starts each path and the
                                    // rest extend it; only the paths' bounds are used later.
                                    if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                                        if(pageRectF.contains(bitmapRectF.left+x,bitmapRectF.top+y)){
                                            float[]ps=Util.getRealXYPage(bitmapRectF.left+x, bitmapRectF.top+y, ofdView,page,zoom);
                                            if(first){
                                                tempPagePath.moveTo(ps[0],ps[1]);
                                                tempRectPath.moveTo(bitmapRectF.left+x,bitmapRectF.top+y);
                                                first=false;
                                            }else{
                                                tempPagePath.lineTo(ps[0],ps[1]);
                                                tempRectPath.lineTo(bitmapRectF.left+x,bitmapRectF.top+y);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Each tile builds its own paths and merges them at the end, so the shared
                        // paths are touched once per thread, one thread at a time.
                        synchronized (pagePath) {
                            pagePath.addPath(tempPagePath);
                            rectPath.addPath(tempRectPath);
                        }
                        // Each tile posts one message after merging its paths, and the fourth
                        // message triggers the annotation.
                        handler.sendEmptyMessage(0);

                    }
                });
            }
        }
    }

    /**
     * Carries a tile's row and column into the anonymous run method.
     */
    abstract static class TileRunnable implements Runnable{
        public int row,col;
        public TileRunnable(int row,int col) {
            this.row=row;
            this.col=col;
        }
    }

    /**
     * Copies the bitmap pixel by pixel into ARGB_8888 and makes each pixel whose full ARGB value
     * equals color transparent. For example, 0xFFFFFFFF clears opaque white but keeps 0xFEFFFFFF.
     */
    public static Bitmap getFilterColorBitmap(int color,Bitmap bitmap){
        int h=bitmap.getHeight(),w=bitmap.getWidth();
        Bitmap newBitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
        for(int i=0;i<h;i++){
            for(int j=0;j<w;j++){
                int oldColor=bitmap.getPixel(j,i);
                if (color == oldColor) {
                    newBitmap.setPixel(j, i, 0);
                }else{
                    newBitmap.setPixel(j, i, oldColor);
                }
            }
        }
        return newBitmap;
    }
    public static String wrapperOFDTextLineDataToString(OFDRect ofdRect, int page, OFDView ofdView) {
        // A null list from the parser gives an empty string. Otherwise each line's text is trimmed
        // and joined with no separator, and a line whose text throws is skipped after its trace is
        // printed.
        List<OFDTextLine> ofdTextLines = ofdView.mOFDParseCore.getPageRegionOFDTextLine(page, ofdRect);
        if (ofdTextLines == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < ofdTextLines.size(); i++) {
            OFDTextLine ofdTextLine = ofdTextLines.get(i);
            try {
                String text = ofdTextLine.getText().trim();
                if (!TextUtils.isEmpty(text)) {
                    stringBuffer.append(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }
    /**
     * An annotation with no parameter map matches any view. Otherwise each tag the annotation has
     * must equal the view's, and each tag it lacks must also be empty on the view. For example,
     * userID "a" with no dataTag fails against a view with userID "a" and dataTag "x".
     */
    public static boolean userIdDataTag(OFDAnnotation ofdAnnotation,OFDView ofdView){
        boolean b=true;
        Map<String, String> parameter = ofdAnnotation.getParameter();
        if(parameter!=null){
            String userID=parameter.get("userID");
            String dataTag=parameter.get("dataTag");
            String viewUserID=ofdView.getUserID();
            String viewDataTag=ofdView.getDataTag();
            if(!TextUtils.isEmpty(userID)&&!TextUtils.isEmpty(dataTag)){
                if(!userID.equals(viewUserID)||!dataTag.equals(viewDataTag))b=false;
            }else if(!TextUtils.isEmpty(userID)){
                if(!userID.equals(viewUserID)||!TextUtils.isEmpty(viewDataTag))b=false;
            }else if(!TextUtils.isEmpty(dataTag)){
                if(!dataTag.equals(viewDataTag)||!TextUtils.isEmpty(viewUserID))b=false;
            }else{
                if(!TextUtils.isEmpty(viewUserID)||!TextUtils.isEmpty(viewDataTag))b=false;
            }
        }
        return b;
    }
}
