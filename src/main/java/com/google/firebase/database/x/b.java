/*
 * Turns a JSON object's text into a HashMap, recursing into nested objects and replacing JSON null
 * with Java null; other values, arrays included, stay as org.json gives them, so
 * {"a":{"b":null},"n":1} becomes {a={b=null}, n=1}.
 */
package com.google.firebase.database.x;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses a JSON object into a map. Nested objects become maps too; JSON null becomes null.
 */
public class b {
    public static Map<String, Object> a(String json) throws IOException {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Any parse failure, including text that is not a JSON object, surfaces as IOException
            // with the JSONException kept as cause.
            throw new IOException("Malformed JSON object", e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }
}
