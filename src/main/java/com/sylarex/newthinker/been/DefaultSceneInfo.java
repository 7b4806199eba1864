package com.sylarex.newthinker.been;

import com.sylarex.newthinker.enumdata.SceneType;

/**
 * A preset scene offered when a scene is added; isEnable is false when the home lacks the devices
 * it needs, and mDescription says why.
 */
public class DefaultSceneInfo {
    public SceneType mType;
    public String mName;
    public String mDescription;
    public int mImgResId;
    public int mIcon;
    public boolean isEnable;
}
