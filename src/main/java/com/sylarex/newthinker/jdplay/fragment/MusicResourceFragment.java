/*
 * Menu screen for music sources. The back button leaves through popBackOrFinish. One entry opens
 * LocalMusicFragment and the other opens CategoryFragment; each is created fresh on every tap and
 * shown with navigateTo.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarex.newthinker.R;

public class MusicResourceFragment extends JdPlayBaseFragment {

    private View rootView;
    private ImageView backButton;

    public MusicResourceFragment() {
        // Required empty public constructor
        getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's onCreateView runs for its own setup, but the view it returns is not
        // used. This fragment returns the layout it inflates itself.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.jdplay_fragment_music_resource, null);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackOrFinish();
            }
        });
        rootView.findViewById(R.id.tv_localmusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMusicFragment localMusicFragment = new LocalMusicFragment();
                navigateTo(localMusicFragment);
            }
        });
        // The tv_qingting entry leads to CategoryFragment, which is given no arguments here.
        rootView.findViewById(R.id.tv_qingting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryFragment qingtingFragment = new CategoryFragment();
                navigateTo(qingtingFragment);
            }
        });

        return rootView;
    }
}
