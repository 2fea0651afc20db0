/*
 * Chooses an app-wide font scale with a six-tick slider and previews it on three sample text
 * views. On back or home, a changed scale is saved under "fontSize", every activity is finished
 * and CHospMainActivity is opened. An unchanged scale just finishes this screen. getResources pins
 * the system font scale at 1.0, so text size depends only on this setting.
 */
package com.i12320.doctor.customized_hosp;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.i12320.doctor.R;
import com.i12320.doctor.config.AppManager;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.utils.IntentUtils;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.utils.view.DpUtils;
import com.i12320.doctor.view.fontsliderbar.FontSliderBar;

public class TextFontSetAct extends DoctorBaseActivity {
    @BindView(R.id.fontSliderBar)
    FontSliderBar fontSliderBar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_toolBarTitle)
    TextView      tvToolBarTitle;
    private float textSizef;
    /**
     * Scale for the last slider index, from 0.875 at index 0 to 1.5 at index 5 in steps of 0.125.
     */
    private float fontSizeScale;
    private float textsize1;
    private float textsize2;
    private float textsize3;
    private int currentIndex;
    /**
     * Slider index of the saved scale. It is compared with the current index to set isChange.
     */
    private int    defaultPos;
    /**
     * When true, leaving the screen saves the scale and restarts the app's activities.
     */
    private boolean isChange;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_text_font_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        currentIndex = 1;
        // With currentIndex 1 this gives 1.1, and each textsize field is the view's current pixel
        // size divided by it.
        textSizef = 1.0f + 0.1f * currentIndex;
        textsize1 = tv1.getTextSize() / textSizef;
        textsize2 = tv2.getTextSize() / textSizef;
        textsize3 = tv3.getTextSize() / textSizef;
        // Six ticks give indexes 0 through 5, matching the scale formula in the listener.
        fontSliderBar.setTickCount(6)
                .setTickHeight(DpUtils.dp2px(this, 15))
                .setBarColor(Color.GRAY)
                .setTextColor(Color.BLACK)
                .setTextPadding(DpUtils.dp2px(this, 10))
                .setTextSize(DpUtils.dp2px(this, 14))
                .setThumbRadius(DpUtils.dp2px(this, 10))
                .setThumbColorNormal(Color.GRAY)
                .setThumbColorPressed(Color.GRAY)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                    @Override
                    public void onIndexChanged(FontSliderBar fontSliderBar, int index) {
                        int originValue = getResources().getDimensionPixelSize(R.dimen.sp_stander);
                        // Example: index 3 gives 0.875 + 0.375 = 1.25, and index 1 gives exactly
                        // 1.0.
                        fontSizeScale = (float) (0.875 + 0.125 * index);
                        // Scales the standard dimension converted to sp. If that dimension were
                        // 16sp, index 0 would give 14 and index 3 would give 20. The int cast
                        // drops any fraction before the value reaches setTextSize.
                        double value = fontSizeScale * DpUtils.px2sp(TextFontSetAct.this, originValue);
                        changeTextSize((int) value);
                        isChange = index != defaultPos;

                    }
                })
                .setThumbIndex(currentIndex)
                .withAnimation(false)
                .applay();
        // Reads 0 when nothing is saved. The 0.5 threshold sends that case to position 1, a scale
        // of 1.0.
        double fontSize = SPUtils.getFloat(this, "fontSize", 0);
        if (fontSize > 0.5) {
            // Inverts the slider formula: a saved 1.25 gives (1.25 - 0.875) / 0.125 = 3.
            defaultPos = (int) ((fontSize - 0.875) / 0.125);
        } else {
            defaultPos = 1;
        }
        // Moves the thumb to the saved position after the listener is attached.
        fontSliderBar.setThumbIndex(defaultPos);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and the toolbar home button both go through refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            refresh();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void changeTextSize(int size) {
        // TextView.setTextSize(float) takes sp, so the int from the listener is applied as sp to
        // all three previews.
        tv1.setTextSize(size);
        tv2.setTextSize(size);
        tv3.setTextSize(size);
    }

    private void refresh() {
        if (isChange) {
            // Stores the scale itself, not the index. initData converts it back to a position on
            // the next visit.
            SPUtils.put(this, "fontSize", fontSizeScale);
            AppManager.getAppManager().finishAllActivity();
            IntentUtils.toActivity(this, CHospMainActivity.class, true);
        } else {
            finish();
        }

    }

    @Override
    public Resources getResources() {// 限制字体大小不随系统设置改变
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Rewrites the shared configuration on every call, so the system font setting never
        // enlarges this screen's text or the standard dimension read in the listener.
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
