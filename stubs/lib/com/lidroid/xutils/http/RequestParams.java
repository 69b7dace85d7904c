/*
 * Stand-in for the xUtils 2.x HTTP client: the request body of a POST, only the members this app
 * calls.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

    private String contentType;
    private HttpEntity bodyEntity;

    /** Content-Type header of the request; when not set, the entity's own content type is sent. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        if (bodyEntity != null && bodyEntity.getContentType() != null) {
            return bodyEntity.getContentType().getValue();
        }
        return null;
    }

    HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
