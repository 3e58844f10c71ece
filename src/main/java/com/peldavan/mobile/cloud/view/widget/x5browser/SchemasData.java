package com.peldavan.mobile.cloud.view.widget.x5browser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link a page asked to open, split into its scheme, its action and its query values, e.g.
 * "submit://doAction?success=true" gives scheme "submit", action "doAction" and success=true.
 * {@link SchemasBlockList} decides by the scheme whether the app handles the link itself.
 */
public class SchemasData {

    private String strSchemas = "";
    private String strAction = "";
    private Map<String, String> keyValues = new LinkedHashMap<>();

    public SchemasData() {
    }

    public SchemasData(String url) {
        if (url == null) {
            return;
        }
        String s = url.trim();
        int colon = s.indexOf(':');
        if (colon < 0) {
            return;
        }
        strSchemas = s.substring(0, colon);
        String rest = s.substring(colon + 1);
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
        }
        int fragment = rest.indexOf('#');
        if (fragment >= 0) {
            rest = rest.substring(0, fragment);
        }
        int query = rest.indexOf('?');
        strAction = query >= 0 ? rest.substring(0, query) : rest;
        if (query >= 0) {
            for (String pair : rest.substring(query + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                if (eq >= 0) {
                    setKeyValue(pair.substring(0, eq), pair.substring(eq + 1));
                } else {
                    setKeyValue(pair, "");
                }
            }
        }
    }

    public String getStrSchemas() {
        return strSchemas;
    }

    public void setStrSchemas(String strSchemas) {
        this.strSchemas = strSchemas;
    }

    public void setKeyValue(String key, String value) {
        keyValues.put(key, value);
    }

    @Override
    public String toString() {
        return "SchemasData{schemas=" + strSchemas + ", action=" + strAction + ", values=" + keyValues + "}";
    }
}
