/*
 * Reads a JSON string from the arrjson extra of the launching intent, puts its NEWS_TITLE in the
 * toolbar and renders NEWS_CONTENT as HTML in the web view.
 */
package com.i12320.doctor.webtool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the news article passed as the row's JSON in "arrjson": its title and its HTML text.
 */
public class QQBrowserPracticeActivity extends DoctorBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject news = new JSONObject(getIntent().getStringExtra("arrjson"));
            // optString returns an empty string for a missing key, so an absent field shows blank
            // instead of throwing.
            setToolbarTitle(news.optString("NEWS_TITLE"));
            ((WebView) findViewById(R.id.wv_article)).loadDataWithBaseURL(null,
                    news.optString("NEWS_CONTENT"), "text/html", "utf-8", null);
        } catch (JSONException e) {
            // JSON that cannot be parsed is only logged, and the page is left without a title or
            // article.
            e.printStackTrace();
        }
    }
}
