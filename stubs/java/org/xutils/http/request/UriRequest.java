// Stand-in for xUtils 3 org.xutils.http.request.UriRequest: one request on HttpURLConnection, as a ResponseParser sees it.
package org.xutils.http.request;

/**
 * Empty here; xUtils exposes the response code and headers.
 */
public class UriRequest {
}
