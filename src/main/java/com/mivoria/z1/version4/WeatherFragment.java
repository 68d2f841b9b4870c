/*
 * Shows the current weather (city, temperature, conditions, air quality, humidity) and a device
 * count in a fragment. onCreateView inflates the layout, and initView binds the views, fills in
 * the count and starts a POST request for weather data. On success the response JSON is parsed
 * into a WeatherNewEntity and sent as a Message with code 226 to callBackUiThread, which fills the
 * text views. Failures send code 22, which callBackUiThread does not handle. json() is a second
 * path: it queries a public weather API by city name and caches the raw response in
 * SharedPreferences, keyed by day and hour.
 */
package com.mivoria.z1.version4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.WeatherEntity;
import com.mivoria.z1.database.entity.entity4.WeatherNewEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class WeatherFragment extends BaseFragment {
    private View fragView;
    /**
     * City name that json() puts in its query; if it is empty, json() falls back to the same
     * literal.
     */
    private String cnBylocation = "深圳";
    /**
     * Static, so the count passed to the constructor is shared by every instance and survives
     * recreation through the no-argument constructor.
     */
    private static int safeNum;
    /**
     * toDay and hour together form the cache key in json(); for example, toDay 5 and hour 14 give
     * the key "weatherEntity514".
     */
    private int toDay;
    private int hour;
    private int month;

    private TextView tv_warm_index;
    private TextView tv_warm_index_c;//温度单位
    private TextView tv_weather_index;//天气(晴)
    private TextView tv_air_index;//空气(优)
    private TextView tv_humidity_index;//湿度 %(46)
    private TextView tv_safe_device_number;
    private TextView tv_cityName;
    private RelativeLayout bgPicRl;

    /**
     * The framework recreates fragments through this constructor; safeNum then keeps the last
     * value that was set.
     */
    public WeatherFragment() {
    }

    public WeatherFragment(int safeNum) {
        this.safeNum = safeNum;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container are applied.
        fragView = View.inflate(getActivity(), R.layout.fragment_weather, null);
        initView(fragView);
        return fragView;
    }

    private void initView(View fragView) {
        tv_warm_index = (TextView) fragView.findViewById(R.id.tv_warm_index);
        tv_warm_index_c = (TextView) fragView.findViewById(R.id.tv_warm_index_c);
        tv_weather_index = (TextView) fragView.findViewById(R.id.tv_weather_index);
        tv_air_index = (TextView) fragView.findViewById(R.id.tv_air_index);
        tv_humidity_index = (TextView) fragView.findViewById(R.id.tv_humidity_index);
        tv_safe_device_number = (TextView) fragView.findViewById(R.id.tv_safe_device_number);
        tv_cityName = (TextView) fragView.findViewById(R.id.tv_cityName);
        bgPicRl = (RelativeLayout) fragView.findViewById(R.id.rl_bg_pic);
        // Concatenating with an empty string makes this the text overload, since setText(int)
        // would treat the number as a resource id.
        tv_safe_device_number.setText(safeNum + "");
        // Runs only after every view is bound, because the callback writes to them.
        getWeather();
    }

    private void getWeather() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // The request sends only the app id; the city is not part of it.
        params.put("appId", DifferConstans.APPID_S);
        instans.requestPostByAsynewApi("util/getWeather?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getWeather", "onSuccess: " + result);
                WeatherNewEntity s = JSON.parseObject(result, WeatherNewEntity.class);
                Message msg = new Message();
                // 226 is the success code that callBackUiThread handles.
                msg.what = 226;
                msg.obj = s;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                // No case handles 22, so on failure the views keep their layout text.
                msg.what = 22;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    private void json() throws Exception {
        String json = "";
        // The city is URL-encoded as UTF-8 so that non-ASCII names survive in the query string.
        String url = String.format("https://www.sojson.com/open/api/weather/json.shtml?city=%s", (!TextUtils.isEmpty(cnBylocation)) ? URLEncoder.encode(cnBylocation, "utf-8")
                : URLEncoder.encode(("深圳"), "utf-8"));
        // A blocking network read; IO and parse errors propagate through the throws clause.
        json = IOUtils.toString(new URL(url).openConnection().getInputStream(), "utf-8");
        Log.e("WeatherJson", json);
        WeatherEntity weatherEntity = JSON.parseObject(json, WeatherEntity.class);
        // Only a 200 status is cached, so a later failure in the same day-and-hour slot can reuse
        // that response.
        if(weatherEntity.getStatus() == 200){
            SharedpreferencesUtil.save("weatherEntity"+ toDay+hour, json);
            Message msg = new Message();
            msg.what = 226;
            msg.obj = weatherEntity;
            callBackUiThread( msg);
        }else{
            String weatherCache = SharedpreferencesUtil.get("weatherEntity"+toDay+hour, "");
            // If no cache entry exists for this slot, no message is sent and the UI stays
            // unchanged.
            if(!TextUtils.isEmpty(weatherCache)){
                WeatherEntity weatherEntity1 = JSON.parseObject(weatherCache, WeatherEntity.class);
                Message msg = new Message();
                msg.what = 226;
                msg.obj = weatherEntity1;
                callBackUiThread( msg);
            }
        }
    }

    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 226:
                WeatherNewEntity weatherEntity = (WeatherNewEntity) msg.obj;
                // Skips the whole update when data or city is missing, so a partial response never
                // half-fills the views.
                if (weatherEntity.getData()!=null&&weatherEntity.getData().getCity()!=null) {
                    tv_cityName.setText(weatherEntity.getData().getCity());
                    tv_warm_index.setText(weatherEntity.getData().getTemperature());
                    tv_warm_index_c.setText("℃");
                    tv_weather_index.setText(weatherEntity.getData().getWeather());
                    tv_air_index.setText(weatherEntity.getData().getAir());
                    tv_humidity_index.setText(weatherEntity.getData().getHumidity() + "%");
                }
                break;
        }


    }


    /**
     * Holds the fragment through a WeakReference, so pending messages do not keep a destroyed
     * fragment alive.
     */
    static class UIHandle extends Handler {
        WeakReference<WeatherFragment> weakReference;

        public UIHandle(WeatherFragment weatherFragment) {
            weakReference = new WeakReference<>(weatherFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }
}
