package com.sylarex.newthinker.been;

/**
 * A preset member note offered when a member is invited.
 */
public class DefaultMemberBean {
    public String mMemberNote;
    public boolean isSelected;

    public DefaultMemberBean(String memberNote, boolean isSelected) {
        this.mMemberNote = memberNote;
        this.isSelected = isSelected;
    }
}
