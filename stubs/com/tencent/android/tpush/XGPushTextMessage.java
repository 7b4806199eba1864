// Stand-in for Tencent XG push (com.tencent.android.tpush): a pass-through text message.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    private String title;
    private String content;
    private String customContent;

    public XGPushTextMessage() {
    }

    /** Reads a delivered message from the extras "title", "content" and "custom_content". */
    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
