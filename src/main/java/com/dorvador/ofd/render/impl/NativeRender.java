/*
 * Wraps a native OFD rendering library behind the RenderBackend API. Each native call returns an
 * int status, and any data produced is stored in the shared `mediator` map by DataReply under a
 * key built from request type and page; waitReply checks the status and then removes that key's
 * value. The native libraries load once per process in a static initializer, and open must succeed
 * before the other calls. Reflection helpers such as NewModel, SetValue, GetValue and CallMethod
 * build and read model objects by class, field or method name.
 */
package com.dorvador.ofd.render.impl;

import android.util.Log;

import com.dorvador.ofd.nativ.io.NativeStream;
import com.dorvador.ofd.render.RenderBackend;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.ofd.render.awt.Color;
import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDAttachment;
import com.dorvador.ofd.render.model.OFDBookmark;
import com.dorvador.ofd.render.model.OFDGraphUnit;
import com.dorvador.ofd.render.model.OFDOutline;
import com.dorvador.ofd.render.model.OFDSemantic;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.model.OFDTree;
import com.dorvador.ofd.render.model.gu.OFDText;
import com.dorvador.ofd.render.util.ExtendedGeneralPath;
import com.dorvador.ofd.render.util.NopLock;
import com.dorvador.ofd.render.util.PathUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("unchecked")
public class NativeRender extends RenderBackend {
    /**
     * Set only after every library has loaded and Init has returned; if anything throws, it stays
     * false and open later fails with CODE_LIBRARY_ERROR.
     */
    private static boolean initiated = false;
    /**
     * Shared by all instances; both render methods hold it around their native page-render calls.
     */
    private static Lock lock = new NopLock();
    private static final String TAG = "Test";

    /**
     * Runs once from the static block; being synchronized and guarded by `initiated`, it does
     * nothing on a repeated call after success.
     */
    private static synchronized void loadAndInit() {
        if (!initiated) {
            try {
                // Boolean.valueOf yields false when the property is absent or is any text other
                // than "true" ignoring case.
                jniLogSupport = Boolean.valueOf(System.getProperty("NativeLibrary.Log"));
                // Libraries load in this fixed order; a failure at any step skips the rest and
                // Init.
                System.loadLibrary("crypto");
                System.loadLibrary("sw3");
                System.loadLibrary("ofdrender");
                System.loadLibrary("gnustl_shared");
                Log.i(TAG, "Native library load finish");
                long tst = System.currentTimeMillis();
                Init(null);
                Log.i(TAG, "Init 耗时 " + (System.currentTimeMillis() - tst));
                Log.i(TAG, "Render init finish");
                initiated = true;
            } catch (Throwable e) {
                Log.i(TAG, "" + e.getMessage());
            }
        }
    }

    static {
        loadAndInit();
    }

    private static final Color WHITE = new Color(255, 255, 255);

    /**
     * Status that every native call returns on success; any other value is treated as an error
     * code by checkReturn.
     */
    private static final int RET_OK = 1;
    private static final int TYPE_META = 0;
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_OUTLINE = 2;
    private static final int TYPE_SEMANTIC = 3;
    private static final int TYPE_SIGNATURE = 4;
    private static final int TYPE_BOOKMARK = 5;
    private static final int TYPE_PAGE_INFO = 6;
    private static final int TYPE_RENDER = 7;
    private static final int TYPE_SELECT = 8;
    private static final int TYPE_FIND = 9;
    private static final int TYPE_ANNOTATION = 10;
    private static final int TYPE_LIST_GU = 11;
    private static final int TYPE_ATTACHMENT = 12;
    private static final int TYPE_PERMISSION = 13;

    /**
     * Level codes the native side passes to the Log callback.
     */
    private static final int LOG_LV_DEBUG = 3;
    private static final int LOG_LV_INFO = 4;
    private static final int LOG_LV_WARN = 5;
    private static final int LOG_LV_ERROR = 6;

    public static boolean jniLogSupport;
    public static String licenseInfo = null;
    public static String licenseCode = null;
    /**
     * Reply slots keyed by dataKey; a concurrent map, since replies are stored and removed through
     * DataReply and waitReply.
     */
    private Map<Integer, Object> mediator;
    private long rid;
    private Color background;

    /**
     * Calls Exit only if init succeeded, but leaves `initiated` set, so later opens still pass the
     * library check.
     */
    public static synchronized void dispose() {
        if (initiated) {
            Exit();
        }
        Log.i(TAG, "Render exit");
    }

    /**
     * Turns backslashes into slashes, then collapses each run of slashes to one, e.g. "a\\\\b//c"
     * becomes "a/b/c"; null stays null.
     */
    private static String normalize(String path) {
        return path == null ? null : path.replace('\\', '/').replaceAll("/+", "/");
    }

    /**
     * `type` must be non-null, since it is lowercased before the try; "JPEG" and "jpeg" both
     * become "jpg". The quality argument is always 0 here.
     */
    public static boolean compress(NativeStream src, NativeStream dst, String type) {
        type = type.toLowerCase();
        if ("jpeg".equals(type)) {
            type = "jpg";
        }
        try {
            return RET_OK == ProcessImage(src, dst, 0, type);
        } finally {
            IOUtils.closeQuietly(src);
            IOUtils.closeQuietly(dst);
        }
    }

    public NativeRender(File ofd) throws RenderException {
        super(ofd);
    }

    @Override
    protected void postConstruct() {
        // -1 marks that no native render id has been assigned.
        rid = -1;
        mediator = new ConcurrentHashMap<>();
    }

    private void checkOpen() throws RenderException {
        if (!opened) {
            throw new RenderException("OFD is not opened", RenderException.CODE_DOCUMENT_NULL);
        }
    }

    /**
     * Throws with the native status code as the error code and the args joined into one string as
     * extra text; with no args the varargs array is empty, so extra is "". Returns true only on
     * RET_OK, which lets callers use it in conditions.
     */
    private boolean checkReturn(int ret, String... args) throws RenderException {
        if (RET_OK != ret) {
            String extra = null;
            if (args != null) {
                extra = "";
                for (String arg : args) {
                    extra = extra.concat(arg);
                }
            }
            throw new RenderException(ret, extra);
        }
        return true;
    }

    /**
     * Any non-Map reply, including null from a failed call, becomes an immutable empty map, so
     * callers never see null.
     */
    private <K, V> Map<K, V> toMap(Object o) {
        return (o instanceof Map) ? ((Map<K, V>) o) : Collections.<K, V>emptyMap();
    }

    private <T> List<T> toList(Object o) {
        return (o instanceof List) ? ((List<T>) o) : Collections.<T>emptyList();
    }

    @Override
    protected boolean open() throws RenderException {
        if (!initiated) {
            throw new RenderException("Native library not loaded or init failed", RenderException.CODE_LIBRARY_ERROR);
        }
        // The native side gets a slash-normalized absolute path; a non-OK status throws rather
        // than returning false.
        boolean ok = checkReturn(Open(normalize(ofd.getAbsolutePath())));
        if (ok) {
            Log.i(TAG, "Render id is {}" + rid);
        }
        return ok;
    }

    /**
     * Packs type and page into one key: type 7 at page 3 gives 7000003, while PAGE_NONE gives just
     * the type. Keys stay distinct only while page is below 1000000.
     */
    private int dataKey(int type, int page) {
        return page != PAGE_NONE ? 1000000 * type + page : type;
    }

    /**
     * Status is checked first; only on success is the reply removed from mediator, so a stored
     * reply is consumed once and the next request of the same type and page starts empty.
     */
    private Object waitReply(int type, int page, Invoker invoker) throws RenderException {
        checkOpen();
        Object ret = null;
        if (checkReturn(invoker.invoke(), "Page " + page)) {
            ret = mediator.remove(dataKey(type, page));
        }
        return ret;
    }

    private Object inform(final int page, final int type) {
        return inform(page, type, null);

    }

    /**
     * Errors, including an unopened document, are logged and yield null, which the callers turn
     * into empty maps or lists.
     */
    private Object inform(final int page, final int type, final Object param) {
        Object ret = null;
        try {
            ret = waitReply(type, page, new Invoker() {
                @Override
                public int invoke() {
                    return Inform(page, type, param);
                }
            });
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return ret;
    }


    @Override
    public Map<String, Object> info(int page) {
        // INFO_PERM is tested first; any other negative value selects document metadata, and zero
        // or more selects that page's info.
        if (page == INFO_PERM) {
            return this.<String, Object>toMap(inform(PAGE_NONE, TYPE_PERMISSION));
        } else {
            if (page < 0) {
                return this.<String, Object>toMap(inform(PAGE_NONE, TYPE_META));
            } else {
                return this.<String, Object>toMap(inform(page, TYPE_PAGE_INFO));
            }
        }
    }

    @Deprecated
    public void loadPage(int index, boolean async) throws RenderException {
        checkOpen();
        checkReturn(LoadPage(index, async));
    }


    @Override
    public <T> List<T> list(final Class<T> clazz, final int page, final Object obj) {
        final int type;
        final int anchor;
        // Outlines, semantics, signatures, bookmarks and attachments are document-wide, so they
        // use PAGE_NONE as the key's page part.
        if (clazz == OFDOutline.class) {
            type = TYPE_OUTLINE;
            anchor = PAGE_NONE;
        } else if (clazz == OFDSemantic.class) {
            type = TYPE_SEMANTIC;
            anchor = PAGE_NONE;
        } else if (clazz == OFDSignature.class) {
            type = TYPE_SIGNATURE;
            anchor = PAGE_NONE;
        } else if (clazz == OFDBookmark.class) {
            type = TYPE_BOOKMARK;
            anchor = PAGE_NONE;
        } else if (clazz == OFDAttachment.class) {
            type = TYPE_ATTACHMENT;
            anchor = PAGE_NONE;
        } else if (clazz == OFDAnnotation.class) {
            // Annotations are per page; a negative page returns empty without calling native code.
            if (page < 0) {
                Log.w(TAG, "List annotation, but page index is {}" + page);
                return Collections.<T>emptyList();
            } else {
                type = TYPE_ANNOTATION;
                anchor = page;
            }
        } else {
            // Unknown classes still reach the native side with type -1, and whatever is stored
            // under key -1 comes back through toList.
            type = -1;
            anchor = PAGE_NONE;
        }
        return this.<T>toList(inform(anchor, type, obj));
    }

    @Override
    public boolean operate(int operation, int page, Object obj) {
        boolean success = false;
        try {
            checkOpen();
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
            return success;
        }
        int type = -1;
        if (obj instanceof OFDAnnotation) {
            type = TYPE_ANNOTATION;
        } else if (obj instanceof OFDBookmark) {
            type = TYPE_BOOKMARK;
        } else if (obj instanceof OFDSignature) {
            type = TYPE_SIGNATURE;
        }
        if (type >= 0) {
            // Operations lock on the document's File object, so concurrent operate calls on one
            // instance run one at a time.
            synchronized (ofd) {
                if (RET_OK == Operate(page, type, operation, obj)) {
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public List<OFDTextLine> search(final String text, final int start, final int end, final int index, final int flag) {
        Object ret = null;
        try {
            // Search results are document-wide, so the reply key is TYPE_SEARCH alone.
            ret = waitReply(TYPE_SEARCH, PAGE_NONE, new Invoker() {
                @Override
                public int invoke() {
                    return Search(text, start, end, index, flag);
                }
            });
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return toList(ret);
    }

    @Override
    public void background(int background) {
        Background(background);
    }

    /**
     * Creates missing parent directories before the native export; a null file returns false
     * without calling native code.
     */
    @Override
    public boolean export(String entry, File file) {
        boolean ret = false;
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                ret = checkReturn(ExportEntry(entry, file.getAbsolutePath()));
            } catch (RenderException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return ret;
    }

    private static native int Exit();

    private static native int Init(String bound);

    @Override
    public int count() {
        int num = 0;
        try {
            checkOpen();
            num = Count();
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return num;
    }

    @Override
    public boolean delete(int pos) {
        boolean ret = false;
        try {
            checkOpen();
            ret = checkReturn(DeletePage(pos));
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * The image bytes come back through mediator under the TYPE_RENDER key for this page, not as
     * the native return value; the cast fails if the stored reply is not a byte array.
     */
    @Override
    public byte[] render(final int page, final float x, final float y, final float w, final float h, final float dpi) throws RenderException {
        checkOpen();
        return (byte[]) waitReply(TYPE_RENDER, page, new Invoker() {
            @Override
            public int invoke() {
                // Only the native call runs under the lock; the reply is collected after unlock.
                lock.lock();
                try {
                    return RenderPage(page, x, y, w, h, dpi);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    @Override
    public boolean render(final int pos, final File imageFile, final String format, final float startX, final float startY, final float width, final float height, final float dpi) throws RenderException {
        checkOpen();
        lock.lock();
        try {
            return checkReturn(RenderPageTo(pos, normalize(imageFile.getAbsolutePath()), format, startX, startY, width, height, dpi), "Page " + pos);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<OFDGraphUnit> listUnit(final int page, final int filter) {
        Object ret = null;
        try {
            // The filter value is passed as the native call's type argument.
            ret = waitReply(TYPE_LIST_GU, page, new Invoker() {
                @Override
                public int invoke() {
                    return ListUnitAtPage(page, filter);
                }
            });
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return toList(ret);
    }

    /**
     * Returns null when the call fails or nothing was stored for this page.
     */
    @Override
    public OFDGraphUnit findByID(final int page, final String id) {
        Object ret = null;
        try {
            ret = waitReply(TYPE_FIND, page, new Invoker() {
                @Override
                public int invoke() {
                    return FindUnitAtPage(page, id);
                }
            });
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return (OFDGraphUnit) ret;
    }

    @Override
    public List<OFDTextLine> select(final int page, final float x, final float y, final float w, final float h) {
        Object ret = null;
        try {
            ret = waitReply(TYPE_SELECT, page, new Invoker() {
                @Override
                public int invoke() {
                    return SelectAtPage(page, x, y, w, h);
                }
            });
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return toList(ret);
    }

    @Override
    public boolean save(File location) {
        boolean ret = false;
        try {
            checkOpen();
            // A null location passes a null path to the native save.
            ret = checkReturn(Save(location == null ? null : location.getAbsolutePath()));
        } catch (RenderException e) {
            Log.e(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Clears `opened` before Close, so a second call does nothing and other methods' checkOpen
     * fails from this point.
     */
    @Override
    public synchronized void close() {
        if (opened) {
            opened = false;
            Close();
        }
    }

    /**
     * Falls back to opaque white when no background colour has been set.
     */
    public Color getBackground() {
        return background == null ? WHITE : background;
    }

    // Log callback from native code; messages are discarded at every level.
    private static void Log(int level, String msg) {
        switch (level) {
            case LOG_LV_DEBUG:
                break;
            case LOG_LV_INFO:
                break;
            case LOG_LV_WARN:
                break;
            case LOG_LV_ERROR:
                break;
            default:
                break;
        }
    }

    private static native int ProcessImage(NativeStream src, NativeStream dst, int quality, String type);

    private long Rid() {
        return rid;
    }

    /**
     * A null object removes and returns the pending reply for the key; otherwise it stores the
     * object and returns whatever it replaced.
     */
    private Object DataReply(int page, int type, Object o) {
        int key = dataKey(type, page);
        return o == null ? mediator.remove(key) : mediator.put(key, o);
    }

    @SuppressWarnings("unchecked")
    private <T> T newInstance(Package p, String clzName) {
        String name = p.getName() + "." + clzName;
        T t = null;
        try {
            Class<T> clz = (Class<T>) Class.forName(name);
            Constructor<T> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            t = constructor.newInstance();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * Model classes are looked up in OFDTree's package, graph units in OFDText's.
     */
    private <T> T NewModel(String clzName) {
        return this.<T>newInstance(OFDTree.class.getPackage(), clzName);
    }

    private <T> T NewGraphUnit(String clzName) {
        return this.<T>newInstance(OFDText.class.getPackage(), clzName);
    }

    private <T> List<T> NewList() {
        return new ArrayList<>();
    }

    /**
     * Returns false for a null list instead of throwing.
     */
    private <T> boolean AddToList(List<T> l, T o) {
        return l != null && l.add(o);
    }

    /**
     * Insertion-ordered, so GetValue later reports entries in the order they were put.
     */
    private <K, V> Map<K, V> NewMap() {
        return new LinkedHashMap<>();
    }

    /**
     * A null map or null key stores nothing and returns null.
     */
    private <K, V> V PutToMap(Map<K, V> map, K key, V value) {
        return map == null || key == null ? null : map.put(key, value);
    }

    /**
     * Finds the field on the instance's class or, failing that, on its direct superclass only,
     * then converts the value to the field's type before setting it. Returns false and logs when
     * either argument is null or a lookup, conversion or set throws.
     */
    private boolean SetValue(Object instance, String field, Object value) {
        boolean success = false;
        if (instance != null && field != null) {
            Class clzz = instance.getClass();
            try {
                Field f;
                try {
                    f = clzz.getDeclaredField(field);
                } catch (NoSuchFieldException e) {
                    Class<?> superClzz = clzz.getSuperclass();
                    if (superClzz == null) {
                        throw e;
                    } else {
                        f = superClzz.getDeclaredField(field);
                    }
                }
                if (f != null) {
                    f.setAccessible(true);
                    Class fieldClzz = f.getType();
                    if (fieldClzz == Boolean.class
                            || fieldClzz == boolean.class
                            ) {
                        if (value instanceof Number) {
                            int n = ((Number) value).intValue();
                            // Numbers map to booleans by equality with 1: 1 gives true, while 0 or
                            // 2 give false.
                            value = (n == 1);
                        }
                    } else if (fieldClzz == GeneralPath.class) {
                        if (value instanceof ExtendedGeneralPath) {
                            value = new GeneralPath((ExtendedGeneralPath) value);
                        } else if (value instanceof String) {
                            value = PathUtil.toPath((String) value);
                        }
                    } else if (fieldClzz == Color.class) {
                        if (value instanceof Integer) {
                            // The true flag keeps the integer's alpha byte instead of forcing
                            // opacity.
                            value = new Color((Integer) value, true);
                        }
                    } else if (fieldClzz == long.class || fieldClzz == Long.class) {
                        // Any Number is widened or narrowed to long; a non-Number value throws a
                        // ClassCastException, which is caught and logged.
                        value = ((Number) value).longValue();
                    } else if (fieldClzz == Date.class) {
                        if (value instanceof String) {
                            // Strings are parsed as year.month.day with dots as separators; a
                            // parse failure is caught below and leaves the field unset.
                            value = new SimpleDateFormat("yyyy.MM.dd").parse((String) value);
                        }
                    } else if (fieldClzz == char.class || fieldClzz == Character.class) {
                        if (value instanceof Number) {
                            value = (char) ((Number) value).intValue();
                        }
                    }
                    f.set(instance, value);
                    success = true;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            Log.w(TAG, "Something is NULL");
        }
        return success;
    }

    /**
     * Searches declared methods of the class and then each superclass in turn, so inherited
     * private getters are found; returns null once it runs past the top of the hierarchy.
     */
    private Method getMethod(Class<?> clzz, String name, Class<?>... argClazz) {
        Method method = null;
        if (clzz != null && name != null) {
            try {
                method = clzz.getDeclaredMethod(name, argClazz);
                method.setAccessible(true);
            } catch (SecurityException e) {
                Log.e(TAG, e.getMessage());
            } catch (NoSuchMethodException e) {
                method = getMethod(clzz.getSuperclass(), name, argClazz);
            }
        }
        return method;
    }

    /**
     * Mirrors SetValue's conversions in reverse, so values crossing to the caller use plain types.
     * Colours become RGB ints, paths strings, booleans 1 or 0, characters their code, lists
     * arrays, and maps arrays of key-value pairs.
     */
    private Object GetValue(Object instance, String field) {
        if (instance == null || field == null) {
            return false;
        }
        // Capitalizes the first letter for the getter name: "visible" tries getVisible, then
        // isVisible.
        field = Character.toUpperCase(field.charAt(0)) + field.substring(1);
        Class clzz = instance.getClass();
        try {
            Method m = getMethod(clzz, "get" + field);
            if (m == null) {
                m = getMethod(clzz, "is" + field);
            }
            if (m != null) {
                Object o = m.invoke(instance);
                if (o instanceof Color) {
                    return ((Color) o).getRGB();
                } else if (o instanceof GeneralPath) {
                    return PathUtil.toString((GeneralPath) o);
                } else if (o instanceof Boolean) {
                    return ((Boolean) o) ? 1 : 0;
                } else if (o instanceof List) {
                    return ((List<?>) o).toArray();
                } else if (o instanceof Map) {
                    // Each entry becomes a two-element array {key, value}, in the map's iteration
                    // order.
                    Object[] oo = new Object[((Map<?, ?>) o).size()];
                    int i = 0;
                    for (Object k : ((Map<?, ?>) o).keySet()) {
                        oo[i++] = new Object[]{k, ((Map<?, ?>) o).get(k)};
                    }
                    return oo;
                } else if (o instanceof Character) {
                    return (int) ((Character) o).charValue();
                }
                return o;
            } else {
                Log.e(TAG, "Getter of {} at {} is not found" + field + instance.getClass().getSimpleName());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    private <T extends OFDTree<T>> boolean AddChild(T p, T o) {
        if (p == null || o == null) {
            return false;
        } else {
            p.addChild(o);
            return true;
        }
    }

    /**
     * Lists take the object directly; tree parents require the child to be an OFDTree, else the
     * cast throws.
     */
    private boolean Add(Object parent, Object o) {
        boolean success;
        if (parent instanceof List) {
            success = AddToList(((List) parent), o);
        } else if (parent instanceof OFDTree) {
            success = AddChild(((OFDTree) parent), (OFDTree) o);
        } else {
            success = false;
            Log.e(TAG, "Unsupport type of parent {}");
        }
        return success;
    }

    /**
     * Calls on this object with a known helper name are dispatched directly with casts; anything
     * else falls back to reflection on the target's class.
     */
    private Object CallMethod(Object o, String methodName, Object paramO1, Object paramO2, Object paramO3) {
        Object result = null;
        try {
            if (o == this) {
                if ("AddToList".equals(methodName)) {
                    return AddToList((List) paramO1, paramO2);
                } else if ("PutToMap".equals(methodName)) {
                    return PutToMap((Map) paramO1, paramO2, paramO3);
                } else if ("DataReply".equals(methodName)) {
                    return DataReply((Integer) paramO1, (Integer) paramO2, paramO3);
                } else if ("Add".equals(methodName)) {
                    return Add(paramO1, paramO2);
                } else if ("AddChild".equals(methodName)) {
                    return AddChild((OFDTree) paramO1, (OFDTree) paramO2);
                } else if ("SetValue".equals(methodName)) {
                    return SetValue(paramO1, (String) paramO2, paramO3);
                } else if ("GetValue".equals(methodName)) {
                    return GetValue(paramO1, (String) paramO2);
                }
            }

            Class<?> clzz = o.getClass();
            // The argument array is as long as the last non-null parameter, e.g. (a, null, c)
            // gives three slots with a null in the middle, and all-null gives no arguments.
            Object[] params = null;
            if (paramO3 != null) {
                params = new Object[3];
                params[2] = paramO3;
            }
            if (paramO2 != null) {
                if (params == null) {
                    params = new Object[2];
                }
                params[1] = paramO2;
            }
            if (paramO1 != null) {
                if (params == null) {
                    params = new Object[1];
                }
                params[0] = paramO1;
            }
            // Lookup uses the arguments' runtime classes, so a target method's parameter types
            // must match them exactly; slots for null arguments stay null.
            Class[] argClazz = null;
            if (params != null) {
                argClazz = new Class[params.length];
                for (int i = 0; i < params.length; i++) {
                    Object p = params[i];
                    if (p != null) {
                        argClazz[i] = p.getClass();
                    }
                }
            }
            Method m = getMethod(clzz, methodName, argClazz);
            if (m == null) {
                Log.e(TAG, "Method {} is NULL" + methodName);
            } else {
                return m.invoke(o, params);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    @Deprecated
    private native int Background(int background);

    private native int Open(String path);

    /**
     * Status only; the actual data is delivered under dataKey(type, page).
     */
    private native int Inform(int page, int type, Object o);

    private native int ListUnitAtPage(int page, int type);

    private native int Operate(int page, int type, int op, Object o);

    private native int Search(String text, int start, int end, int index, int flag);

    private native int ExportEntry(String entryName, String filePath);

    private native int Count();

    private native int LoadPage(int page, boolean async);

    private native int ReleasePage(int page);

    private native int DeletePage(int page);

    private native int Close();

    private native int FindUnitAtPage(int page, String guid);

    /**
     * Returns only a status; the rendered bytes arrive through the mediator under TYPE_RENDER.
     */
    private native int RenderPage(int page, float x, float y, float w, float h, float dpi);

    private native int RenderPageTo(int page, String pathLocation, String format, float x, float y, float w, float h, float dpi);

    private native int SelectAtPage(int page, float x, float y, float w, float h);

    private native int Save(String filePath);

    /**
     * Wraps one native call so waitReply can run it, check its status and then fetch the reply.
     */
    private interface Invoker {
        int invoke();
    }
}
