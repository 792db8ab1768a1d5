// Stand-in for the ad SDK's file and JSON helpers: a small working replacement.
package com.brineria.gameworks_adsdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FrameworkUtils {

    /** The asset's text, or null when it can't be read. */
    public static String ReadTextFileFromAssets(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The top-level entries of a JSON object as strings; empty for null or bad JSON. */
    public static Map<String, String> JsonMapConverter(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
