// Stand-in for xUtils 3 org.xutils.HttpManager: asynchronous GET/POST over HttpURLConnection (so the JVM's
// http.proxyHost/Port reach the stand-in server), results handed to the callback on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request as an HttpTask on a shared pool, works out the result type from the callback's
 * generic arguments, converts the body to that type and posts the outcome to the main thread. In
 * xUtils, HttpManager is an interface reached through x.http() and request() takes an HttpMethod
 * enum; here it is a final singleton class whose request() takes the method name as a String.
 */
public final class HttpManager {
    static final HttpManager INSTANCE = new HttpManager();

    /**
     * An unbounded cached pool of daemon threads, where xUtils queues requests on its own priority
     * executor with a small fixed number of threads.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xUtils-http");
        t.setDaemon(true);
        return t;
    });

    private HttpManager() {
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    /** method is an HTTP method name such as "GET", "POST", "PUT" or "DELETE". */
    public <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        Type resultType = resultTypeOf(callback);
        HttpTask<T> task = new HttpTask<>(method, params, callback, resultType);
        EXECUTOR.execute(task);
        return task;
    }

    /** The type argument the callback gives CommonCallback; Object for a raw callback. */
    static Type resultTypeOf(Object callback) {
        if (callback == null) return Object.class;
        Type t = findCallbackArg(callback.getClass(), new HashMap<>());
        return t == null ? Object.class : t;
    }

    private static Type findCallbackArg(Class<?> cls, Map<TypeVariable<?>, Type> bindings) {
        if (cls == null || cls == Object.class) return null;
        for (Type itf : cls.getGenericInterfaces()) {
            Type found = argOf(itf, bindings);
            if (found != null) return found;
        }
        Type sup = cls.getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) sup;
            Class<?> raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            for (int i = 0; i < vars.length; i++) {
                next.put(vars[i], resolve(p.getActualTypeArguments()[i], bindings));
            }
            return findCallbackArg(raw, next);
        }
        return findCallbackArg(cls.getSuperclass(), new HashMap<>());
    }

    private static Type argOf(Type itf, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw = itf instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) itf).getRawType()
                : itf instanceof Class ? (Class<?>) itf : null;
        if (raw == null) return null;
        if (raw == Callback.CommonCallback.class) {
            return itf instanceof ParameterizedType ? resolve(((ParameterizedType) itf).getActualTypeArguments()[0], bindings) : Object.class;
        }
        if (Callback.CommonCallback.class.isAssignableFrom(raw)) {
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            if (itf instanceof ParameterizedType) {
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    next.put(vars[i], resolve(((ParameterizedType) itf).getActualTypeArguments()[i], bindings));
                }
            }
            return findCallbackArg(raw, next);
        }
        return null;
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> bindings) {
        if (t instanceof TypeVariable && bindings.containsKey(t)) return bindings.get(t);
        if (t instanceof TypeVariable) return Object.class;
        return t;
    }

    static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }

    static String readText(InputStream in, String charset) throws IOException {
        return new String(readBytes(in), Charset.forName(charset == null ? "UTF-8" : charset));
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream is = in) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: runs on a worker thread, then delivers to the callback on the main looper. */
    static final class HttpTask<T> implements Runnable, Callback.Cancelable {
        private final String method;
        private final RequestParams params;
        private final Callback.CommonCallback<T> callback;
        private final Type resultType;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        private boolean delivered;

        HttpTask(String method, RequestParams params, Callback.CommonCallback<T> callback, Type resultType) {
            this.method = method;
            this.params = params;
            this.callback = callback;
            this.resultType = resultType;
        }

        @Override
        public void run() {
            Object result;
            try {
                result = execute();
            } catch (Throwable ex) {
                final Throwable error = ex;
                mainHandler.post(() -> deliverError(error));
                return;
            }
            final Object value = result;
            mainHandler.post(() -> deliverSuccess(value));
        }

        private Object execute() throws Throwable {
            boolean hasBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
            String requestUri = params.buildUri(hasBody);
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUri).openConnection();
            connection = conn;
            if (cancelled) throw new Callback.CancelledException("cancelled before request");
            try {
                conn.setRequestMethod(method);
                conn.setConnectTimeout(params.getConnectTimeout());
                conn.setReadTimeout(params.getReadTimeout());
                // Response caching is always off here, whereas xUtils can cache GET responses when
                // the request sets a cache max age.
                conn.setUseCaches(false);
                if (hasBody) {
                    byte[] body = params.buildFormBody().getBytes(params.getCharset());
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + params.getCharset());
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(body);
                    }
                }
                int code = conn.getResponseCode();
                if (code == 204 || code == 205 || code >= 300) {
                    HttpException he = new HttpException(code, conn.getResponseMessage());
                    try {
                        he.setResult(readText(conn.getErrorStream(), params.getCharset()));
                    } catch (IOException ignored) {
                    }
                    throw he;
                }
                // The parser's checkResponse receives a new UriRequest that holds nothing from
                // this connection, whereas xUtils passes the request actually sent, so a parser
                // cannot read the status code or headers here.
                UriRequest uriRequest = new UriRequest();
                Class<?> resultClass = rawClass(resultType);
                HttpResponse annotation = resultClass.getAnnotation(HttpResponse.class);
                if (annotation != null) {
                    ResponseParser parser = annotation.parser().getDeclaredConstructor().newInstance();
                    parser.checkResponse(uriRequest);
                    String text = readText(conn.getInputStream(), params.getCharset());
                    return parser.parse(resultType, resultClass, text);
                }
                if (resultClass == File.class) {
                    return saveFile(conn.getInputStream(), requestUri);
                }
                if (resultClass == byte[].class) {
                    return readBytes(conn.getInputStream());
                }
                if (resultClass == String.class || resultClass == Object.class) {
                    return readText(conn.getInputStream(), params.getCharset());
                }
                if (resultClass == JSONObject.class) {
                    return new JSONObject(readText(conn.getInputStream(), params.getCharset()));
                }
                if (resultClass == JSONArray.class) {
                    return new JSONArray(readText(conn.getInputStream(), params.getCharset()));
                }
                // Every other result type fails here, including Integer and Boolean, which xUtils
                // converts with its own loaders.
                throw new IllegalArgumentException("not found @HttpResponse from " + resultType);
            } finally {
                conn.disconnect();
            }
        }

        private File saveFile(InputStream in, String requestUri) throws IOException {
            File target;
            if (params.getSaveFilePath() != null) {
                target = new File(params.getSaveFilePath());
            } else {
                String name = new URL(requestUri).getPath();
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.isEmpty()) name = Integer.toHexString(requestUri.hashCode());
                target = new File(new File(x.app().getCacheDir(), "xUtils_cache"), name);
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // Always writes from the start into a .tmp file, and never resumes a partial download
            // or takes the name from the response headers, unlike xUtils' setAutoResume and
            // setAutoRename options.
            File temp = new File(target.getAbsolutePath() + ".tmp");
            try (InputStream is = in; OutputStream os = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) {
                    if (cancelled) throw new Callback.CancelledException("cancelled during download");
                    os.write(buf, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                temp.delete();
                throw e;
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            return target;
        }

        @SuppressWarnings("unchecked")
        private void deliverSuccess(Object value) {
            if (delivered) return;
            if (cancelled) {
                deliverCancelled();
                return;
            }
            delivered = true;
            try {
                callback.onSuccess((T) value);
            } catch (Throwable ex) {
                callback.onError(ex, true);
            }
            callback.onFinished();
        }

        private void deliverError(Throwable ex) {
            if (delivered) return;
            if (cancelled) {
                deliverCancelled();
                return;
            }
            delivered = true;
            callback.onError(ex, false);
            callback.onFinished();
        }

        private void deliverCancelled() {
            if (delivered) return;
            delivered = true;
            callback.onCancelled(new Callback.CancelledException("cancelled by user"));
            callback.onFinished();
        }

        /** Stops the request; the callback then gets onCancelled and onFinished on the main thread. */
        @Override
        public void cancel() {
            if (cancelled) return;
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                EXECUTOR.execute(c::disconnect);
            }
            mainHandler.post(this::deliverCancelled);
        }
    }
}
