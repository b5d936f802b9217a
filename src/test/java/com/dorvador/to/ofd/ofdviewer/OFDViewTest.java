/*
 * Exercises OFDView under Robolectric against OFD packages zipped into a temporary folder, each
 * holding one OFD.xml and an empty Content.xml per page. Each test opens a file through the
 * fromFile builder and lays the view out at a fixed size. It then drives the view by touch events,
 * view-mode changes or direct edits of its search and annotation collections. Drawing goes onto
 * canvases whose overrides record path colours or tile bitmaps instead of painting. Tiles and pen
 * strokes finish on background threads, so the helpers sleep and idle the main looper until the
 * results arrive, and the setUp subclass captures every annotation committed to the document.
 */
package com.dorvador.to.ofd.ofdviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.to.ofd.ofdviewer.listener.OnFingerListener;
import com.dorvador.to.ofd.ofdviewer.model.AnnotationModel;
import com.dorvador.to.ofd.ofdviewer.model.SearchText;
import com.dorvador.to.ofd.ofdviewer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Default graphics mode: the render core's native stand-in can be loaded by one Robolectric
// sandbox only, the one the render core's tests use too.
@RunWith(RobolectricTestRunner.class)
public class OFDViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    /**
     * Filled in commit order by the overridden addAnnotation, so tests read committed annotations
     * here rather than from the document.
     */
    private final List<OFDAnnotation> added = new ArrayList<>();
    private OFDView ofdView;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving the view a live
        // context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Annotations handed to the document are kept here; the stand-in renderer refuses them.
        ofdView = new OFDView(activity, null) {
            @Override
            public void addAnnotation(int page, OFDAnnotation annotation) {
                added.add(annotation);
            }
        };
    }

    /** An OFD package with the given number of pages (the stand-in renderer makes each A4). */
    private File ofd(int pages) throws Exception {
        // TemporaryFolder refuses a name that already exists, so this helper can run once per
        // test; the folder is fresh for each test.
        File file = tmp.newFile("doc.ofd");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("OFD.xml"));
            zip.write("<ofd:OFD xmlns:ofd=\"http://www.ofdspec.org/2016\"/>".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < pages; i++) {
                // Pages are numbered from 0, so a count of 3 yields Page_0, Page_1 and Page_2
                // under Doc_0.
                zip.putNextEntry(new ZipEntry("Doc_0/Pages/Page_" + i + "/Content.xml"));
                zip.write("<ofd:Page xmlns:ofd=\"http://www.ofdspec.org/2016\"/>".getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private void open(int pages, int defaultPage, boolean horizontal, int width, int height) throws Exception {
        ofdView.fromFile(ofd(pages)).defaultPage(defaultPage).swipeHorizontal(horizontal).load();
        ofdView.useBestQuality(true);
        // Layout gives the view its width and height; the drawing helpers size their bitmaps from
        // these, and the page sizes in pixels, offsets and tile places asserted below are taken at
        // this size.
        ofdView.layout(0, 0, width, height);
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // to the view.
        ofdView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Draws the view and gives the colours of the paths drawn. */
    private List<Integer> drawnColors() {
        final List<Integer> colors = new ArrayList<>();
        // The canvas is backed by a bitmap the size of the view. drawPath never calls super, so
        // nothing is painted and only each paint's colour is kept, in drawing order.
        ofdView.draw(new Canvas(Bitmap.createBitmap(ofdView.getWidth(), ofdView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    /** A canvas that keeps the tiles drawn on it and where, in document coordinates. */
    private static class TileCanvas extends Canvas {
        final List<Bitmap> tiles = new ArrayList<>();
        final List<RectF> places = new ArrayList<>();

        TileCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            tiles.add(bitmap);
            places.add(new RectF(dst));
        }

        int indexAt(float x, float y) {
            // The search runs from the last tile drawn backwards, so where tiles overlap the
            // topmost one wins; -1 means no tile covers the point.
            for (int i = places.size() - 1; i >= 0; i--) {
                if (places.get(i).contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Draws until the tile under the document point is in (tiles are rendered in the background). */
    private TileCanvas drawUntilRendered(float x, float y) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds plus looper time. A new canvas each round
        // means only the latest frame counts, never a tile kept from an earlier draw.
        for (int i = 0; i < 300; i++) {
            TileCanvas canvas = new TileCanvas(ofdView.getWidth(), ofdView.getHeight());
            ofdView.draw(canvas);
            if (canvas.indexAt(x, y) >= 0) {
                return canvas;
            }
            Thread.sleep(10);
            // Idling runs whatever the background renderer posted to the main thread, which is how
            // finished tiles reach the view.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no tile drawn at " + x + ", " + y);
    }

    @Test
    public void opensFileAtDefaultPageAndDrawsIt() throws Exception {
        open(3, 1, true, 420, 600);

        // Keyed by page index, with width first; 210 is in page units, since the next test maps
        // 420 view pixels onto 210 across a page.
        Map<Integer, float[]> sizes = ofdView.getMapPagesWH();
        assertEquals(3, sizes.size());
        assertEquals(210f, sizes.get(2)[0], 0.01f);
        assertEquals(1, ofdView.getCurrentPage());
        // In horizontal mode the x offset is minus the left of the default page, so page 1 starts
        // at the view's left edge.
        assertEquals(-ofdView.getHorizontalPageLeft(1), ofdView.getCurrentXOffset(), 0.01f);

        // The page is 420 x 594, centred down the view (3 pixels above it), in tiles of at most
        // 256 pixels; the stand-in renders white.
        float left = -ofdView.getCurrentXOffset();
        TileCanvas canvas = drawUntilRendered(left + 210, 300);
        int tile = canvas.indexAt(left + 210, 300);
        // The page is 594 pixels tall in a 600-pixel view, so (600 - 594) / 2 = 3 pixels sit above
        // it. The first tile row spans 3 to 259 and the second spans 259 to 515, which holds y =
        // 300. An x of 210 is below 256, so the point falls in the first column.
        assertEquals(new RectF(left, 259, left + 256, 515), canvas.places.get(tile));
        assertEquals(Color.WHITE, canvas.tiles.get(tile).getPixel(100, 100));
    }

    @Test
    public void fileThatIsNotOfdLeavesViewEmpty() throws Exception {
        File file = tmp.newFile("plain.ofd");
        java.nio.file.Files.write(file.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        final List<Throwable> errors = new ArrayList<>();
        // The errors list records each throwable passed to onError; a file that is not a zip
        // should yield exactly one.
        ofdView.fromFile(file).onError(errors::add).load();
        ofdView.layout(0, 0, 420, 600);

        assertEquals(1, errors.size());

        assertTrue(ofdView.getMapPagesWH().isEmpty());
        TileCanvas canvas = new TileCanvas(420, 600);
        ofdView.draw(canvas);
        // With no pages the view has no tiles to place, so drawing records no bitmap at all.
        assertTrue(canvas.tiles.isEmpty());
    }

    @Test
    public void findsPageUnderPoint() throws Exception {
        open(3, 0, false, 420, 900);
        // mDivider is the pixel gap between pages; the height is page 0's fitted height in view
        // pixels.
        float divider = ofdView.mDivider;
        float pageHeight = ofdView.getMapOptimalPagesWH().get(0)[1];

        assertEquals(0, ofdView.getXYPage(10, 10, false));
        assertEquals(1, ofdView.getXYPage(10, pageHeight + divider + 1, false));
        // In the divider: no page, and the lookup for a touch tries one divider lower.
        assertEquals(-1, ofdView.getXYPage(10, pageHeight + divider / 2, false));
        // Index 2 of the result is the page, as a float. Moved one divider lower, the point at
        // pageHeight + divider / 2 lands inside page 1.
        assertEquals(1f, Util.getRealXYPage(10, pageHeight + divider / 2, ofdView)[2], 0f);
        // Page coordinates: 420 px across a 210 mm page.
        float[] point = Util.getRealXYPage(100, pageHeight + divider + 50, ofdView);
        // The point is 100 pixels across and 50 below page 1's top; at 2 pixels per unit (420 /
        // 210) these become 50 and 25.
        assertEquals(50f, point[0], 0.01f);
        assertEquals(25f, point[1], 0.01f);
        // The page range at the view's edges: a divider counts for the page after it at the
        // leading edge and for the page before it at the trailing edge.
        assertEquals(1, ofdView.getPagesLoader().locateTile(-(pageHeight + divider / 2), 1).page);
        assertEquals(0, ofdView.getPagesLoader().locateTile(-(pageHeight + divider / 2), 2).page);
    }

    @Test
    public void missInHorizontalModeFallsBackToCurrentPage() throws Exception {
        // 700 pixels high against a 594-pixel page leaves 53 pixels above the page, so y = 5 is
        // off every page.
        open(3, 1, true, 420, 700);

        // Above the page, in the margin that centres it down the view.
        float[] point = Util.getRealXYPage(10 + ofdView.getHorizontalPageLeft(2), 5, ofdView);
        assertEquals(-1, ofdView.getXYPage(10 + ofdView.getHorizontalPageLeft(2), 5, false));
        // The point falls back to the current page, 1, and its y reads 0.
        assertEquals(1f, point[2], 0f);
        assertEquals(0f, point[1], 0f);
    }

    @Test
    public void drawsSearchHitsAndAnnotationsOfCurrentPageOnly() throws Exception {
        // 900 px high: page 0 is current, page 1 shows below it.
        open(2, 0, false, 420, 900);
        assertEquals(0, ofdView.getCurrentPage());
        List<OFDRect> hit = Collections.singletonList(new OFDRect(10, 10, 40, 5));
        // The third argument marks a hit; the colour expected below for the true one is the one
        // the last test names selected.
        ofdView.searchTexts.add(new SearchText(0, hit, false));
        ofdView.searchTexts.add(new SearchText(1, hit, true));
        AnnotationModel rect0 = rectModel(0);
        AnnotationModel rect1 = rectModel(1);
        ofdView.annotationModels.put(0, new ArrayList<>(Arrays.asList(rect0)));
        ofdView.annotationModels.put(1, new ArrayList<>(Arrays.asList(rect1)));

        final List<Integer> colors = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(420, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                colors.add(paint.getColor());
                super.drawPath(path, paint);
            }
        };
        ofdView.draw(canvas);

        // Only page 0's hit is drawn, though page 1 is also on screen: its colour is present,
        // while the colour for page 1's marked hit is absent.
        assertTrue(colors.contains(Color.parseColor("#6EFEF50D")));
        assertFalse(colors.contains(Color.parseColor("#6EFF1414")));
        assertNotNull(rect0.getPath());
        // A path is built only when a model is drawn, so page 1's model, which is off the current
        // page, has none yet.
        assertNull(rect1.getPath());

        // Committing keeps the shape, its points and the owner tags.
        ofdView.annotationDrawer.applyPendingAnnotations();
        assertEquals(1, added.size());
        Map<String, String> parameter = added.get(0).getParameter();
        assertEquals("0", parameter.get("shape"));
        // The boundary is given as 10, 20, 20, 10, and the end x comes out at 30, the first value
        // plus the third.
        assertEquals("30.0", parameter.get("eX"));
        assertTrue(parameter.containsKey("userID"));
        assertTrue(parameter.containsKey("dataTag"));
        assertTrue(ofdView.annotationModels.get(0).isEmpty());
        // Only the current page's pending models are committed; page 1's model stays pending.
        assertEquals(1, ofdView.annotationModels.get(1).size());
    }

    private AnnotationModel rectModel(int page) {
        AnnotationModel model = new AnnotationModel(page, 8, Color.BLUE, 2, ofdView.getPageRatio(page));
        model.setBoundary(new OFDRect(10, 20, 20, 10));
        return model;
    }

    @Test
    public void penStrokeIsDrawnAndEndingTheModeCommitsIt() throws Exception {
        open(1, 0, false, 420, 600);
        // Mode 12 lets the touches below draw a stroke, which is drawn in red before any commit.
        ofdView.setViewMode(12);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 150);
        touch(MotionEvent.ACTION_UP, 200, 150);
        assertTrue(drawnColors().contains(Color.RED));

        // Leaving the mode for 0 starts the commit of the stroke; nothing reaches the added list
        // until the main looper has run.
        ofdView.setViewMode(0);
        // The stroke is scanned on background threads and handed over on the main thread.
        for (int i = 0; i < 300 && added.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, added.get(0).getType());
        assertEquals(0, added.get(0).getAppearance().getPageIndex());
        // Once committed, the stroke's pending path is gone from annoPaths.
        assertTrue(ofdView.annoPaths.isEmpty());
    }

    @Test
    public void listenersHearLoadPagesDrawingAndTouches() throws Exception {
        final List<String> calls = new ArrayList<>();
        ofdView.fromFile(ofd(3)).defaultPage(1)
                .onLoad(count -> calls.add("load " + count))
                .onPageChange((page, total) -> calls.add("page " + page + "/" + total))
                .onPageScroll((page, offset) -> calls.add("scroll " + page))
                .onDraw((canvas, width, height, page) -> calls.add("drawn " + page + " " + width))
                .onSingleTouch(() -> calls.add("tap"))
                .onFinger(new OnFingerListener() {
                    public void touch(MotionEvent event) {
                    }

                    public void fingerTouch(boolean down) {
                        calls.add("finger " + down);
                    }
                }).load();
        // Laying out with no useBestQuality call is enough for the view to report its load, page,
        // scroll and draw events.
        ofdView.layout(0, 0, 420, 600);
        drawnColors();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);

        // The order is the contract: load with the page count, then the page change to the default
        // page, scroll, the draw callback with the view's width, and for one tap the finger down,
        // finger up and finally the single-touch event.
        assertEquals(Arrays.asList("load 3", "page 1/3", "scroll 1", "drawn 1 420.0", "finger true", "finger false", "tap"), calls);
    }

    @Test
    public void shapeDrawnInModeCarriesUserTags() throws Exception {
        final List<String> thumbnails = new ArrayList<>();
        // The user and data tags given at load are stamped on every annotation the view commits;
        // the thumbnail listener counts commits that change the page.
        ofdView.fromFile(ofd(1)).userID("u1").dataTag("t1").onThumbnailChanged(() -> thumbnails.add("0")).load();
        ofdView.layout(0, 0, 420, 600);
        ofdView.setViewMode(8);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 150, 120);
        touch(MotionEvent.ACTION_UP, 150, 120);
        // The shape is drawn before the mode ends, as the pen test also does.
        drawnColors();
        ofdView.setViewMode(0);

        Map<String, String> parameter = added.get(0).getParameter();
        assertEquals("u1", parameter.get("userID"));
        assertEquals("t1", parameter.get("dataTag"));
        // userIdDataTag accepts the annotation for this view, its tags matching those set at load.
        assertTrue(Util.userIdDataTag(added.get(0), ofdView));
        assertEquals(1, thumbnails.size());
    }

    @Test
    public void searchWithNoHitClearsEarlierHits() throws Exception {
        open(1, 0, false, 420, 600);
        int selected = Color.parseColor("#6EFF1414");
        ofdView.searchTexts.add(new SearchText(0, Collections.singletonList(new OFDRect(10, 10, 40, 5)), true));
        assertTrue(drawnColors().contains(selected));

        // The text is in no page of the file, so the search finds nothing; the earlier hit list is
        // still emptied and its highlight is no longer drawn.
        ofdView.search("absent");
        assertTrue(ofdView.searchTexts.isEmpty());
        assertFalse(drawnColors().contains(selected));
    }
}
