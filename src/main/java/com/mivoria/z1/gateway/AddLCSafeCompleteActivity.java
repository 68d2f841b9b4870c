/*
 * Drives the final step of adding a security device: it shows the device's name and picture, lets
 * the user pick one of 14 position check boxes, and on confirm posts the device, its house, its
 * name and the chosen position to `thirdDevice/modifyDevice?`. `initView` reads the launching
 * intent's extras and pre-selects a position, and `onCheckedChanged` makes the boxes act as a
 * single choice whose index is kept in `addressId`. `modifyDevice` turns that index into the
 * server's numbering, and its result comes back through `callBackUiThread` as message 169
 * (success) or 170 (error text).
 */
package com.mivoria.z1.gateway;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe:新增安防完成控制页面界面
 */

public class AddLCSafeCompleteActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  private ImageView cleanIv;
  private TitleView mTitleView;
  /**
   * Holds the index of the selected box as a string from "0" to "13", not the number sent to the
   * server; `modifyDevice` converts it.
   */
  private String addressId;
  /**
   * Slot i holds the view for `cb_position`i in the same order as `positionIds`, so the length of
   * 14 must match the 14 ids added in `initView`.
   */
  private CheckBox[] timeCheckBox = new CheckBox[14];
  private TextView deviceName;
  private ImageView deviceIcon;
  private Button nextConfig;
  /**
   * The box currently selected; `onCheckedChanged` unchecks it when another box is checked, so
   * only one stays checked.
   */
  private CompoundButton lastTimeCheckBox;
  private List<Integer> positionIds = new ArrayList<>();
  private List<String> condition;
  private String deviceType;
  /**
   * Nothing in this class writes this field, so the switch in `initView` takes the "1" case.
   */
  private String deviceAddress = "1";

  /**
   * Closes the page whenever an `EventBusEntity` is delivered here, after logging the event's
   * message.
   */
  public void onEventMainThread(EventBusEntity eventBusEntity) {
    Log.e("nettyUtil", eventBusEntity.getMsg());
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_lc_success);
    initView();
    initListener();
  }

  private void initView() {
    condition = new ArrayList<>();
    // The launching intent must carry a `deviceType` extra, since `toString` is called on it
    // directly; its value picks the name and picture further down.
    deviceType = getIntent().getExtras().get("deviceType").toString();
    // This starting value is replaced at once, because checking a box in the switch below runs
    // `onCheckedChanged`, which sets `addressId` to that box's index.
    addressId = deviceAddress;

    cleanIv = (ImageView) findViewById(R.id.iv_clean);
    cleanIv.setOnClickListener(this);
    deviceName = (TextView) findViewById(R.id.tv_device_name);
    deviceIcon = (ImageView) findViewById(R.id.iv_device_icon);

    nextConfig = (Button) findViewById(R.id.bt_sure_config);
    nextConfig.setOnClickListener(this);
    mTitleView = (TitleView) findViewById(R.id.title_switcher_two);
    mTitleView.setHead(R.string.add_device);
    mTitleView.setTitleListener(new OnTitleItemClickListener() {
      @Override
      public void onBack() {
        finish();
      }

      @Override
      public void onFunctionText() {

      }

      @Override
      public void onFunction() {

      }
    });

    positionIds.add(R.id.cb_position0);
    positionIds.add(R.id.cb_position1);
    positionIds.add(R.id.cb_position2);
    positionIds.add(R.id.cb_position3);
    positionIds.add(R.id.cb_position4);
    positionIds.add(R.id.cb_position5);
    positionIds.add(R.id.cb_position6);
    positionIds.add(R.id.cb_position7);
    positionIds.add(R.id.cb_position8);
    positionIds.add(R.id.cb_position9);
    positionIds.add(R.id.cb_position10);
    positionIds.add(R.id.cb_position11);
    positionIds.add(R.id.cb_position12);
    positionIds.add(R.id.cb_position13);

    // Listeners are attached before the pre-selection switch, so that switch's `setChecked(true)`
    // already goes through `onCheckedChanged` and sets `lastTimeCheckBox` and `addressId`.
    for (int i = 0; i < positionIds.size(); i++) {
      timeCheckBox[i] = (CheckBox) findViewById(positionIds.get(i));
      timeCheckBox[i].setOnCheckedChangeListener(this);
    }
    // Device address k selects box k-1, and address "0" selects box 13. With "1", box 0 is
    // checked, the listener sets `addressId` to "0", and `modifyDevice` later sends "1", the same
    // value back.
    switch (deviceAddress) {
      case "0":
        timeCheckBox[13].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position13);
        condition.add("13");
        break;
      case "1":
        timeCheckBox[0].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position0);
        condition.add("0");
        break;
      case "2":
        timeCheckBox[1].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position1);
        condition.add("1");
        break;
      case "3":
        timeCheckBox[2].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position2);
        condition.add("2");
        break;
      case "4":
        timeCheckBox[3].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position3);
        condition.add("3");
        break;
      case "5":
        timeCheckBox[4].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position4);
        condition.add("4");
        break;
      case "6":
        timeCheckBox[5].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position5);
        condition.add("5");
        break;
      case "7":
        timeCheckBox[6].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position6);
        condition.add("6");
        break;
      case "8":
        timeCheckBox[7].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position7);
        condition.add("7");
        break;
      case "9":
        timeCheckBox[8].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position8);
        condition.add("8");
        break;
      case "10":
        timeCheckBox[9].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position9);
        condition.add("9");
        break;
      case "11":
        timeCheckBox[10].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position10);
        condition.add("10");
        break;

      case "12":
        timeCheckBox[11].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position11);
        condition.add("11");
        break;
      case "13":
        timeCheckBox[12].setChecked(true);
        lastTimeCheckBox = (CompoundButton)findViewById(R.id.cb_position12);
        condition.add("12");
        break;
    }
    // Device types are three-digit codes; a code not listed here leaves the name and picture set
    // by the layout.
    switch (deviceType) {
      case "000":
        // 0x0：通用设备
        deviceName.setText(getIntent().getExtras().get("deviceSN").toString());
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_binding));
        break;
      case "013":
        //0x13：红外
        deviceName.setText("无线红外探测器");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_infrared_dh));
        break;
      case "012":
        //0x12：门磁
        deviceName.setText("门磁感应器");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_magnetism_dh));
        break;
      case "022":
        //0x22：网关
        if (getIntent().getExtras().get("deviceModel") != null && getIntent().getExtras().get("deviceModel").equals("2")) {
          deviceName.setText("zwave网关");
          deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_zwave_gateway_complete));
        } else {
          deviceName.setText("智能报警网关");
          deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_gateway_dh));
        }
        break;
      case "023":
        //0x23：智能门锁
        deviceName.setText("智能门锁");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_lock_dh));
        break;
      case "014":
        //0x14：烟感
        deviceName.setText("无线烟感探测器");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_smoke_dh));
        break;
      case "024":
        //0x24：紧急按钮
        deviceName.setText("无线紧急按钮");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_panic_button_dh));
        break;
      case "016":
        //0x16：水浸
        deviceName.setText("无线水浸探测器");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_water_dh));
        break;
      case "025":
        //0x25：幕帘
        deviceName.setText("幕帘式红外探测器");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_complete_curtain_dh));
        break;
      case "054":
        //0x54：触控屏
        deviceName.setText("智能触控屏");
        deviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_complete_touch_panel));
        break;
    }

  }

  /**
   * Builds the request from the intent's `deviceSN` and `houseId` extras, the typed name and the
   * selected position, then posts it without waiting. Each outcome is handed to `callBackUiThread`
   * as a `Message`.
   */
  private void modifyDevice(String addressId) {
    NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
    HashMap<String, String> params = new HashMap<>();
    // the server numbers positions from 1, with the last position as 0
    if (addressId.equals("13")) {
      params.put("addressId", "0");
    } else {
      // For index "4" the server gets "5"; index "13" is handled above and becomes "0".
      params.put("addressId", String.valueOf(Integer.valueOf(addressId) + 1));
    }
    params.put("deviceId", getIntent().getExtras().get("deviceSN").toString());
    params.put("houseId", getIntent().getExtras().get("houseId").toString());
    // The name sent is whatever the text field holds at that moment, so after the clear icon is
    // tapped an empty name is sent.
    params.put("deviceName", deviceName.getText().toString().trim());

    mNetWorkUtil.requestPostByAsynewApi("thirdDevice/modifyDevice?", params, new NetWorkUtil.ReqCallBack() {
      @Override
      public void onSuccess(String result) {
        Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
        SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
        // A flag of 1 sends message 169 with the parsed entity. Any other flag sends 170 with the
        // server's message, and a network failure sends 170 with the error text, so both errors
        // end in the same toast.
        if (1 == simpleEntty.getFlag()) {
          Message message = Message.obtain();
          message.what = 169;
          message.obj = simpleEntty;
          callBackUiThread(message);
        } else {
          Message message = Message.obtain();
          message.what = 170;
          message.obj = simpleEntty.getMsg();
          callBackUiThread(message);
        }
      }

      @Override
      public void onFail(String error) {
        Message message = Message.obtain();
        message.what = 170;
        message.obj = error;
        callBackUiThread(message);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_sure_config:
        // Only a device bound through AddLCSafeActivity comes with a houseId to modify; the
        // other callers (a hub subset add) just close the page.
        if (getIntent().getExtras().get("houseId") != null) {
          modifyDevice(addressId);
        } else {
          finish();
        }
        break;
      case R.id.iv_clean:
        // Only clears the displayed name; nothing is sent until the confirm button is pressed.
        deviceName.setText("");
        break;
    }
  }

  @Override
  public void callBackUiThread(Message msg) {
    switch (msg.what) {
      case 169:
        Toast.makeText(AddLCSafeCompleteActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
        // The page closes 2000 ms after the success toast, using the base class's `mHandler`.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 2000);
        break;
      case 170:
        ToastUtil.show(AddLCSafeCompleteActivity.this, (String) msg.obj);
        break;
    }
  }

  private void initListener() {
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    int checkId = compoundButton.getId();
    if (positionIds.contains(checkId)) {
      if (!isChecked) {
        // keep at least one position selected
        boolean flag = true;
        for (int i = 0; i < timeCheckBox.length; i++) {
          if (timeCheckBox[i].isChecked()) {
            flag = false;
          }
        }
        if (flag) {
          compoundButton.setChecked(true);
        }
      } else {
        // Unchecking the previous box runs this method again with `isChecked` false. The new box
        // is already checked at that point, so the guard above leaves the old box unchecked.
        if (lastTimeCheckBox != null) {
          lastTimeCheckBox.setChecked(false);
        }
        lastTimeCheckBox = compoundButton;
      }
    }
    // Only a box being checked updates `addressId`; unchecking leaves the last chosen index in
    // place. For example, checking `cb_position7` stores "7", which the server receives as "8".
    switch (checkId) {
      case R.id.cb_position0:
        if (isChecked) {
          addressId = "0";
        }
        break;
      case R.id.cb_position1:
        if (isChecked) {
          addressId = "1";
        }
        break;
      case R.id.cb_position2:
        if (isChecked) {
          addressId = "2";
        }
        break;
      case R.id.cb_position3:
        if (isChecked) {
          addressId = "3";
        }
        break;
      case R.id.cb_position4:
        if (isChecked) {
          addressId = "4";
        }
        break;
      case R.id.cb_position5:
        if (isChecked) {
          addressId = "5";
        }
        break;
      case R.id.cb_position6:
        if (isChecked) {
          addressId = "6";
        }
        break;
      case R.id.cb_position7:
        if (isChecked) {
          addressId = "7";
        }
        break;
      case R.id.cb_position8:
        if (isChecked) {
          addressId = "8";
        }
        break;
      case R.id.cb_position9:
        if (isChecked) {
          addressId = "9";
        }
        break;
      case R.id.cb_position10:
        if (isChecked) {
          addressId = "10";
        }
        break;
      case R.id.cb_position11:
        if (isChecked) {
          addressId = "11";
        }
        break;
      case R.id.cb_position12:
        if (isChecked) {
          addressId = "12";
        }
        break;
      case R.id.cb_position13:
        if (isChecked) {
          addressId = "13";
        }
        break;
    }
  }
}
