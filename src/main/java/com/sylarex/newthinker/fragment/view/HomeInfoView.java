package com.sylarex.newthinker.fragment.view;

/**
 * A part of the home page that shows information about one home.
 */
public interface HomeInfoView {
    void refresh(String homeId);
}
