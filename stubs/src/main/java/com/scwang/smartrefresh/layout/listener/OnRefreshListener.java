// Stand-in for SmartRefreshLayout 1.x (not served): told when the user pulls down to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called on the main thread; call refreshLayout.finishRefresh() when done. */
    void onRefresh(RefreshLayout refreshLayout);
}
