/*
 * Lets the user view and change the brightness and color temperature of each mode of one device,
 * which is identified by the deviceId, deviceModel and deviceType intent extras. On creation it
 * fetches the mode list from subsetmode/list, and callBackUiThread copies each known mode into
 * bodyData and shows the warm, white and warm_white values on six slider and label pairs. Dragging
 * a slider writes its final value back into the matching bodyData entry, and the title bar's
 * function button posts bodyData as JSON to subsetmode/save. Both requests report through
 * callBackUiThread with a message code, and a successful save starts a fresh fetch.
 */
package com.mivoria.z1.new433.light;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.ColorTemperatureEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColorTemperatureActivity extends BaseActivity {

    /**
     * Each mode has two sliders: brightness maps to attrs index 0 and color temperature maps to
     * index 1 of that mode's entry.
     */
    private SeekBar warmBrightnessSb;
    private SeekBar warmColorTempSb;
    private SeekBar whiteBrightnessSb;
    private SeekBar whiteColorTempSb;
    private SeekBar wwBrightnessSb;
    private SeekBar wwColorTempSb;
    /**
     * Each label echoes its slider as a percent string, for color temperature as well as
     * brightness.
     */
    private TextView warmBrightnessTv;
    private TextView warmColorTempTv;
    private TextView whiteBrightnessTv;
    private TextView whiteColorTempTv;
    private TextView wwBrightnessTv;
    private TextView wwColorTempTv;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;
    /**
     * These are sent as query parameters with both the list and the save requests; initView reads
     * them from the intent extras.
     */
    private String deviceId;
    private String deviceModel;
    private String deviceType;
    /**
     * Holds the last nonempty mode list from the server. It is replaced whole on each successful
     * fetch and is only read while bodyData is rebuilt.
     */
    private List<ColorTemperatureEntity.DataBean> data = new ArrayList<>();
    /**
     * Entries sent on save, in the order the server listed them. The slider listeners find their
     * entry by mode name (warm, white, warm_white), so the order of the list does not matter.
     */
    private List<ColorTemperatureEntity.DataBean> bodyData = new ArrayList<>();

    /**
     * Writes value into attrs[index] of the bodyData entry named name; does nothing if that mode
     * is not listed.
     */
    private void setModeValue(String name, int index, int value) {
        // A linear scan where the first entry with a matching name wins, so a duplicated mode name
        // only has its first copy updated. index must be below that entry's attrs size. For
        // example, setModeValue("white", 1, 65) sets the white entry's second attr to "65".
        for (ColorTemperatureEntity.DataBean bean : bodyData) {
            if (name.equals(bean.getName())) {
                bean.getAttrs().get(index).setValue(value + "");
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_temperature);
        initView();
        initListener();
    }

    private void initView() {
        // All three extras must be present: get returns null for a missing key, and toString on
        // that throws, so every caller must put all three.
        deviceId = getIntent().getExtras().get("deviceId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();


        warmBrightnessTv = findViewById(R.id.tv_warm_brightness);
        warmColorTempTv = findViewById(R.id.tv_warm_colorTemp);
        whiteBrightnessTv = findViewById(R.id.tv_white_brightness);
        whiteColorTempTv = findViewById(R.id.tv_white_colorTemp);
        wwBrightnessTv = findViewById(R.id.tv_warm_white_brightness);
        wwColorTempTv = findViewById(R.id.tv_warm_white_colorTemp);

        warmBrightnessSb = findViewById(R.id.sb_warm_brightness);
        warmColorTempSb = findViewById(R.id.sb_warm_colorTemp);
        whiteBrightnessSb = findViewById(R.id.sb_white_brightness);
        whiteColorTempSb = findViewById(R.id.sb_white_colorTemp);
        wwBrightnessSb = findViewById(R.id.sb_warm_white_brightness);
        wwColorTempSb = findViewById(R.id.sb_warm_white_colorTemp);


        mTitleView = findViewById(R.id.title_response);
        mTitleView.setHead("配置设备色温");
        // The head function text acts as the save button; onFunction below runs subsetmodeSave.
        mTitleView.setHeadFuntionTxtAndSise16("保存");

        //标题栏回调
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                subsetmodeSave();
            }

            @Override
            public void onFunctionText() {

            }
        });

        // Loads the current values right away. The sliders keep their layout defaults until the
        // 198 message arrives.
        subsetGetDetail();
    }

    private void initListener() {
        // Labels follow every progress change, including setProgress calls made while loading.
        // bodyData is written only in onStopTrackingTouch, once per drag, when the finger is
        // lifted.
        warmBrightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                warmBrightnessTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing is written while bodyData holds no warm entry.
                setModeValue("warm", 0, seekBar.getProgress());
            }
        });

        warmColorTempSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                warmColorTempTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Index 1 is the color temperature attr, matching how callBackUiThread reads
                // attrs.get(1) for warm.
                setModeValue("warm", 1, seekBar.getProgress());
            }
        });

        whiteBrightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whiteBrightnessTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing is written while bodyData holds no white entry.
                setModeValue("white", 0, seekBar.getProgress());
            }
        });

        whiteColorTempSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whiteColorTempTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setModeValue("white", 1, seekBar.getProgress());
            }
        });

        wwBrightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wwBrightnessTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing is written while bodyData holds no warm_white entry.
                setModeValue("warm_white", 0, seekBar.getProgress());
            }
        });

        wwColorTempSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wwColorTempTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setModeValue("warm_white", 1, seekBar.getProgress());
            }
        });
    }

    private void initLoadDialog() {
        // A new dialog is made for each save, and the message handlers dismiss whichever one this
        // field holds at that time.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The codes are 198 for list loaded, 199 for list failed, 241 for save succeeded, and 170
        // for save failed, whether by flag or by network. Any other code is ignored.
        switch (msg.what) {
            case 198:
                ColorTemperatureEntity info = (ColorTemperatureEntity) msg.obj;
                // A null or empty list leaves data, bodyData and the sliders as they were, so a
                // later save resends the previous values.
                if (info.getData() != null && info.getData().size() != 0) {
                    // Cleared before rebuilding so that entries from an earlier fetch are not sent
                    // twice.
                    bodyData.clear();
                    data.clear();
                    data.addAll(info.getData());

                    for (int i = 0; i < data.size(); i++) {
                        // Names other than these four are dropped and never sent back on save. A
                        // null name throws NullPointerException in the string switch.
                        switch (data.get(i).getName()) {
                            // cold has no slider here, but it is still copied into bodyData so its
                            // stored attrs go back unchanged on save.
                            case "cold":
                                ColorTemperatureEntity.DataBean cold = new ColorTemperatureEntity.DataBean();
                                cold.setName(data.get(i).getName());
                                cold.setAttrs(data.get(i).getAttrs());
                                // The id is copied only when the server sent one; otherwise the
                                // new bean keeps its default.
                                if (data.get(i).getId() != null) {
                                    cold.setId(data.get(i).getId());
                                }
                                bodyData.add(cold);
                                break;
                            case "warm":
                                ColorTemperatureEntity.DataBean warm = new ColorTemperatureEntity.DataBean();
                                warm.setName(data.get(i).getName());
                                warm.setAttrs(data.get(i).getAttrs());
                                if (data.get(i).getId() != null) {
                                    warm.setId(data.get(i).getId());
                                }
                                bodyData.add(warm);

                                // Each shown mode needs at least two attrs holding integer
                                // strings, with index 0 for brightness and index 1 for color
                                // temperature. A value of "40" shows as "40%" and sets progress
                                // 40, while a non-numeric value makes parseInt throw.
                                String warmBrightness = data.get(i).getAttrs().get(0).getValue();
                                warmBrightnessTv.setText(warmBrightness + "%");
                                // setProgress clamps to the slider's range, so an out-of-range
                                // value shows the raw number in the label but places the slider at
                                // the clamped position.
                                warmBrightnessSb.setProgress(Integer.parseInt(warmBrightness));

                                String warmColorTemp = data.get(i).getAttrs().get(1).getValue();
                                warmColorTempTv.setText(warmColorTemp + "%");
                                warmColorTempSb.setProgress(Integer.parseInt(warmColorTemp));

                                break;
                            case "white":
                                ColorTemperatureEntity.DataBean white = new ColorTemperatureEntity.DataBean();
                                white.setName(data.get(i).getName());
                                white.setAttrs(data.get(i).getAttrs());
                                if (data.get(i).getId() != null) {
                                    white.setId(data.get(i).getId());
                                }
                                bodyData.add(white);

                                String whiteBrightness = data.get(i).getAttrs().get(0).getValue();
                                whiteBrightnessTv.setText(whiteBrightness + "%");
                                whiteBrightnessSb.setProgress(Integer.parseInt(whiteBrightness));

                                String whiteColorTemp = data.get(i).getAttrs().get(1).getValue();
                                whiteColorTempTv.setText(whiteColorTemp + "%");
                                whiteColorTempSb.setProgress(Integer.parseInt(whiteColorTemp));
                                break;
                            case "warm_white":
                                ColorTemperatureEntity.DataBean warm_white = new ColorTemperatureEntity.DataBean();
                                warm_white.setName(data.get(i).getName());
                                warm_white.setAttrs(data.get(i).getAttrs());
                                if (data.get(i).getId() != null) {
                                    warm_white.setId(data.get(i).getId());
                                }
                                bodyData.add(warm_white);

                                String wwBrightness = data.get(i).getAttrs().get(0).getValue();
                                wwBrightnessTv.setText(wwBrightness + "%");
                                wwBrightnessSb.setProgress(Integer.parseInt(wwBrightness));

                                String wwColorTemp = data.get(i).getAttrs().get(1).getValue();
                                wwColorTempTv.setText(wwColorTemp + "%");
                                wwColorTempSb.setProgress(Integer.parseInt(wwColorTemp));
                                break;
                        }
                    }
                }
                break;
            case 199:
                // The null and isShowing checks let this run when no save dialog is open, as on
                // the first fetch or the fetch after a save.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ColorTemperatureActivity.this, String.valueOf(msg.obj));
                break;
            case 241:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ColorTemperatureActivity.this, "保存成功");
                // Refetches so that bodyData and the sliders are rebuilt from what the server now
                // stores, including any ids it now returns.
                subsetGetDetail();
                break;
            case 170:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj holds either the server's msg or the network error text.
                ToastUtil.show(ColorTemperatureActivity.this, String.valueOf(msg.obj));
                break;
        }
    }

    /**
     * 保存色温配置
     */
    private void subsetmodeSave() {
        // The dialog stays up until a 241 or 170 message dismisses it.
        initLoadDialog();

        // Serializes the whole list, including cold and untouched entries. Before the first
        // successful fetch bodyData is empty, so "[]" is posted.
        String requestJson = JSONObject.toJSONString(bodyData);
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        // The device fields travel as parameters in map, while the mode list is the request body.
        mNetWorkUtil.requestPostByAsyBody("subsetmode/save?", map, requestJson, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetmodeSave", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty response = JSON.parseObject(result, SimpleEntty.class);
                // Only flag 1 counts as success; any other flag routes the server's msg to code
                // 170.
                if (1 == response.getFlag()) {
                    // 请求成功
                    Message msg = Message.obtain();
                    msg.what = 241;
                    // The msg is carried along, but case 241 shows a fixed success toast instead.
                    msg.obj = response.getMsg();
                    callBackUiThread(msg);
                } else {
                    // 请求失败
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = response.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A network failure shares code 170 with a rejected save, so both just dismiss the
                // dialog and show the text.
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 获取色温详情
     */
    private void subsetGetDetail() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        mNetWorkUtil.requestGetByAsy("subsetmode/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + result);
                ColorTemperatureEntity response = JSON.parseObject(result, ColorTemperatureEntity.class);
                // On success the whole entity is passed rather than just its list, and case 198
                // unpacks it.
                if (1 == response.getFlag()) {
                    // 请求成功
                    Message msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = response;
                    callBackUiThread(msg);
                } else {
                    // 请求失败
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = response.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failure only shows a toast and leaves the current slider values and bodyData
                // untouched.
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
}
