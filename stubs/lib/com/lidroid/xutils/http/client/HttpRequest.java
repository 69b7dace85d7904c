/*
 * Stand-in for the xUtils 2.x HTTP client: holder of the request methods, only the members this app
 * calls.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
