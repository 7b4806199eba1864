package com.sylarex.newthinker.fragment.view;

/**
 * The information strip of the home page (weather or temperature); an empty home id clears it.
 */
public interface SceneView {
    void refreshScenes(String homeId);
}
