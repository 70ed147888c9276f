// Stand-in for SmartRefreshLayout 1.0.x (library not served here): the refresh container's interface,
// with the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setEnableLoadmore(boolean enable);

    /** After true, no load-more is started until it is set back to false. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    boolean isLoadmoreFinished();

    /** Starts a refresh (the listener is called on the main thread, posted); false if one is running. */
    boolean autoRefresh();

    /** Starts a load-more as a drag up at the end of the content does; false if it can't start now. */
    boolean autoLoadmore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
