/*
 * Stores start and end as strings, not numbers, so callers must parse them before comparing or
 * formatting the period.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;

/** A closed period, start and end in seconds. */
public class CloseDateTime implements Serializable {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
