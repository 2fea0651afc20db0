// Stand-in for OkGo 3.x (not served): the parameters of a request, in insertion order. Text values
// become form fields; File values make the request multipart/form-data.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public HttpParams() {
    }

    /**
     * Adds a text value. With isReplace true (the default) it replaces the values already held
     * under key; with false it is added after them. A null key or value is ignored.
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParams.get(key);
        if (values == null || isReplace(isReplace)) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Adds a file to upload under key (replacing earlier files of that key). A null is ignored. */
    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
    }

    /** Adds all values of other, key by key, replacing the values held here under the same keys. */
    public void put(HttpParams other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : other.urlParams.entrySet()) {
            urlParams.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<File>> entry : other.fileParams.entrySet()) {
            fileParams.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    /** The text values, in insertion order. */
    public Map<String, List<String>> getUrlParams() {
        return Collections.unmodifiableMap(urlParams);
    }

    /** The files to upload, in insertion order. */
    public Map<String, List<File>> getFileParams() {
        return Collections.unmodifiableMap(fileParams);
    }

    @Override
    public String toString() {
        return "HttpParams{urlParams=" + urlParams + ", fileParams=" + fileParams + "}";
    }

    private static boolean isReplace(boolean[] isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }
}
