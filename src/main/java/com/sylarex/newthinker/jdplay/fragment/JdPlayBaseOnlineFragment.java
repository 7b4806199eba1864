/*
 * Gives each subclass a music resource presenter that reports back to this fragment through
 * JdMusicResourceContract.View. Both callbacks do nothing here unless a subclass overrides them.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;

import java.util.List;

public class JdPlayBaseOnlineFragment extends JdPlayBaseFragment implements JdMusicResourceContract.View {
    protected JdMusicResourcePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created with the application context before delegating, so it is ready
        // when a subclass's onCreateView continues after the super call.
        presenter = new JdMusicResourcePresenter(getActivity().getApplicationContext(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setMusicResource(List<?> list, boolean paged, boolean fresh) {

    }

    @Override
    public void onOperationFail(int code, String err) {

    }
}
