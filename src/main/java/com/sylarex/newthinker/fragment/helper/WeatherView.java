/*
 * Shows the current weather (icon, state, temperature and address) in a group inflated from a view
 * stub. loadWeather first asks WeatherHelper for weather with getWeather(true) and shows it
 * directly when there is a result; otherwise it calls requestWeather. The helper then answers
 * through onWeatherLoaded or onWeatherCached, and both post showWeather to the UI thread.
 * showWeather sets weatherLoaded, so once one display has succeeded refresh does nothing; until
 * then each refresh builds a new WeatherHelper and tries again. The home id passed to refresh is
 * not used.
 */
package com.sylarex.newthinker.fragment.helper;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.WeatherInfo;
import com.sylarex.newthinker.fragment.view.HomeInfoView;
import com.sylarex.newthinker.utils.WeatherHelper;

public class WeatherView implements HomeInfoView, WeatherHelper.Callback {
    private AppCompatActivity activity;
    private ImageView iconView;
    private TextView stateText;
    private TextView addressText;
    private TextView temperatureText;
    private WeatherHelper weatherHelper;
    /**
     * Set only in showWeather; while it is false, every refresh starts a new load.
     */
    private boolean weatherLoaded;

    public WeatherView(AppCompatActivity activity, @NonNull View anchorView, @IdRes int stubResId) {
        this.activity = activity;
        ViewStub viewStub = anchorView.findViewById(stubResId);
        // Inflated before the lookups below, because the weather views are in the stub's layout.
        viewStub.inflate();
        iconView = anchorView.findViewById(R.id.weatherImg);
        stateText = anchorView.findViewById(R.id.weatherState);
        temperatureText = anchorView.findViewById(R.id.weatherTempText);
        TextView unitText = anchorView.findViewById(R.id.unitText);
        addressText = anchorView.findViewById(R.id.addressText);
        View weatherGrp = anchorView.findViewById(R.id.weatherGrp);
        weatherGrp.setVisibility(View.VISIBLE);
        // Loading starts from the constructor; a null home id is fine because refresh ignores it.
        refresh(null);
    }

    /**
     * Touches views, so the helper callbacks call it only through runOnUiThread.
     */
    private void showWeather(WeatherInfo weather) {
        weatherLoaded = true;
        stateText.setText(weather.weatherState);
        temperatureText.setText(weather.temperature);
        addressText.setText(weather.address);
        // Maps the code string to an icon group, for example "14" to middle rain and "33" to clear
        // night; any code not listed here falls back to the clear-day icon.
        switch (weather.code) {
            case "0":
            case "1":
            case "2":
            case "3":
                iconView.setImageResource(R.drawable.ic_weather_clear_day);
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
                iconView.setImageResource(R.drawable.ic_weather_cloud_day);
                break;
            case "9":
                iconView.setImageResource(R.drawable.ic_weather_cloudy);
                break;
            case "10":
            case "11":
                iconView.setImageResource(R.drawable.ic_weather_heavy_rain);
                break;
            case "12":
            case "13":
            case "14":
            case "15":
            case "19":
            case "20":
                iconView.setImageResource(R.drawable.ic_weather_middle_rain);
                break;
            case "16":
            case "17":
            case "18":
            case "34":
            case "35":
            case "36":
                iconView.setImageResource(R.drawable.ic_weather_thunderstorm);
                break;
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "37":
                iconView.setImageResource(R.drawable.ic_weather_snow_flurry);
                break;
            case "26":
            case "27":
            case "28":
            case "29":
                iconView.setImageResource(R.drawable.ic_weather_dust_storm);
                break;
            case "30":
            case "31":
                iconView.setImageResource(R.drawable.ic_weather_fog);
                break;
            case "32":
            case "33":
                iconView.setImageResource(R.drawable.ic_weather_clear_night);
                break;
            default:
                iconView.setImageResource(R.drawable.ic_weather_clear_day);
                break;
        }
    }

    @Override
    public void onWeatherLoaded(final WeatherInfo weatherInfo) {
        // Posted with runOnUiThread so the views are updated on the UI thread, whatever thread
        // delivers the callback; a null result leaves the views and weatherLoaded unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (weatherInfo != null) {
                    showWeather(weatherInfo);
                }
            }
        });
    }

    @Override
    public void onWeatherCached() {
        // The cached weather is read on the calling thread with getWeather(false); only the
        // display step is posted to the UI thread.
        final WeatherInfo cached = weatherHelper.getWeather(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cached != null) {
                    showWeather(cached);
                }
            }
        });
    }

    @Override
    public void refresh(String homeId) {
        if (weatherLoaded) {
            return;
        }

        loadWeather();
    }

    public void loadWeather() {
        // Each call replaces weatherHelper with a new instance, and onWeatherCached reads from
        // whichever instance is current.
        weatherHelper = new WeatherHelper(iconView.getContext(), this);
        WeatherInfo weatherInfo = weatherHelper.getWeather(true);
        if (weatherInfo != null) {
            showWeather(weatherInfo);
        } else {
            // With nothing to show now, the result arrives later through one of the callbacks
            // above.
            weatherHelper.requestWeather();
        }
    }
}
