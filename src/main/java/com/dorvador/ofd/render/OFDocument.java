/*
 * Opens an OFD file through a native renderer and exposes document-level queries (metadata,
 * permissions, page count, search, save, export) and per-page handles. OFDocument owns one
 * RenderBackend, created lazily by open() and released by close(). Every query, page and operator
 * forwards to that shared renderer, so none may be used after close. OFDPage objects hold only a
 * page index and a cached info map and are created on demand by getPageAt or getCoverPage.
 * Operators are cached per class on the document, and annotation operators per page.
 */
package com.dorvador.ofd.render;

import android.util.Log;

import com.dorvador.ofd.render.impl.NativeRender;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDAttachment;
import com.dorvador.ofd.render.model.OFDBookmark;
import com.dorvador.ofd.render.model.OFDGraphUnit;
import com.dorvador.ofd.render.model.OFDOutline;
import com.dorvador.ofd.render.model.OFDSemantic;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.util.Operator;
import com.dorvador.ofd.render.util.Searcher;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OFDocument implements Closeable {
    //document info key
    public static final String INFO_TITLE = "Title";
    public static final String INFO_ABSTRACT = "Abstract";
    public static final String INFO_SUBJECT = "Subject";
    public static final String INFO_AUTHOR = "Author";
    public static final String INFO_CREATION_DATE = "CreationDate";
    public static final String INFO_KEYWORDS = "Keywords";
    public static final String INFO_CREATOR = "Creator";
    public static final String INFO_CREATOR_VERSION = "CreatorVersion";
    public static final String INFO_MOD_DATE = "ModDate";
    public static final String INFO_DOC_USAGE = "DocUsage";
    public static final String INFO_COVER = "Cover";
    public static final String INFO_DOCID = "DocID";
    public static final String INFO_CUSTOM_DATAS = "CustomDatas";

    //permission key
    public static final String PERM_PRINT_SCREEN = "PrintScreen";
    public static final String PERM_PRINTABLE = "Printable";
    public static final String PERM_PRINT_COPIES = "Copies";
    public static final String PERM_ANNOT = "Annot";
    public static final String PERM_EDIT = "Edit";
    public static final String PERM_EXPORT = "Export";
    public static final String PERM_SIGNATURE = "Signature";
    public static final String PERM_WATERMARK = "Watermark";
    public static final String PERM_START_DATE = "StartDate";
    public static final String PERM_END_DATE = "EndDate";

    public static final String RENDER_TYPE_JPG = "jpg";
    public static final String RENDER_TYPE_PNG = "png";
    public static final String RENDER_TYPE_WEBP = "webp";
    public static final String RENDER_TYPE_BMP = "bmp";
    /**
     * Default resolution for the deprecated render overloads that take no dpi; being a public
     * mutable static, a change affects every document.
     */
    public static int DPI = 96;
    /**
     * Null before open() and after close(); every other method dereferences it, so they need an
     * open document.
     */
    private volatile RenderBackend renderer;
    private Map<Class, Operator> operators;
    private int pageCount = -1;
    private File file;

    public OFDocument(File file) {
        this.file = file;
    }


    /**
     * Stores the license text and code in static fields of NativeRender, shared by all documents.
     * The code is upper-cased, so it must not be null.
     */
    public static void setLicense(String license, String code) {
        NativeRender.licenseInfo = license;
        NativeRender.licenseCode = code.toUpperCase();
    }

    /**
     * Rejects anything that is not a readable regular file before the native renderer is created,
     * so a directory or missing path fails here with IOException.
     */
    public static OFDocument open(File file) throws RenderException, IOException {
        if (!file.isFile() || !file.canRead())
            throw new IOException("OFD is not readable");

        OFDocument document = new OFDocument(file);
        document.open();
        return document;
    }

    public void open() throws RenderException {
        // Double-checked lock so only one renderer is created; the field is volatile, so a renderer
        // is seen only once it is built.
        if (renderer == null) synchronized (this) {
            if (renderer == null)
                renderer = new NativeRender(file);
        }
    }

    public Map<String, Object> info() {
        // PAGE_NONE (-1) as the info type asks for document-level metadata rather than a page.
        return renderer.info(RenderBackend.PAGE_NONE);
    }

    public Map<String, Object> permission() {
        // Integer flags become Boolean, true only for 1, so {Printable=1, Edit=0} turns into
        // {Printable=true, Edit=false}. Copies stays a number, and non-Integer values are left as
        // they are. The map from the renderer is changed in place.
        Map<String, Object> map = renderer.info(RenderBackend.INFO_PERM);
        if (map == null) return null;
        Integer one = Integer.valueOf(1);
        //Copies don't process
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (!(value instanceof Integer) || key.equals(PERM_PRINT_COPIES))
                continue;

            map.put(key, one.equals(value));
        }

        return map;
    }

    public int getPageCount() {
        // -1 means not yet asked. The count is cached; delete() clears it.
        if (pageCount == -1)
            pageCount = renderer.count();

        // A negative count from the renderer is reported as 0, while the raw value stays cached.
        return Math.max(0, pageCount);
    }

    /**
     * Clamps index into 0..count-1, e.g. 7 on a 5-page document becomes 4; with no pages the
     * result is -1.
     */
    private OFDPage createPage(int index) {
        int count = getPageCount();
        index = Math.min(Math.max(0, index), count - 1);
        return new OFDPage(index);
    }

    public OFDPage getCoverPage() {
        return createPage(0);
    }

    /**
     * Unlike createPage, this rejects out-of-range indexes instead of clamping. Each call returns
     * a new OFDPage, so cached page info is not shared between calls.
     */
    public OFDPage getPageAt(int index) {
        int count = getPageCount();
        if (index < 0 || index >= count)
            throw new IndexOutOfBoundsException("Index " + index + " is out of " + pageCount);

        return createPage(index);
    }

    public List<OFDTextLine> search(String text, int startPage) {
        // Searches one page only, with case-sensitive, whole-word, half-width-sensitive and
        // neighbor options all on.
        return search(text, startPage, startPage, true, true, true);
    }

    /**
     * @param text         Key word.
     * @param startPage    Search range.
     * @param endPage      Search range.
     * @param caseSense    If search case sensitive.
     * @param wholeWord    If search a whole word.
     * @param halfWordSens If search strictly per half word.
     * @return The text lines that contain result text.
     * @see #search(String, int, int, boolean, boolean, boolean, boolean)
     */

    @Deprecated
    public List<OFDTextLine> search(String text, int startPage, int endPage, boolean caseSense, boolean wholeWord, boolean halfWordSens) {
        return search(text, startPage, endPage, caseSense, wholeWord, halfWordSens, true);
    }


    @Deprecated
    public List<OFDTextLine> search(String text, int startPage, int endPage, boolean caseSense, boolean wholeWord, boolean halfWordSens, boolean neighbor) {
        // Packs the boolean options and page range into a Searcher and delegates to
        // search(Searcher).
        Searcher.Config config = Searcher.newConfig().caseSensitive(caseSense).wholeWord(wholeWord).sbcSensitive(halfWordSens).neighbor(neighbor);
        Searcher.Range range = Searcher.newRange().pageStart(startPage).pageEnd(endPage);
        return search(new Searcher(text, config, range));
    }

    public List<OFDTextLine> search(Searcher searcher) {
        // The Searcher supplies the text, page range, a starting index and the combined option
        // flag, all passed to the renderer unchanged.
        return renderer.search(searcher.text(), searcher.startPage(), searcher.endPage(), searcher.index(), searcher.flag());
    }

    public void setBackground(int color) {
        renderer.background(color);
    }

    public void save() {
        renderer.save(null);
    }

    public void saveAs(File file) {
        renderer.save(file);
    }

    @Override
    public synchronized void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
            // The cached operators hold the closed renderer; open() makes a new one.
            operators = null;
        }
    }

    /**
     * Numbers convert directly, and anything else is parsed from its trimmed string. Null or
     * unparsable input returns def, e.g. " 210.5 " gives 210.5 and "abc" gives def.
     */
    private static float toFloat(Object value, float def) {
        if (value != null) {
            if (value instanceof Number)
                def = ((Number) value).floatValue();
            else try {
                def = Float.valueOf(String.valueOf(value).trim());
            } catch (Exception e) {
            }
        }
        return def;
    }

    /**
     * Only the five document-level model classes get an operator. It is built on the current
     * renderer and cached per class; any other class returns null without being cached.
     */
    public synchronized <M> Operator<M> operator(Class<M> clz) {
        if (operators == null)
            operators = new HashMap<>();

        Operator operator = operators.get(clz);
        if (operator == null) {
            if (clz == OFDBookmark.class)
                operator = new Operator.Bookmark(renderer);
            else if (clz == OFDOutline.class)
                operator = new Operator.Outline(renderer);
            else if (clz == OFDSemantic.class)
                operator = new Operator.Semantic(renderer);
            else if (clz == OFDSignature.class)
                operator = new Operator.Signature(renderer);
            else if (clz == OFDAttachment.class)
                operator = new Operator.Attachment(renderer);

            if (operator != null)
                operators.put(clz, operator);
        }
        return operator;
    }

    public boolean export(String type, File file) {
        return renderer.export(type, file);
    }


    /**
     * Builds a map from page index to {width, height} by creating a new page per index, so each
     * page's info is fetched from the renderer here. The elapsed milliseconds are written to the
     * Android log.
     */
    public Map<Integer, float[]> getPagesWidthHeight() {
        long s = System.currentTimeMillis();
        Map<Integer, float[]> map = new HashMap<>();
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            OFDPage page = getPageAt(i);
            float[] f = {page.getPageWidth(), page.getPageHeight()};
            map.put(i, f);
        }

        Log.i("Test", "PagesWidthHeight  " + (System.currentTimeMillis() - s));
        return map;
    }

    /**
     * A handle to one page index that forwards to the enclosing document's renderer. verify()
     * refuses rendering and the first info lookup once the page is closed.
     */
    public class OFDPage implements Closeable {
        private Map<String, Object> info;
        private boolean prepared;
        private boolean closed;
        private Map<Class, Operator> operators;
        private int index;

        private OFDPage(int index) {
            this.index = index;
        }

        public OFDocument document() {
            return OFDocument.this;
        }

        public void prepare() {
            prepared = true;
        }

        /**
         * Page info is fetched once and cached. verify() runs only on that first fetch, so a page
         * closed after its info was cached still answers rotate() and size().
         */
        private Map<String, Object> pageInfo() throws RenderException {
            if (info == null) {
                verify();
                info = OFDocument.this.renderer.info(index);
            }
            return info;
        }

        private void verify() {
            if (closed)
                throw new IllegalStateException("Page already closed");

            if (!prepared)
                prepare();
        }

        public int rotate() {
            Map<String, Object> map = null;
            try {
                map = pageInfo();
            } catch (RenderException e) {
                e.printStackTrace();
            }
            // Missing info gives 0; a rotate value such as 90.0 or "90" is rounded to an int.
            return map == null ? 0 : Math.round(toFloat(map.get("rotate"), 0));
        }

        /**
         * @return array {float:width,float:height}
         */
        public float[] size() {
            Map<String, Object> map = null;
            try {
                map = pageInfo();
            } catch (RenderException e) {
                e.printStackTrace();
            }
            // Null when info could not be read; a missing or unparsable width or height gives -1
            // in its slot.
            return map == null ? null : new float[]{
                    toFloat(map.get("width"), -1),
                    toFloat(map.get("height"), -1)};
        }

        /**
         * @param x      The x position of the area.
         * @param y      The y position of the area.
         * @param width  The width from x.
         * @param height The height from y.
         * @return The text lines in the area.
         */
        public List<OFDTextLine> select(float x, float y, float width, float height) {
            // Coordinates are passed to the renderer as given, and the closed flag is not checked
            // here.
            return OFDocument.this.renderer.select(index, x, y, width, height);
        }

        public OFDGraphUnit find(String id) {
            return OFDocument.this.renderer.findByID(index, id);
        }

        public List<OFDGraphUnit> list(int subType) {
            return OFDocument.this.renderer.listUnit(index, subType);
        }


        @Deprecated
        public byte[] render(float x, float y, float width, float height) throws RenderException {
            return render(x, y, width, height, DPI);
        }

        public byte[] render(float x, float y, float width, float height, float dpi) throws RenderException {
            verify();
            return OFDocument.this.renderer.render(index, x, y, width, height, dpi);
        }

        public boolean renderTo(File image, String type, float dpi) throws RenderException {
            // Passes origin 0,0 and -1 for both draw sizes to the full overload.
            return renderTo(image, type, 0f, 0f, -1f, -1f, dpi);
        }

        @Deprecated
        public boolean renderTo(File image, String type, float x, float y, float width, float height) throws RenderException {
            return renderTo(image, type, x, y, width, height, DPI);
        }

        public boolean renderTo(File image, String type, float x, float y, float drawWidth, float drawHeight, float dpi) throws RenderException {
            verify();
            // A bare name has no parent of its own; its absolute form gives the working folder.
            if (!image.getAbsoluteFile().getParentFile().exists())
                image.getAbsoluteFile().getParentFile().mkdirs();

            // Normalises the type: null or an unsupported name such as gif becomes png, and jpeg
            // in any case becomes jpg, so the renderer only sees the four RENDER_TYPE_ values.
            if (type == null)
                type = RENDER_TYPE_PNG;
            else {
                type = type.toLowerCase();
                if (type.equals("jpeg"))
                    type = RENDER_TYPE_JPG;

                if (!(type.equals(RENDER_TYPE_PNG) ||
                        type.equals(RENDER_TYPE_JPG) ||
                        type.equals(RENDER_TYPE_BMP) ||
                        type.equals(RENDER_TYPE_WEBP)))
                    type = RENDER_TYPE_PNG;
            }

            return OFDocument.this.renderer.render(index, image, type, x, y, drawWidth, drawHeight, dpi);
        }


        /**
         * Only OFDAnnotation yields an operator, bound to this page index; for other classes null
         * is stored and returned.
         */
        public synchronized <M> Operator<M> operator(Class<M> clz) {
            if (operators == null)
                operators = new HashMap<>();

            Operator operator = operators.get(clz);
            if (operator == null) {
                if (clz == OFDAnnotation.class)
                    operator = new Operator.Annot(OFDocument.this.renderer, index);

                operators.put(clz, operator);
            }
            return operator;
        }

        public boolean delete() {
            // Marked closed before deleting, so this handle cannot be used even if the delete
            // fails. Indexes of later pages may shift, and the page count is asked again.
            closed = true;
            pageCount = -1;
            return OFDocument.this.renderer.delete(index);
        }


        @Override
        public void close() {
            // Closing twice has no effect, and close leaves the renderer alone, since the document
            // owns it.
            if (!closed) {
                closed = true;
                prepared = false;
            }
        }

        /**
         * @return return page width.
         */
        public float getPageWidth() {
            // Returns 0 if the info lookup failed or gave null, and -1 if width is missing or
            // unparsable. Before info is cached, a closed page throws IllegalStateException from
            // verify, which is not caught.
            float width = 0;
            try {
                prepare();
                Map<String, Object> map = pageInfo();
                if (map != null) {
                    width = toFloat(map.get("width"), -1);
                }
            } catch (RenderException e) {
                e.printStackTrace();
            }
            return width;
        }

        /**
         * @return return page height.
         */
        public float getPageHeight() {
            // Same fallbacks as getPageWidth: 0 without info, -1 for a missing or unparsable
            // height.
            float height = 0;
            try {
                prepare();
                Map<String, Object> map = pageInfo();
                if (map != null) {
                    height = toFloat(map.get("height"), -1);
                }
            } catch (RenderException e) {
                e.printStackTrace();
            }
            return height;
        }
    }
}
