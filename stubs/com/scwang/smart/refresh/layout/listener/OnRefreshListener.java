// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout): called when the user pulls down to refresh.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
