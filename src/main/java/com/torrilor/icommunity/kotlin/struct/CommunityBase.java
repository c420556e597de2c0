/*
 * Adds the service's own status to BasicMessage, so a community reply carries two status values:
 * code for the cloud call and state for the service. All three added fields are nullable and start
 * null.
 */
package com.torrilor.icommunity.kotlin.struct;

/**
 * Reply of the community services ({@code v2/community/rpc}): besides {@code code}, the service's
 * own {@code state} (1 is success), {@code result} and {@code msg}.
 */
public class CommunityBase extends BasicMessage {
    private Integer state;
    private Integer result;
    private String msg;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
