/*
 * Fills a home's temperature, humidity and unit labels from the native home handle, after
 * inflating their view stub in the constructor. refresh shows "--" for an empty home id. It
 * updates the labels only when the home has a center; otherwise the previous text stays.
 * Temperature arrives in tenths of a degree Celsius and is shown in Celsius or in Fahrenheit,
 * depending on the TEM_UNIT preference.
 */
package com.sylarex.newthinker.fragment.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.view.HomeInfoView;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.TempAndHumInfo;

public class TempAndHumHelper implements HomeInfoView {
    private TextView temperatureText;
    private TextView unitText;
    private TextView humidityText;

    public TempAndHumHelper(@NonNull View anchorView, @IdRes int stubResId) {
        ViewStub viewStub = anchorView.findViewById(stubResId);
        // The stub is inflated before the lookups below, because the three text views are in its
        // layout.
        viewStub.inflate();
        temperatureText = anchorView.findViewById(R.id.temperatureText);
        humidityText = anchorView.findViewById(R.id.humidityText);
        unitText = anchorView.findViewById(R.id.unitText);
    }

    @Override
    public void refresh(String homeId) {
        Log.e("TmpAndHumHelper", "setTmpAndHum: 1");
        // Stops when the inflated layout did not supply the temperature or humidity label.
        if (temperatureText == null || humidityText == null) {
            return;
        }
        if (TextUtils.isEmpty(homeId)){
            temperatureText.setText("--");
            humidityText.setText("--");
            return;
        }
        // A home without a center keeps whatever values were shown before.
        if (GlobalData.soLib.homeHandle.isHomeHaveCenter(homeId)) {
            Log.e("TmpAndHumHelper", "setTmpAndHum: 2");
            TempAndHumInfo info = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
            // mTemperatureTen holds tenths, so 235 shows as 23.5; the unit branch below then sets
            // this text again.
            temperatureText.setText(info.mTemperatureTen / 10f + "");
            // The cast makes an integer humidity such as 40 show as "40.0".
            humidityText.setText((float) info.mHumidity + "");
            // TEM_UNIT 0, the default, keeps Celsius. Any other value shows
            // HomeUtils.celsiusToFahrenheitText of the same reading.
            if (SharePrefUtil.getInt(temperatureText.getContext(), "TEM_UNIT", 0) == 0) {
                temperatureText.setText((float) info.mTemperatureTen / 10 + "");
                unitText.setText("℃");
            } else {
                temperatureText.setText(HomeUtils.celsiusToFahrenheitText((float) info.mTemperatureTen / 10) + "");
                unitText.setText("℉");
            }
        }
    }
}
