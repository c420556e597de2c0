/*
 * Request body for the account calls: a plain holder of nullable fields with matching getters and
 * setters. Every number is a boxed Integer, so a field a call does not use stays null rather than
 * 0. Because the class is Serializable, it can travel in an Intent or Bundle.
 */
package com.torrilor.icommunity.kotlin.model;

import com.torrilor.icommunity.kotlin.struct.Community;
import com.torrilor.icommunity.kotlin.struct.RegisterInfo;
import java.io.Serializable;

/**
 * Body of the account calls (login, register, password change, user edits). Written in Java so that callers may
 * use both the property form and setX(). Fields are named as the server reads them.
 */
public class UserInfo implements Serializable {
    /**
     * Integer fields are null until set, so reading one into an int without a null check throws
     * NullPointerException.
     */
    private Integer type;
    private Integer app;
    private String app_id;
    private Integer role;
    private String phone;
    private String password;
    /**
     * Filled together with password only when a password change needs both the old and the new
     * one.
     */
    private String old_password;
    private String verify_code;
    private String user_id;
    private String name;
    private String location;
    private String device_id;
    private String device_model;
    private Integer device_type;
    private String device_info;
    private Integer city_id;
    private String town_id;
    /**
     * A nested Community, the same path-and-data holder that other requests use as their outer
     * body.
     */
    private Community town_action;
    /**
     * This field and town_action are not transient, so Java serialization also needs Community and
     * RegisterInfo to be Serializable whenever they are non-null. Otherwise it throws
     * NotSerializableException.
     */
    private RegisterInfo regi_info;
    private Integer allow_incoming_call;

    /**
     * Same name and type as the field in GetUserInfoResult, so a value read from that reply can be
     * set here directly.
     */
    public Integer getAllow_incoming_call() {
        return allow_incoming_call;
    }

    public void setAllow_incoming_call(Integer allow_incoming_call) {
        this.allow_incoming_call = allow_incoming_call;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getApp() {
        return app;
    }

    public void setApp(Integer app) {
        this.app = app;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public Integer getDevice_type() {
        return device_type;
    }

    public void setDevice_type(Integer device_type) {
        this.device_type = device_type;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getTown_id() {
        return town_id;
    }

    public void setTown_id(String town_id) {
        this.town_id = town_id;
    }

    public Community getTown_action() {
        return town_action;
    }

    public void setTown_action(Community town_action) {
        this.town_action = town_action;
    }

    public RegisterInfo getRegi_info() {
        return regi_info;
    }

    public void setRegi_info(RegisterInfo regi_info) {
        this.regi_info = regi_info;
    }
}
