package com.sylarex.newthinker.fragment.scene;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.fragment.helper.WeatherView;
import com.sylarex.newthinker.fragment.view.SceneView;

/**
 * The home page's information strip for Simplified Chinese: the weather at the phone's position.
 */
public class ChineseSceneView extends WeatherView implements SceneView {

    public ChineseSceneView(AppCompatActivity activity, View anchorView, int stubResId) {
        super(activity, anchorView, stubResId);
    }

    @Override
    public void refreshScenes(String homeId) {
        refresh(homeId);
    }
}
