/*
 * Stands in for Config of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package config.bean;

import com.peldavan.mobile.cloud.API.UrlsContants;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Addresses of the library's own service.
 */
public class Config {

    /**
     * The log and device service: the host of the app's API (UrlsContants.BASE_URL) with no path,
     * e.g. https://api-cloud.example, so /api/v2/logs follows it directly.
     */
    public static final String BASE_URL_API = hostOf(UrlsContants.BASE_URL);

    private static String hostOf(String url) {
        try {
            URL u = new URL(url);
            return u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
