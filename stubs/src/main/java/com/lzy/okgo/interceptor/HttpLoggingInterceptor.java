// Stand-in for OkGo 3.x (not served): an OkHttp interceptor that logs requests and responses with
// java.util.logging (which Android forwards to logcat), in as much detail as the print level asks.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    /** How much is logged: nothing, the request and status lines, plus headers, plus bodies. */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Response bodies longer than this are logged cut off. */
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new IllegalArgumentException("level == null");
        }
        printLevel = level;
    }

    /** The java.util.logging level the lines are logged at. */
    public void setColorLevel(java.util.logging.Level level) {
        if (level == null) {
            throw new IllegalArgumentException("level == null");
        }
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = printLevel;
        okhttp3.Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        logRequest(request, logHeaders, logBody);

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        logResponse(response, tookMs, logHeaders, logBody);
        return response;
    }

    private void logRequest(okhttp3.Request request, boolean logHeaders, boolean logBody)
            throws IOException {
        log("--> " + request.method() + " " + request.url());
        if (logHeaders) {
            RequestBody body = request.body();
            if (body != null) {
                if (body.contentType() != null) {
                    log("Content-Type: " + body.contentType());
                }
                if (body.contentLength() != -1) {
                    log("Content-Length: " + body.contentLength());
                }
            }
            logHeaders(request.headers());
            if (logBody && body != null && isPlainText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log(buffer.readString(charsetOf(body.contentType())));
            }
        }
        log("--> END " + request.method());
    }

    private void logResponse(Response response, long tookMs, boolean logHeaders, boolean logBody)
            throws IOException {
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            // A plain-text body longer than MAX_LOGGED_BODY is logged cut off in this stub, and
            // the original response is returned. OkGo instead reads the whole body to log it and
            // returns a rebuilt response that carries the same bytes.
            if (logBody && body != null && isPlainText(body.contentType())) {
                // peekBody leaves the body unread for the callback.
                ResponseBody copy = response.peekBody(MAX_LOGGED_BODY);
                log(copy.string());
            }
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    private static boolean isPlainText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    private static Charset charsetOf(MediaType mediaType) {
        Charset charset = mediaType == null ? null : mediaType.charset(UTF8);
        return charset != null ? charset : UTF8;
    }
}
