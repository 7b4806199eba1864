package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.been.WeatherInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.LanguageType;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The current weather at the position MainActivity stored ("LATITUDE", "LONGITUDE"). The last
 * answer of the weather service is kept in the settings and counts as fresh for 30 minutes. The
 * service answers {"results": [{"location": {"name"}, "now": {"text", "code", "temperature"}}]}.
 */
public class WeatherHelper {
    private static final String WEATHER_URL = "https://www.app-vendor.example/thinker/weather/now.php";
    private static final long FRESH_TIME = 30 * 60 * 1000;
    private Context context;
    private Callback callback;

    /**
     * Called on a worker thread. onWeatherCached: a new answer is in the cache (read it with
     * getWeather(false)); onWeatherLoaded(null): the request failed.
     */
    public interface Callback {
        void onWeatherLoaded(WeatherInfo weatherInfo);

        void onWeatherCached();
    }

    public WeatherHelper(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * The cached weather, or null when there is none or, with onlyFresh, when it is too old.
     */
    public WeatherInfo getWeather(boolean onlyFresh) {
        String cache = SharePrefUtil.getString(context, "WEATHER_CACHE", "");
        long cacheTime = SharePrefUtil.getLong(context, "WEATHER_CACHE_TIME", 0L);
        if (TextUtils.isEmpty(cache) || (onlyFresh && System.currentTimeMillis() - cacheTime > FRESH_TIME)) {
            return null;
        }
        return parse(cache);
    }

    public void requestWeather() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                float latitude = SharePrefUtil.getFloat(context, "LATITUDE", 0f);
                float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", 0f);
                String lang = GlobalData.languageType == LanguageType.ENGLISH ? "en" : "zh-Hans";
                String result = OkHttpUtil.get(String.format(Locale.ENGLISH, "%s?lat=%f&lon=%f&lang=%s",
                        WEATHER_URL, latitude, longitude, lang));
                if (result == null || parse(result) == null) {
                    callback.onWeatherLoaded(null);
                    return;
                }
                SharePrefUtil.putString(context, "WEATHER_CACHE", result);
                SharePrefUtil.putLong(context, "WEATHER_CACHE_TIME", System.currentTimeMillis());
                callback.onWeatherCached();
            }
        }).start();
    }

    private static WeatherInfo parse(String json) {
        try {
            JSONObject result = new JSONObject(json).getJSONArray("results").getJSONObject(0);
            JSONObject now = result.getJSONObject("now");
            WeatherInfo info = new WeatherInfo();
            info.address = result.getJSONObject("location").getString("name");
            info.weatherState = now.getString("text");
            info.code = now.getString("code");
            info.temperature = now.getString("temperature");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
