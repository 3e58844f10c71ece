/*
 * Stands in for SubstringUtils of the in-house xtcore library (not in the first commit), written
 * from its callers here.
 */
package xtcore.utils;

/**
 * Text cutting helpers.
 */
public class SubstringUtils {

    /**
     * The text between the first open and the next close after it, e.g. ("{\"success\": true}",
     * "\"success\":", "}") gives " true". Gives "" when either marker is missing, so callers can go
     * on with the result.
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return "";
        }
        int start = str.indexOf(open);
        if (start == -1) {
            return "";
        }
        int end = str.indexOf(close, start + open.length());
        if (end == -1) {
            return "";
        }
        return str.substring(start + open.length(), end);
    }
}
