/*
 * Decides whether a link keyword is blocked or is an HTTP scheme, using a fixed set of three
 * blocked keywords.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import java.util.HashMap;

public class SchemasBlockList {
    public static final String HREF_SUBMIT = "submit";
    public static final int TYPE_SUBMIT = HREF_SUBMIT.hashCode();
    /**
     * 邮箱
     */
    public static final String HREF_MAIL = "mailto";

    private final static HashMap<String, Boolean> blockListMap = new HashMap<>();

    static {
        blockListMap.put(HREF_SUBMIT, true);
        blockListMap.put(HREF_MAIL, true);
        blockListMap.put("enterScorePage", true);
    }

    public static boolean isBlockSchemas(String keyword){
        // Every stored value is true, so this only tests membership; null or unknown keys give
        // false.
        return blockListMap.get(keyword) != null;
    }

    public static boolean isHttpSchemas(String urlHeaderString){
       // Exact, case-sensitive match: http and https pass, but HTTP does not.
       return "http".equals(urlHeaderString) || "https".equals(urlHeaderString);
    }
}
