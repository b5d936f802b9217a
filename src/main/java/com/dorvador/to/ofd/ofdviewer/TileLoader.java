package com.dorvador.to.ofd.ofdviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.util.BitmapUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Renders the pages of an OFDView in square tiles at the current zoom, on one background thread,
 * and keeps the most recently drawn tiles. Tiles are in page pixels at the current zoom.
 */
public class TileLoader {
    private static final String TAG = TileLoader.class.getSimpleName();
    /**
     * Tiles are square, 256 page pixels a side; the last row and column of a page may be narrower.
     */
    static final int TILE_SIZE = 256;
    /**
     * At 4 bytes per pixel a full tile is 262,144 bytes, so 64 tiles hold about 16 MB.
     */
    private static final int CACHE_SIZE = 64;

    /**
     * One tile of a page: its page index and its row and column in the page's tile grid.
     */
    public static class TileKey {
        public final int page;
        public final int row;
        public final int col;

        TileKey(int page, int row, int col) {
            this.page = page;
            this.row = row;
            this.col = col;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TileKey)) {
                return false;
            }
            TileKey key = (TileKey) o;
            return page == key.page && row == key.row && col == key.col;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal keys always hash alike.
            return (page * 31 + row) * 31 + col;
        }
    }

    private final OFDView ofdView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Least recently drawn tiles go first once the cache is full.
    private final Map<TileKey, Bitmap> tiles = new LinkedHashMap<TileKey, Bitmap>(CACHE_SIZE, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<TileKey, Bitmap> eldest) {
            // Runs after each put, so the cache never holds more than 64 tiles; get() in drawPage
            // counts as a use.
            return size() > CACHE_SIZE;
        }
    };
    /**
     * Keys queued but not yet returned, so a tile is never queued twice; removed only in the
     * main-looper post.
     */
    private final Set<TileKey> pending = new HashSet<>();
    /**
     * Results come back through the main looper, so tiles and pending only change on that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    // Bumped by clear(), so tiles rendered for an earlier zoom or document are dropped.
    private int generation;

    TileLoader(OFDView ofdView) {
        this.ofdView = ofdView;
    }

    /**
     * The tile at a scroll offset along the scroll axis (offsets are 0 or negative, so the position
     * in the document is -offset). A position in the divider between two pages gives the later page
     * for edge 1 (leading edge) and the earlier page for edge 2 (trailing edge).
     */
    public TileKey locateTile(float offset, int edge) {
        float pos = -offset;
        int count = ofdView.getMapOptimalPagesWH().size();
        for (int page = 0; page < count; page++) {
            float start = pageStart(page);
            if (pos < start) {
                // A position before the first page has no earlier page, so it always gives page 0.
                return tileAt(edge == 1 || page == 0 ? page : page - 1, pos);
            }
            if (pos <= start + pageLength(page)) {
                return tileAt(page, pos);
            }
        }
        // A position past the last page gives the last page.
        return tileAt(Math.max(0, count - 1), pos);
    }

    private TileKey tileAt(int page, float pos) {
        // A page 600 pixels long gives ceil(600 / 256) = 3 tiles, indexes 0 to 2.
        int tiles = (int) Math.ceil(pageLength(page) / TILE_SIZE);
        // Clamped so a position just outside the page still maps to its first or last tile.
        int index = Math.max(0, Math.min(tiles - 1, (int) ((pos - pageStart(page)) / TILE_SIZE)));
        // Only the tile index along the scroll axis is found; the other index is 0.
        return ofdView.isSwipeVertical() ? new TileKey(page, index, 0) : new TileKey(page, 0, index);
    }

    private float pageStart(int page) {
        return ofdView.isSwipeVertical() ? ofdView.getVerticalPageTop(page)
                : ofdView.getHorizontalPageLeft(page) + ofdView.calculateGap(page, true);
    }

    private float pageLength(int page) {
        float[] size = ofdView.getMapOptimalPagesWH().get(page);
        return ofdView.toCurrentScale(ofdView.isSwipeVertical() ? size[1] : size[0]);
    }

    /**
     * Draws the tiles of the page that lie in the visible area (both in document coordinates) and
     * asks for those not rendered yet.
     */
    void drawPage(Canvas canvas, int page, RectF bounds, RectF visible) {
        // A page 600 wide gives 3 columns, the last 600 - 512 = 88 wide.
        int cols = (int) Math.ceil(bounds.width() / TILE_SIZE);
        int rows = (int) Math.ceil(bounds.height() / TILE_SIZE);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Clipped to the page, so an edge tile is drawn and rendered at its smaller size.
                RectF dst = new RectF(bounds.left + col * TILE_SIZE, bounds.top + row * TILE_SIZE,
                        Math.min(bounds.right, bounds.left + (col + 1) * TILE_SIZE),
                        Math.min(bounds.bottom, bounds.top + (row + 1) * TILE_SIZE));
                // Tiles outside the visible area are neither drawn nor requested.
                if (!RectF.intersects(dst, visible)) {
                    continue;
                }
                TileKey key = new TileKey(page, row, col);
                Bitmap bitmap = tiles.get(key);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, dst, paint);
                } else {
                    request(key, dst.width(), dst.height());
                }
            }
        }
    }

    private void request(final TileKey key, final float width, final float height) {
        final OFDocument document = ofdView.document;
        // add returns false when the tile is already queued.
        if (document == null || !pending.add(key)) {
            return;
        }
        // Created on first use and again after shutdown().
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        // Page pixels per millimetre at the current zoom; the renderer takes millimetres and a dpi.
        final float ratio = ofdView.getPageRatio(key.page);
        final boolean bestQuality = ofdView.bestQuality;
        // Read on the calling thread; compared with generation when the result comes back.
        final int gen = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Pixels divided by ratio give millimetres, and ratio * 25.4 is the dpi: at 4
                    // px/mm, column 2 starts at 512 / 4 = 128 mm and the dpi is 101.6.
                    byte[] bytes = document.getPageAt(key.page).render(key.col * TILE_SIZE / ratio,
                            key.row * TILE_SIZE / ratio, width / ratio, height / ratio, ratio * 25.4f);
                    if (bytes != null) {
                        bitmap = BitmapUtil.Bytes2Bitmap(bytes);
                        if (!bestQuality) {
                            // RGB_565 takes 2 bytes per pixel instead of 4 and keeps no alpha.
                            bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Page " + key.page + " tile not rendered", e);
                }
                final Bitmap tile = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result from before clear() is dropped; clear() has already emptied
                        // pending.
                        if (gen != generation) {
                            return;
                        }
                        // Removed even when rendering failed, so the next draw asks for the tile
                        // again.
                        pending.remove(key);
                        if (tile != null) {
                            tiles.put(key, tile);
                            // Redraws only when a tile was added.
                            ofdView.invalidate();
                        }
                    }
                });
            }
        });
    }

    /**
     * Drops the tiles of the page that overlap the area (page pixels at the current zoom), so they
     * are rendered again; may be called from any thread.
     */
    void dropTiles(final int page, final RectF area) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy because removing from the map while iterating its key set
                // throws ConcurrentModificationException.
                for (TileKey key : new HashSet<>(tiles.keySet())) {
                    // Always a full tile, even where the page edge makes the real tile smaller.
                    RectF tile = new RectF(key.col * TILE_SIZE, key.row * TILE_SIZE, (key.col + 1) * TILE_SIZE, (key.row + 1) * TILE_SIZE);
                    if (key.page == page && RectF.intersects(tile, area)) {
                        tiles.remove(key);
                    }
                }
            }
        });
    }

    /**
     * Forgets every tile, for a new zoom or document.
     */
    void clear() {
        generation++;
        tiles.clear();
        // Lets tiles asked for before the clear be asked again.
        pending.clear();
    }

    void shutdown() {
        clear();
        if (executor != null) {
            // Tasks already queued still run; their results are dropped because clear() bumped
            // generation.
            executor.shutdown();
            executor = null;
        }
    }
}
