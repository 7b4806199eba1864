package com.sylarex.newthinker;

/**
 * Note names of the four roads of a socket or switch; empty when a road has no note.
 */
public class SwitchNotes {
    public String firstNote;
    public String secondNote;
    public String thirdNote;
    public String fourthNote;

    public SwitchNotes(String firstNote, String secondNote, String thirdNote, String fourthNote) {
        this.firstNote = firstNote;
        this.secondNote = secondNote;
        this.thirdNote = thirdNote;
        this.fourthNote = fourthNote;
    }

    public String getFirstNote() {
        return firstNote;
    }

    public String getSecondNote() {
        return secondNote;
    }

    public String getThirdNote() {
        return thirdNote;
    }

    public String getFourthNote() {
        return fourthNote;
    }
}
