package com.brineria.gwaddiction;

import java.util.HashMap;
import java.util.Map;

/** The SDK's settings, as string pairs. */
public class CommonConfig {

    /** The registration server's address, such as http://host:port/register. */
    public static final String REGISTER_URL = "register_url";

    private static final CommonConfig instance = new CommonConfig();

    private final Map<String, String> settings = new HashMap<>();

    public static CommonConfig getInstance() {
        return instance;
    }

    public synchronized String get(String key) {
        return settings.get(key);
    }

    public synchronized void updateFromMaps(Map<String, String> map) {
        settings.putAll(map);
    }
}
