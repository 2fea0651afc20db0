// Stand-in for OkGo 3.x (not served): a POST request. Its params are sent as
// application/x-www-form-urlencoded, or as multipart/form-data when a File param is present.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        // This stub builds the request from the url, the tag and the body only. OkGo also applies
        // the request's headers and its common headers here.
        return new okhttp3.Request.Builder()
                .url(url)
                .tag(tag)
                .post(generateRequestBody())
                .build();
    }

    private RequestBody generateRequestBody() {
        Map<String, List<String>> texts = params.getUrlParams();
        Map<String, List<File>> files = params.getFileParams();

        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : texts.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }

        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : texts.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                RequestBody fileBody = RequestBody.create(guessMediaType(file), file);
                multipart.addFormDataPart(entry.getKey(), file.getName(), fileBody);
            }
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(File file) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType != null ? mediaType : OCTET_STREAM;
    }
}
