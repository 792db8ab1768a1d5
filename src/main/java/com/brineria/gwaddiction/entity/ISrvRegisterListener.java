/*
 * Gets either the parsed registration answer or a text reason for the failure.
 */
package com.brineria.gwaddiction.entity;

public interface ISrvRegisterListener {

    void onResponse(RegisterResponseData data);

    void onFail(String reason);
}
