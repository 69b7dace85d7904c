/*
 * Stand-in for the NoHttp client: a request whose answer is read as text, only the members this app
 * calls. It is sent by a RequestQueue.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest {

    private final String url;
    private final RequestMethod requestMethod;
    private String requestBody;
    private String contentType;
    private Object cancelSign;

    public StringRequest(String url, RequestMethod requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod;
    }

    /**
     * Sets the whole request body, sent as UTF-8 text.
     *
     * @param contentType sent as the Content-Type header, as given
     */
    public void setDefineRequestBody(String requestBody, String contentType) {
        this.requestBody = requestBody;
        this.contentType = contentType;
    }

    /** The object RequestQueue.cancelBySign matches (with equals) to cancel this request. */
    public void setCancelSign(Object cancelSign) {
        this.cancelSign = cancelSign;
    }

    String getUrl() {
        return url;
    }

    RequestMethod getRequestMethod() {
        return requestMethod;
    }

    String getRequestBody() {
        return requestBody;
    }

    String getContentType() {
        return contentType;
    }

    Object getCancelSign() {
        return cancelSign;
    }
}
