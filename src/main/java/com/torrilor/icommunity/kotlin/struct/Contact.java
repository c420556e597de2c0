/*
 * Holds one contact as ten nullable fields behind plain getters and setters. The number fields are
 * boxed Integers, so any of them can be null, and callers must check before unboxing.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;

/**
 * An emergency / quick-call contact of a resident. Java so that isQuickFlag()/setQuickFlag() and the
 * property form both work.
 */
public class Contact implements Serializable {
    /**
     * userId is a String while linkId is an Integer, so the two ids cannot be compared directly.
     */
    private String userId;
    private Integer linkId;
    private String linkName;
    private String linkPhone;
    private String linkAvatar;
    /**
     * relationship, orderBy, flag and quickFlag are raw numbers with no meaning fixed in this
     * class; callers interpret them.
     */
    private Integer relationship;
    private Integer orderBy;
    private Integer flag;
    private Integer quickFlag;
    /**
     * des is free text that is stored and returned unchanged.
     */
    private String des;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLinkAvatar() {
        return linkAvatar;
    }

    public void setLinkAvatar(String linkAvatar) {
        this.linkAvatar = linkAvatar;
    }

    public Integer getRelationship() {
        return relationship;
    }

    public void setRelationship(Integer relationship) {
        this.relationship = relationship;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * Returns the Integer itself, not a boolean, so callers compare it with a number and must
     * handle null.
     */
    public Integer isQuickFlag() {
        return quickFlag;
    }

    public void setQuickFlag(Integer quickFlag) {
        this.quickFlag = quickFlag;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
