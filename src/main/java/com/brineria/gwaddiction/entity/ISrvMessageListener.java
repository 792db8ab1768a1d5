/*
 * Receives string pairs. HttpService hands it every key of the server's answer.
 */
package com.brineria.gwaddiction.entity;

import java.util.Map;

public interface ISrvMessageListener {

    void onUpdate(Map<String, String> map);
}
