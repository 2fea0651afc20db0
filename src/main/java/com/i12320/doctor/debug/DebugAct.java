package com.i12320.doctor.debug;

import android.os.Bundle;
import android.widget.EditText;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.config.HttpUrlApi;

import okhttp3.HttpUrl;

/**
 * The engineering screen: shows and changes the server address every request goes to.
 */
public class DebugAct extends DoctorBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("工程界面");
        EditText server = findViewById(R.id.et_debug_server);
        server.setText(HttpUrlApi.getServer(this));
        findViewById(R.id.btn_debug_save).setOnClickListener(v -> {
            String address = server.getText().toString().trim();
            if (!address.endsWith("/")) address += "/";
            if (HttpUrl.parse(address) == null) {
                showToast("地址无效");
                return;
            }
            HttpUrlApi.setServer(this, address);
            showToast("已保存");
        });
    }
}
