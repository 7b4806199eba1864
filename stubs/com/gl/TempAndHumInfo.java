// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class TempAndHumInfo {

	public int mTemperatureTen;
	public int mHumidity;

	public TempAndHumInfo(int temperatureTen, int humidity) {
		this.mTemperatureTen = temperatureTen;
		this.mHumidity = humidity;
	}
}
