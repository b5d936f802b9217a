// Stand-in for xUtils 3 org.xutils.http.RequestParams: the URI, its body parameters and download target.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<String[]> bodyParams = new ArrayList<>();
    private String saveFilePath;
    private long cacheMaxAge;
    /**
     * Fixed in this stub; xUtils has the same 15 s defaults but setters for both timeouts and the
     * charset.
     */
    private final int connectTimeout = 15000;
    private final int readTimeout = 15000;
    private final String charset = "UTF-8";

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** A form field of a POST body; with GET it goes into the query string. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Where a File result is written. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** How long a cached answer may be reused; this stand-in keeps no cache, so every request goes out. */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getCharset() {
        return charset;
    }

    /** The URI with, when the method has no body, the body parameters appended. */
    public String buildUri(boolean methodHasBody) {
        List<String[]> all = new ArrayList<>();
        if (!methodHasBody) {
            all.addAll(bodyParams);
        }
        if (all.isEmpty()) {
            return uri;
        }
        StringBuilder sb = new StringBuilder(uri);
        sb.append(uri.contains("?") ? (uri.endsWith("?") || uri.endsWith("&") ? "" : "&") : "?");
        sb.append(encode(all));
        return sb.toString();
    }

    /** The body parameters as application/x-www-form-urlencoded text, "" when there are none. */
    public String buildFormBody() {
        return encode(bodyParams);
    }

    private String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] kv : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(kv[0], charset)).append('=');
                if (kv[1] != null) sb.append(URLEncoder.encode(kv[1], charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return buildUri(false);
    }
}
