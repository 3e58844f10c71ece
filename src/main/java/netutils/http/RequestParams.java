/*
 * Stands in for RequestParams of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.http;

import java.util.LinkedHashMap;

/**
 * Query parameters, name to value, in the order put.
 */
public class RequestParams extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
