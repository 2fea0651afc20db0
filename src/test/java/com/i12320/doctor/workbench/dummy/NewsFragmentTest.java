/*
 * Robolectric tests of the news list on the second page of the main screen's ViewPager. The first
 * test loads a page of 10 rows and then loads more, up to 15. It then taps the top row and checks
 * that the started intent targets QQBrowserPracticeActivity. Built from that intent, the article
 * screen must carry the row's title and load non-empty HTML into its WebView. The second test
 * makes "news/list" answer without a total and expects a refresh to clear the rows.
 */
package com.i12320.doctor.workbench.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.i12320.doctor.MainActivity;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.webtool.QQBrowserPracticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

public class NewsFragmentTest extends ServerTest {

    @Test
    public void pagesTheNewsAndOpensAnArticle() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        drag(main.findViewById(R.id.refreshLayout), -1000);
        // The second page adds 5 rows to the first 10.
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        // getChildAt indexes the views on screen, not adapter positions, so the list is scrolled
        // back until row 0 is the first news item.
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0 && !list.canScrollVertically(-1));
        TextView title = list.getChildAt(0).findViewById(R.id.list_item_news_title);
        String firstTitle = title.getText().toString();
        list.getChildAt(0).performClick();
        // Robolectric only records the intent; the test builds the article activity itself from
        // that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QQBrowserPracticeActivity.class.getName(), open.getComponent().getClassName());

        QQBrowserPracticeActivity article = Robolectric.buildActivity(QQBrowserPracticeActivity.class, open).setup().get();
        assertEquals(firstTitle, article.getSupportActionBar().getTitle().toString());
        // The article reaches the WebView through loadDataWithBaseURL, and only its non-emptiness
        // is checked.
        String html = shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.length() > 0);
    }

    @Test
    public void aRefreshWithoutTheTotalEmptiesTheShownRows() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // A successful reply whose body is just "ok" has no list and no total; the refresh still
        // empties the rows already shown.
        server.on("news/list", r -> StubServer.ok("ok"));
        drag(main.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> list.getChildCount() == 0);
    }
}
