// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DbTvKeyType {
	TV_POWER, TV_0, TV_1, TV_2, TV_3, TV_4, TV_5, TV_6, TV_7, TV_8, TV_9, TV_UP, TV_DOWN, TV_LEFT, TV_RIGHT, TV_DONE, TV_MENU, TV_BACK, TV_HOME, TV_SOUNDPLUS, TV_SOUNDMINES, TV_CHPLUS, TV_CHMINUS, TV_MUTE, TV_AVTV, TV_SLEEP, TV_PINGXIAN, TV_ZHISHI
}
