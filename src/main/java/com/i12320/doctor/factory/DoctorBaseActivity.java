package com.i12320.doctor.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.i12320.doctor.DoctorApplication;
import com.i12320.doctor.R;
import com.i12320.doctor.config.AppManager;

/**
 * Base of the app's screens: the subclass's layout under a toolbar with a progress bar, bound with ButterKnife.
 */
public abstract class DoctorBaseActivity extends AppCompatActivity {

    private View progress;

    protected abstract int getContentViewId();

    /**
     * @return the layout holding the toolbar (id toolbar), the progress bar (id pb_base) and the content frame
     */
    protected int getBaseLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getBaseLayoutId());
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(getContentViewId(), content, true);
        progress = findViewById(R.id.pb_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hanldeToolbar(new ToolbarHelper(toolbar));
        ButterKnife.bind(this);
    }

    /**
     * Gives the subclass the toolbar once the content is set.
     */
    protected void hanldeToolbar(ToolbarHelper toolbarHelper) {
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgess(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public DoctorApplication getDoctorApplication() {
        return (DoctorApplication) getApplication();
    }

    public int getMemberId() {
        return getDoctorApplication().getMEMBER_ID();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    public static class ToolbarHelper {

        private final Toolbar toolbar;

        public ToolbarHelper(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public void setTitle(String title) {
            toolbar.setTitle(title);
        }
    }
}
