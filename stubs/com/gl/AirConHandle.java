// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class AirConHandle {

	private final Model m;

	AirConHandle(Model m) {
		this.m = m;
	}

	// No request answers through this observer.
	public void init(AirConHandleObserver observer) {
	}

	public AirConState getState(String homeId, int deviceId) {
		return m.core.airState(homeId, deviceId);
	}

	public void airConPower(String homeId, int deviceId, ArrayList<DeviceInfo> devices, boolean power) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mPower = power);
	}

	public void airConMode(String homeId, int deviceId, ArrayList<DeviceInfo> devices, AirConModeType mode) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mAirConMode = mode);
	}

	public void airConSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> devices, AirConSpeedType speed) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mAirConSpeed = speed);
	}

	public void airConTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> devices, int temperature) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mAirConTemperature = temperature);
	}

	public void freshPower(String homeId, int deviceId, ArrayList<DeviceInfo> devices, boolean power) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mPower = power);
	}

	public void freshMode(String homeId, int deviceId, ArrayList<DeviceInfo> devices, FreshModeType mode) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mFreshMode = mode);
	}

	public void freshSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> devices, AirConSpeedType speed) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mFreshSpeed = speed);
	}

	public void heatingPower(String homeId, int deviceId, ArrayList<DeviceInfo> devices, boolean power) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mPower = power);
	}

	public void heatingTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> devices, int temperature) {
		m.core.airCon(homeId, deviceId, devices, a -> Devices.heating(a, temperature));
	}

	public void heatingFrostProtection(String homeId, int deviceId, ArrayList<DeviceInfo> devices, boolean on) {
		m.core.airCon(homeId, deviceId, devices, a -> a.mHeatingFrostProtection = on);
	}
}
