// Stand-in for xUtils 3 org.xutils.http.RequestParams: the URI, its query and body parameters, headers and download target.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private String uri;
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String bodyContent;
    private boolean asJsonContent;
    private String saveFilePath;
    private long cacheMaxAge;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private String charset = "UTF-8";

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    /** A form field of a POST body; with GET it goes into the query string. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addParameter(String name, Object value) {
        addBodyParameter(name, value == null ? null : String.valueOf(value));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The whole request body as text (form parameters are then not sent). */
    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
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

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    /** The URI with the query parameters (and, when the method has no body, the body parameters) appended. */
    public String buildUri(boolean methodHasBody) {
        List<String[]> all = new ArrayList<>(queryParams);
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
