/*
 * Stand-in for Android's built-in org.apache.http.impl.client.DefaultHttpClient (the platform's legacy Apache HTTP
 * client, which the app's DownLoadApp uses). The httpclient library from Maven Central supplies the rest of
 * org.apache.http; its own DefaultHttpClient connects straight to the named host, whereas Android's copy routes
 * requests by the system's proxy setting (ProxySelector). This class, found before the library's, does what
 * Android's does: the library's client with its default parameters and protocol interceptors, routed through
 * ProxySelector.getDefault().
 */
package org.apache.http.impl.client;

import org.apache.http.HttpVersion;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

import java.net.ProxySelector;

public class DefaultHttpClient extends AbstractHttpClient {

    public DefaultHttpClient() {
        super(null, null);
    }

    @Override
    protected HttpParams createHttpParams() {
        HttpParams params = new SyncBasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEF_CONTENT_CHARSET.name());
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    @Override
    protected BasicHttpProcessor createHttpProcessor() {
        // Unlike the library's and Android's clients, no default-header, cookie or authentication
        // interceptors, so no cookies are sent or kept.
        BasicHttpProcessor processor = new BasicHttpProcessor();
        processor.addInterceptor(new RequestContent());
        processor.addInterceptor(new RequestTargetHost());
        processor.addInterceptor(new RequestConnControl());
        processor.addInterceptor(new RequestUserAgent());
        processor.addInterceptor(new RequestExpectContinue());
        return processor;
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
