// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class OrderInfo {

	public int mId;
	public int mOrder;

	public OrderInfo(int id, int order) {
		this.mId = id;
		this.mOrder = order;
	}
}
