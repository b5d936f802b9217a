// Stand-in for xUtils 3 org.xutils.http.request.UriRequest: one request on HttpURLConnection, as a ResponseParser sees it.
package org.xutils.http.request;

import org.xutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class UriRequest {
    private final RequestParams params;
    private final String requestUri;
    private final HttpURLConnection connection;

    public UriRequest(RequestParams params, String requestUri, HttpURLConnection connection) {
        this.params = params;
        this.requestUri = requestUri;
        this.connection = connection;
    }

    public RequestParams getParams() {
        return params;
    }

    /** The URI actually requested, with its query string. */
    public String getRequestUri() {
        return requestUri;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
