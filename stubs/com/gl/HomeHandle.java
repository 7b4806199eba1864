// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class HomeHandle {

	private final Model m;

	HomeHandle(Model m) {
		this.m = m;
	}

	public void init(HomeHandleObserver observer) {
		m.home = observer;
	}

	public ArrayList<HomeInfo> getHomeList() {
		return m.core.homeList();
	}

	public boolean getHomeAdminIsMe(String homeId) {
		return m.core.adminIsMe(homeId);
	}

	public boolean isHomeHaveCenter(String homeId) {
		return m.core.haveCenter(homeId);
	}

	public ArrayList<MemberInfo> getHomeMemberList(String homeId) {
		return m.core.members(homeId);
	}

	public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId) {
		return m.core.quickList(homeId);
	}

	public TempAndHumInfo getHomeTempAndHum(String homeId) {
		return m.core.climate(homeId, null, null);
	}

	public void homeGetReq() {
		m.core.homeGet();
	}

	public void homeSetReq(ActionFullType action, HomeInfo info) {
		m.core.homeSet(action, info);
	}

	public void homeMemberGetReq(String homeId) {
		m.core.memberGet(homeId);
	}

	public void homeMemberSetReq(String homeId, String action, MemberInfo member) {
		m.core.memberSet(homeId, action, member);
	}

	public void homeInviteGetReq() {
		m.core.inviteGet();
	}

	public void homeInviteSetReq(String action, String homeId) {
		m.core.inviteSet(action, homeId);
	}

	public void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> list) {
		m.core.quickSet(homeId, list);
	}

	public void homeRecordGetReq(String homeId, int count) {
		m.records.homeGet(homeId, count);
	}

	public void homeRecvTCPJSONData(byte[] data) {
		m.trace("tcp " + data.length);
	}
}
