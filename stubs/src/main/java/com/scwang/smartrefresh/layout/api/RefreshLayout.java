// Stand-in for SmartRefreshLayout 1.x (not served): the calls the app makes on a refresh layout,
// also from inside OnRefreshListener/OnLoadmoreListener.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Starts a refresh (onRefresh is posted); false if a refresh or load is already running. */
    boolean autoRefresh();

    /** Ends the running refresh, so a new one can start. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more, so a new one can start. */
    RefreshLayout finishLoadmore();

    /** Ends the running load-more and stops further load-more until resetNoMoreData. */
    RefreshLayout finishLoadmoreWithNoMoreData();

    /** Allows load-more again after finishLoadmoreWithNoMoreData. */
    RefreshLayout resetNoMoreData();
}
