/*
 * An immutable pair of a success flag and a message. createErrorData builds the failed form, and
 * HttpService fills it from the JSON keys isok and message.
 */
package com.brineria.gwaddiction.entity;

/** The registration server's answer. */
public class RegisterResponseData {

    private final boolean isok;
    private final String message;

    public RegisterResponseData(boolean isok, String message) {
        this.isok = isok;
        this.message = message;
    }

    public static RegisterResponseData createErrorData(String msg) {
        return new RegisterResponseData(false, msg);
    }

    public boolean isIsok() {
        return isok;
    }

    public String getMessage() {
        return message;
    }
}
