// Stand-in for SmartRefreshLayout 1.x (not served): told when the user pulls up to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** Called on the main thread; call refreshLayout.finishLoadmore() when done. */
    void onLoadmore(RefreshLayout refreshLayout);
}
