/*
 * Pairs a list of field names with an untyped new value through plain getters and setters; data is
 * Object, so any value fits and readers must check its type before use.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;
import java.util.List;

/**
 * Change of one configuration field: {@code path} names the field (e.g. ["param"], ["module"]),
 * {@code data} is its new value.
 */
public class AvLinkConfig implements Serializable {
    private Object data;
    private List<String> path;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<String> getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }
}
