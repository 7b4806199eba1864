// Stand-in for Meizu push (com.meizu.cloud.pushsdk): a push message as carried in an intent.
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageV3 implements Parcelable {
    private String notificationMessage;

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel source) {
            MessageV3 message = new MessageV3();
            message.notificationMessage = source.readString();
            return message;
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationMessage);
    }
}
