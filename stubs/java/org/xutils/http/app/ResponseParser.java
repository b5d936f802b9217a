// Stand-in for xUtils 3 (3.3 API) org.xutils.http.app.ResponseParser.
package org.xutils.http.app;

import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser {

    /** Called once the response has arrived, before the body is read; throwing fails the request. */
    void checkResponse(UriRequest request) throws Throwable;

    /** Turns the body text into the callback's result type. */
    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
