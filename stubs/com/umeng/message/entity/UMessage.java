// Stand-in for Umeng push (com.umeng.message): a received push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
    public String sound;
    public boolean play_sound = true;
}
