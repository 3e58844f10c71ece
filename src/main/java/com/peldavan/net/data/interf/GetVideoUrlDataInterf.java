/*
 * Stands in for GetVideoUrlDataInterf of the in-house net library (not in the first commit), written
 * from its callers here.
 */
package com.peldavan.net.data.interf;

import java.util.List;

/**
 * Answer of a video URL request.
 */
public interface GetVideoUrlDataInterf extends BaseParserDataInterf {

    /**
     * @param listUrl the video's "sources", best first
     * @param strTag  the request's tag
     */
    void getSuccData(List<String> listUrl, String strTag);
}
