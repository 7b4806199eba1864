/*
 * Plain holder for one feedback switch road in the negation list, exposing its label, icon
 * resource and selection flag through getters and setters; choose starts false.
 */
package com.sylarex.newthinker.been;

/**
 * One road of a feedback switch in the negation choose list.
 */
public class Fb1NegationData {
    private String name;
    private int drawable;
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
