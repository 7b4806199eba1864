package com.sylarex.newthinker.fragment.scene;

import android.view.View;

import com.sylarex.newthinker.fragment.helper.TempAndHumHelper;
import com.sylarex.newthinker.fragment.view.SceneView;

/**
 * The home page's information strip: the temperature and humidity the home's center measures.
 */
public class DefaultSceneView extends TempAndHumHelper implements SceneView {

    public DefaultSceneView(View anchorView, int stubResId) {
        super(anchorView, stubResId);
    }

    @Override
    public void refreshScenes(String homeId) {
        refresh(homeId);
    }
}
