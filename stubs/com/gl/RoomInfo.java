// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class RoomInfo {

	public int mRoomId;
	public String mName;
	public int mPicId;
	public String mMembers;
	public int mOrder;

	public RoomInfo(int roomId, String name, int picId, String members, int order) {
		this.mRoomId = roomId;
		this.mName = name;
		this.mPicId = picId;
		this.mMembers = members;
		this.mOrder = order;
	}
}
