// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout): called when the user pulls up at the end to load more.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
