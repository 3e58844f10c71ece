/*
 * Stands in for HttpNetUtils of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import netutils.engine.NetReqCallBack;
import netutils.httpclient.core.ParameterList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A blocking HTTP client over okhttp: each call returns once the answer has been handed to its
 * callback, so callers run it off the main thread.
 */
public class HttpNetUtils {

    /**
     * Created lazily; getHttpClient is synchronized, so callers in any thread share one instance.
     */
    private static HttpNetUtils instance;

    /**
     * One OkHttpClient serves every call, so its connections and threads are shared between
     * requests.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private HttpNetUtils() {
    }

    public static synchronized HttpNetUtils getHttpClient() {
        if (instance == null) {
            instance = new HttpNetUtils();
        }
        return instance;
    }

    public ParameterList newParams() {
        return new ParameterList();
    }

    /**
     * GET url, string parameters going into the query.
     */
    public void get(String url, ParameterList params, NetReqCallBack callBack) {
        // HttpUrl.parse returns null for a malformed or non-HTTP(S) url; that is reported as code
        // 0 instead of thrown.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.getErrData(0, "bad url: " + url, url);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        Request.Builder builder = new Request.Builder();
        // File parameters are ignored on GET; a later header of the same name replaces an earlier
        // one.
        for (ParameterList.Parameter p : params) {
            if (p instanceof ParameterList.HeaderParameter) {
                builder.header(p.name, nonNull(((ParameterList.HeaderParameter) p).value));
            } else if (p instanceof ParameterList.StringParameter) {
                // okhttp encodes the name and value into the query.
                urlBuilder.addQueryParameter(p.name, ((ParameterList.StringParameter) p).value);
            }
        }
        // Blocks this thread until the callback has run.
        execute(builder.url(urlBuilder.build()).get().build(), url, callBack);
    }

    /**
     * POST url: a form of the string parameters, or multipart/form-data when there is a file.
     */
    public void post(String url, ParameterList params, NetReqCallBack callBack) {
        // The body type must be known before any field is added, because string fields go either
        // to the form or to the multipart body.
        boolean hasFile = false;
        for (ParameterList.Parameter p : params) {
            if (p instanceof ParameterList.FileParameter) {
                hasFile = true;
            }
        }
        Request.Builder builder = new Request.Builder();
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (ParameterList.Parameter p : params) {
            if (p instanceof ParameterList.HeaderParameter) {
                builder.header(p.name, nonNull(((ParameterList.HeaderParameter) p).value));
            } else if (p instanceof ParameterList.StringParameter) {
                String value = nonNull(((ParameterList.StringParameter) p).value);
                if (hasFile) {
                    multipart.addFormDataPart(p.name, value);
                } else {
                    form.add(p.name, value);
                }
            } else if (p instanceof ParameterList.FileParameter) {
                ParameterList.FileParameter fp = (ParameterList.FileParameter) p;
                // The file is read when the request is written, not here; the part carries the
                // parameter name and the file's own name.
                multipart.addFormDataPart(fp.name, fp.file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), fp.file));
            }
        }
        // multipart is only built when hasFile is true, so it always holds at least one part; a
        // plain form may be empty.
        RequestBody body = hasFile ? multipart.build() : form.build();
        Request request;
        try {
            // A url okhttp cannot parse throws IllegalArgumentException, reported as code 0.
            request = builder.url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            callBack.getErrData(0, e.getMessage(), url);
            return;
        }
        execute(request, url, callBack);
    }

    /**
     * Shared by get and post: no answer gives code 0 and the error text; otherwise the body is
     * read fully before the status decides the callback.
     */
    private void execute(Request request, String url, NetReqCallBack callBack) {
        Response response = null;
        int code;
        String body;
        try {
            response = client.newCall(request).execute();
            code = response.code();
            // The body is read inside the try, so a failure while reading counts as no answer too.
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            callBack.getErrData(0, e.getMessage(), url);
            return;
        } finally {
            // Closing in finally frees the connection even when reading the body failed.
            if (response != null) {
                response.close();
            }
        }
        // Example: 204 calls getSuccData with an empty body; 304 or 404 calls getErrData with
        // whatever body came back.
        if (code >= 200 && code < 300) {
            callBack.getSuccData(code, body, url);
        } else {
            callBack.getErrData(code, body, url);
        }
    }

    /**
     * okhttp's header and form builders take no null values, so nulls are sent as empty strings.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
