package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * Answer to a scene list request. center_id is empty when the home has no control center.
 */
public class GetSceneResult {
    public String center_id;
    public List<CloudSceneInfo> macros;
}
