/*
 * Carries any parameter object in the untyped data field, so one envelope type serves every
 * community call; the caller sets path and method for each call, and all three fields start null.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;

/**
 * Request envelope of the community services: {@code path} names the service call,
 * {@code method} the HTTP method it is forwarded with, {@code data} its parameters.
 */
public class Community implements Serializable {
    private String path;
    private String method;
    private Object data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
