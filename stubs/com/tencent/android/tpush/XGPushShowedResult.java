// Stand-in for Tencent XG push (com.tencent.android.tpush): a notification that was shown.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    private long msgId;
    private String title;
    private String content;
    private int notificationActionType;
    private String activity;
    private String customContent;

    public XGPushShowedResult() {
    }

    /**
     * Reads a shown notification from the extras "msg_id", "title", "content", "action_type",
     * "activity" and "custom_content".
     */
    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra("msg_id", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        notificationActionType = intent.getIntExtra("action_type", 0);
        activity = intent.getStringExtra("activity");
        customContent = intent.getStringExtra("custom_content");
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public String getCustomContent() {
        return customContent;
    }
}
