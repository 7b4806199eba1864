package com.sylarex.newthinker.fragment.scene;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sylarex.newthinker.R;

/**
 * The scene strip for Simplified Chinese: short names fit, so scenes sit in a grid of four
 * columns.
 */
public class ChineseSceneView extends DefaultSceneView {

    public ChineseSceneView(Activity activity, View anchorView, int stubResId) {
        super(activity, anchorView, stubResId, R.layout.layout_home_scene_chinese, new GridLayoutManager(activity, 4));
    }
}
