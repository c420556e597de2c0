/*
 * Holds the reply's status code as a nullable Integer, so a reply without a code leaves it null
 * rather than 0; subclasses add each call's own fields.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;

/**
 * Base of every reply from the cloud: {@code code} 0 is success, 102 an expired token
 * (ApiResponseObserver sends the user to the login then). Written in Java so that callers may use
 * both {@code code} and {@code getCode()}.
 */
public class BasicMessage implements Serializable {
    private Integer code;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
