/*
 * Carries a scene-condition device between screens through a Parcel. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Enum fields travel as their ordinal, with -1 standing for null, and booleans
 * travel as single bytes.
 */
package com.sylarex.newthinker.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.gl.DeviceMainType;
import com.sylarex.newthinker.enumdata.ConditionDevType;

/**
 * A device or item that can be used as a scene condition, with how far it is already used
 * (hasAdd, and for switches as trigger and as limit). Screens pass it on as a Parcelable extra.
 */
public class ConditionDevInfo implements Parcelable {
    public ConditionDevType type;
    public DeviceMainType mMainType;
    public String md5;
    public int mSubId;
    public int subType;
    public int devId;
    public int roomId;
    public String roomName;
    public String title;
    public String name;
    public boolean hasAdd;
    public boolean isTriggerAdd;
    public boolean isLimitAdd;
    public boolean isRcMode;

    public ConditionDevInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Every read must match the type
     * and position of its write, so a new field has to be added at the same place in both methods.
     */
    protected ConditionDevInfo(Parcel in) {
        int t = in.readInt();
        // A negative value marks a null enum; otherwise the ordinal indexes values(), so 2 gives
        // the third constant.
        type = t < 0 ? null : ConditionDevType.values()[t];
        int m = in.readInt();
        mMainType = m < 0 ? null : DeviceMainType.values()[m];
        md5 = in.readString();
        mSubId = in.readInt();
        subType = in.readInt();
        devId = in.readInt();
        roomId = in.readInt();
        roomName = in.readString();
        title = in.readString();
        name = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        hasAdd = in.readByte() != 0;
        isTriggerAdd = in.readByte() != 0;
        isLimitAdd = in.readByte() != 0;
        isRcMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing -1 for null keeps the slot present, so the reads that follow stay aligned.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(mMainType == null ? -1 : mMainType.ordinal());
        dest.writeString(md5);
        dest.writeInt(mSubId);
        dest.writeInt(subType);
        dest.writeInt(devId);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeByte((byte) (hasAdd ? 1 : 0));
        dest.writeByte((byte) (isTriggerAdd ? 1 : 0));
        dest.writeByte((byte) (isLimitAdd ? 1 : 0));
        dest.writeByte((byte) (isRcMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the Android runtime recreate instances, and arrays of them, when the extra is unpacked.
     */
    public static final Creator<ConditionDevInfo> CREATOR = new Creator<ConditionDevInfo>() {
        @Override
        public ConditionDevInfo createFromParcel(Parcel in) {
            return new ConditionDevInfo(in);
        }

        @Override
        public ConditionDevInfo[] newArray(int size) {
            return new ConditionDevInfo[size];
        }
    };
}
