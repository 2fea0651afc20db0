/*
 * Sets up the shared OkGo client at start-up so that any request whose URL begins with
 * HttpUrlApi.BASE_URL is sent instead to the server that HttpUrlApi.getServer returns. It also
 * keeps the signed-in doctor for all screens. DOC_WORKSTATUS is a separate copy of the doctor's
 * work status: setDocInFo resets it from the entity, while setDOC_WORKSTATUS changes only the
 * copy, so the two can differ until the next sign-in.
 */
package com.i12320.doctor;

import android.app.Application;

import com.i12320.doctor.entity.DoctorEntity;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The application: holds the signed-in doctor, and points every request at the server setting.
 */
public class DoctorApplication extends Application {

    private DoctorEntity docInFo;
    private int DOC_WORKSTATUS;

    @Override
    public void onCreate() {
        super.onCreate();
        // The interceptor runs for every request, so the server setting is read again each time;
        // only the BASE_URL prefix is swapped and the rest of the URL is kept.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            if (url.startsWith(HttpUrlApi.BASE_URL)) {
                url = HttpUrlApi.getServer(this) + url.substring(HttpUrlApi.BASE_URL.length());
                return chain.proceed(chain.request().newBuilder().url(HttpUrl.get(url)).build());
            }
            // URLs that do not start with BASE_URL pass through unchanged.
            return chain.proceed(chain.request());
        }).build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
    }

    /**
     * @return the signed-in doctor, null before sign-in
     */
    public DoctorEntity getDocInFo() {
        return docInFo;
    }

    public void setDocInFo(DoctorEntity docInFo) {
        this.docInFo = docInFo;
        // Signing out with null resets the status copy to 0.
        DOC_WORKSTATUS = docInFo == null ? 0 : docInFo.getDOC_WORKSTATUS();
    }

    /**
     * @return the signed-in doctor's id, -1 when none
     */
    public int getDocId() {
        return docInFo == null ? -1 : docInFo.getDOC_ID();
    }

    public int getMEMBER_ID() {
        return docInFo == null ? -1 : docInFo.getMEMBER_ID();
    }

    public int getDOC_WORKSTATUS() {
        return DOC_WORKSTATUS;
    }

    public void setDOC_WORKSTATUS(int DOC_WORKSTATUS) {
        this.DOC_WORKSTATUS = DOC_WORKSTATUS;
    }
}
