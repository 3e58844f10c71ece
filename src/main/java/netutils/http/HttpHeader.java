/*
 * Stands in for HttpHeader of the in-house netutils library (not in the first commit), written from
 * its callers here.
 */
package netutils.http;

import java.util.LinkedHashMap;

/**
 * Request headers, name to value, sent in the order put.
 */
public class HttpHeader extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
