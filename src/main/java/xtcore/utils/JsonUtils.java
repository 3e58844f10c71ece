/*
 * Stands in for JsonUtils of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package xtcore.utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * JSON helpers over org.json.
 */
public class JsonUtils {

    /**
     * One JSON object of the map; entries with a null value are left out.
     */
    public static String fromHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
