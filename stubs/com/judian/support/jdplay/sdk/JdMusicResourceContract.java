// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): what the music catalogue screens are given.
package com.judian.support.jdplay.sdk;

import java.util.List;

public interface JdMusicResourceContract {
    interface View {
        void setMusicResource(List<?> list, boolean isRefresh, boolean isFinished);

        void onOperationFail(int errCode, String errMsg);
    }
}
