/*
 * Lets the user type a device code by hand and sends it to one of three add flows, depending on
 * its shape. A 26-character code starting with "01" must pass a checksum test and is then sent to
 * the safety/repCheck endpoint. A 15-character code is checked for an existing binding through the
 * Lorreno Business layer before Wi-Fi setup opens. Any other text goes to the aiDevice add-check
 * endpoint, but only when the intent's deviceType extra is "000". Network replies come back
 * through callBackUiThread as codes 185 or 186, and a TextWatcher caps the input at 26 characters
 * while updating a remaining-count label.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.device.deviceadd.SearchH3eDeviceActivity;
import com.mivoria.z1.gateway.AddLCSafeCompleteActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.EncodingConversionTools;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class HandAddCodeActivity extends BaseActivity {
    /**
     * Read from the starting intent and forwarded unchanged to repCheck and to
     * SafeDevicePositionActivity.
     */
    private String ziId;
    private String deviceAddress;
    private TitleView mTitleView;
    private TextView number;
    /**
     * Maximum code length; the remaining-count label shows this minus the current text length.
     */
    private int numbers = 26;
    private EditText editText;
    /**
     * greenrobot EventBus calls this on the main thread for each posted EventBusEntity while this
     * object is registered with the bus, so case 308's own post also closes this screen.
     */
    public void onEventMainThread(EventBusEntity s) {
        Log.e("nettyUtil", s.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // initView must run first, because initData uses the editText and number views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        number = (TextView) findViewById(R.id.number);
        // The starting intent must carry extras or getExtras() returns null and this throws; a
        // missing key only leaves the field null.
        ziId = (String) getIntent().getExtras().get("ziId");
        deviceAddress = (String) getIntent().getExtras().get("deviceAddress");
        editText = (EditText) findViewById(R.id.editText);
        mTitleView = (TitleView) findViewById(R.id.title_nickname);
        mTitleView.setHead("手动输入添加");
        mTitleView.setHeadFuntionTxt(R.string.sure);
        // Starts in the false color state; onTextChanged switches it to true once text is present
        // and back when the field is emptied.
        mTitleView.setHeadFuntionTxtColor(false);

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

                // The tests are tried in order, so a 26-character "01" code wins first. For such a
                // code, the first 22 characters go to makeChecksum, and the result must equal the
                // last 4, ignoring case. A 26-character code not starting with "01" falls through
                // to the later branches.
                if (editText.getText().toString().trim() != null && editText.getText().toString().trim().length() == 26 && editText.getText().toString().trim().substring(0, 2).equals("01")) {
                    String s = editText.getText().toString().trim();
                    // s minus its last four characters, so for a 26-character code indices 0 to
                    // 21.
                    String ms = EncodingConversionTools.makeChecksum(s.substring(0, s.length() - 4));
                    if (ms.toUpperCase().equals(s.substring(s.length() - 4, s.length()).toUpperCase())) {
                        // The code is uppercased here; case 185 uppercases the field again for
                        // rawCode, so both requests carry the same form.
                        repCheck(s.toUpperCase());
                    } else {
                        ToastUtil.show(HandAddCodeActivity.this, R.string.Enter_correct_code);
                    }
                } else if(editText.getText().toString().trim() != null && editText.getText().toString().trim().length() == 15){
                    // Any 15-character text goes to the bind check, with no format test.
                    checkOnBindandremind(editText.getText().toString().trim());
                } else if (getIntent().getExtras().get("deviceType").toString().equals("000")) {
                    //aiSsc的添加逻辑
                    aiIscCanAdd(editText.getText().toString().trim());
                } else {
                    // Reached for other lengths when deviceType isn't "000"; the deviceType extra
                    // must be present, or its toString call above throws.
                    ToastUtil.show(HandAddCodeActivity.this, "请输入正确的序列号");
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
    }

    /**
     * aiISc的可否添加的接口
     */
    private void aiIscCanAdd(String result) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // houseId comes from the globally selected home, so Constans.homeListEntity must be loaded
        // and deviceNumListPosition must be in range.
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("appBrandId", "110501");
        // The typed text itself is sent as ziId, unlike repCheck, which sends this screen's ziId
        // and puts the code in rawCode.
        params.put("ziId", result);

        netWorkUtil.requestPostByAsynewApi("device/aiDevice/add/check?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("aiIscCanAdd", "onSuccess()" + response);
                SimpleEntty obj = JSON.parseObject(response, SimpleEntty.class);
                // Flag 1 allows the add. The scan screen then gets empty Wi-Fi credentials, fixed
                // "1" values for address type, address and floor, device code "000" and the typed
                // code as result.
                if (1 == obj.getFlag()) {

                    Intent intent = new Intent(HandAddCodeActivity.this, SearchH3eDeviceActivity.class);
                    intent.putExtra("ssid", "");
                    intent.putExtra("password", "");
                    // Unlike the request above, this houseId comes from the intent's houseId
                    // extra, which must be present.
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    intent.putExtra("addressTypeCode", "1");
                    intent.putExtra("deviceAddress", "1");
                    intent.putExtra("floor", "1");
                    intent.putExtra("deviceCode", "000");
                    intent.putExtra("result", result);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack once the search screen is
                    // open.
                    finish();
                } else {
                    // Any other flag shows the server's message text as a toast.
                    Message msg = Message.obtain();
                    msg.what = 186;
                    msg.obj = obj.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String desc) {
                // On failure the error description is shown as a toast.
                Message msg = Message.obtain();
                msg.what = 186;
                msg.obj = desc;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Asks the Lorreno business layer whether the serial is already bound. In the reply, what ==
     * 0 means the query succeeded, and the response is then a CheckDeviceBindOrNot.Response.
     */
    public void checkOnBindandremind(String deviceSN) {
        //要检测绑定关系，添加的设备是否绑定？
        Business.getInstance().checkBindOrNot(deviceSN, new Handler() {
            // The Handler is built with no Looper argument while on the main thread inside
            // onFunction, so this runs on the main thread.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    CheckDeviceBindOrNot.Response resp = (CheckDeviceBindOrNot.Response) retObject.resp;
                    //已经绑定，先不进入配网
                    if (!resp.data.isBind) {
                        // Only an unbound device goes on to Wi-Fi setup. Both branches need Wi-Fi
                        // enabled, and neither finishes this screen.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The "from" extra must be present. For "022" the house comes from the
                        // global selection, floor is forwarded only if present, and deviceAddress
                        // is required.
                        if (getIntent().getExtras().get("from").toString().equals("022")) {
                            if (wifiManager.isWifiEnabled()) {
                                Intent intent = new Intent(HandAddCodeActivity.this, ConnectWifiActivity.class);
                                intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                intent.putExtra("from", "022");
                                intent.putExtra("deviceSN", deviceSN);
                                //设备排布在星盘中的位置
                                if (getIntent().getExtras().get("floor") != null) {
                                    intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                                }
                                intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                                startActivity(intent);
                            } else {
                                ToastUtil.show(HandAddCodeActivity.this, "请先打开WIFI");
                            }
                        } else {
                            if (wifiManager.isWifiEnabled()) {
                                Intent intent = new Intent(HandAddCodeActivity.this, ConnectWifiActivity.class);
                                // Outside the "022" path, houseId comes from the intent extra, and
                                // the class name is passed as the source tag.
                                intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                                intent.putExtra("deviceSN", deviceSN);
                                intent.putExtra("from", "HandAddCodeActivity");
                                startActivity(intent);
                            } else {
                                ToastUtil.show(HandAddCodeActivity.this, "请先打开WIFI");
                            }
                        }
                    } else {
                        // A bound device never reaches setup; the toast tells whether the binding
                        // belongs to this account or another one.
                        if (resp.data.isMine) {

                            Toast.makeText(HandAddCodeActivity.this, HandAddCodeActivity.this.getString(R.string.toast_adddevice_already_binded_by_self), Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(HandAddCodeActivity.this, HandAddCodeActivity.this.getString(R.string.toast_adddevice_already_binded_by_others), Toast.LENGTH_SHORT).show();


                        }
                    }
                } else {
                    // A nonzero what means the query itself failed, and the business layer's
                    // message text is shown.
                    Toast.makeText(HandAddCodeActivity.this, retObject.mMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts this screen's ziId and the uppercase code. Flag 1 sends code 185 with the parsed
     * entity, and any other flag or a failure sends 186 with text for a toast.
     */
    private void repCheck(String code) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("rawCode", code);

        netWorkUtil.requestPostByAsynew("safety/repCheck?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repCheck", "ShareDeviceActivity onSuccess()" + result);
                SafeVoiceEntity obj = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == obj.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 185;
                    msg.obj = obj;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 186;
                    msg.obj = obj.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String desc) {
                Message msg = Message.obtain();
                msg.what = 186;
                msg.obj = desc;
                callBackUiThread(msg);
            }
        });
    }

    private void initData() {
        numbers = 26;
        // Attaching the watcher here means the label and title color follow every edit from the
        // start.
        editText.addTextChangedListener(textWatcher);
        number.setVisibility(View.VISIBLE);
        number.setText("26");
    }

    /**
     * Last text of at most 26 characters, used to restore the field when an edit overshoots.
     */
    private String textcontent = "";
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence string, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence string, int start, int before, int count) {
            // For 10 characters the label shows 26 - 10 = 16. Typing a 27th character toasts, puts
            // back the stored 26-character text and moves the cursor to its end.
            int len = string.length();
            if (len > 26) {
                ToastUtil.show(getApplicationContext(), "超出限制");
            }
            if (len <= 26) {
                number.setText("" + (numbers - len));
                textcontent = string.toString();
            } else {
                // setText calls this watcher again with the restored text of length 26, which sets
                // the label to 0.
                editText.setText(textcontent);
                editText.setSelection(textcontent.length());
            }

            if (len != 0) {
                mTitleView.setHeadFuntionTxtColor(true);
            } else {
                mTitleView.setHeadFuntionTxtColor(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void callBackUiThread(Message message) {
        // 185 opens the position screen with the typed code, as HandAddLcActivity does.
        // 186 shows the message as a toast. 308 first broadcasts "关闭" so that screens listening on
        // the bus close, including this one through onEventMainThread. It then opens the
        // completion screen with msg.obj as "deviceSN" and device type "000", and finishes.
        switch (message.what) {
            case 185:
                Intent intent = new Intent(this, SafeDevicePositionActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("addType", "0");
                // Read again from the field, so it matches what repCheck sent as long as the text
                // hasn't changed since.
                intent.putExtra("rawCode", editText.getText().toString().trim().toUpperCase());
                startActivity(intent);
                finish();
                break;

            case 186:
                ToastUtil.show(this, (String) message.obj);
                break;
            case 308:
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent1 = new Intent(this, AddLCSafeCompleteActivity.class);
                // msg.obj must be a String here, or the cast throws.
                intent1.putExtra("deviceSN", (String) message.obj);
                intent1.putExtra("deviceCode", "");
                intent1.putExtra("deviceType", "000");
                intent1.putExtra("deviceModel", "");
                startActivity(intent1);
                finish();
                break;
        }
    }
}
