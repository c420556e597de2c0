/*
 * Holds the user-info reply fields added beyond BasicMessage, with plain getters and setters and
 * no logic.
 */
package com.torrilor.icommunity.kotlin.model;

import com.torrilor.icommunity.kotlin.struct.BasicMessage;
import java.util.List;
import java.io.Serializable;

/**
 * Reply of the user-info call: the account id, phone, media key and the device types it owns.
 */
public class GetUserInfoResult extends BasicMessage {
    private String id;
    private String phone;
    private String key;
    /**
     * Each entry is a device type number. The list is null, not empty, when none was set.
     */
    private List<Integer> device_types;
    /**
     * A boxed Integer, so an unset value stays null and can be told apart from 0.
     */
    private Integer allow_incoming_call;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Integer> getDevice_types() {
        return device_types;
    }

    public void setDevice_types(List<Integer> device_types) {
        this.device_types = device_types;
    }

    public Integer getAllow_incoming_call() {
        return allow_incoming_call;
    }

    public void setAllow_incoming_call(Integer allow_incoming_call) {
        this.allow_incoming_call = allow_incoming_call;
    }
}
