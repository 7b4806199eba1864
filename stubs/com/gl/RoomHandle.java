// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class RoomHandle {

	private final Model m;

	RoomHandle(Model m) {
		this.m = m;
	}

	public void init(RoomHandleObserver observer) {
		m.room = observer;
	}

	public ArrayList<RoomInfo> getRoomList(String homeId) {
		return m.core.rooms(homeId);
	}

	public ArrayList<DeviceInfo> getDeviceListAll(String homeId) {
		return m.core.devices(homeId, null);
	}

	public ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId) {
		return m.core.devices(homeId, roomId);
	}

	public ArrayList<DeviceInfo> getLocationPartList(String homeId) {
		return m.core.locationParts(homeId);
	}

	public TempAndHumInfo getRoomTempAndHum(String homeId, int roomId) {
		return m.core.climate(homeId, roomId, null);
	}

	public ArrayList<String> getSwitchNoteList(String homeId, int deviceId) {
		return m.core.notes(homeId, deviceId);
	}

	public String getSwitchNoteName(String homeId, int deviceId, int road) {
		return m.core.note(homeId, deviceId, road);
	}

	public void roomSet(String homeId, ActionFullType action, RoomInfo info) {
		m.core.roomSet(homeId, action, info);
	}

	public void roomOrder(String homeId, ArrayList<OrderInfo> orders) {
		m.core.roomOrder(homeId, orders);
	}

	public void roomDeviceSet(String homeId, ActionFullType action, DeviceBaseInfo info) {
		m.core.roomDeviceSet(homeId, action, info);
	}

	public void roomDeviceSetUpdate(String homeId, DeviceInfo info) {
		m.core.deviceUpdate(homeId, info);
	}

	public void roomDeviceSetDelete(String homeId, int deviceId) {
		m.core.deviceDelete(homeId, deviceId);
	}

	public void roomDeviceOrder(String homeId, ArrayList<OrderInfo> orders) {
		m.core.deviceOrder(homeId, orders);
	}

	public void roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info) {
		m.keys.quickSet(homeId, deviceId, action, info);
	}
}
