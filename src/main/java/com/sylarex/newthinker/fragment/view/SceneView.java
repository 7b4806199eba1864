package com.sylarex.newthinker.fragment.view;

/**
 * The scene strip of the home page; an empty home id clears it.
 */
public interface SceneView {
    void refreshScenes(String homeId);
}
