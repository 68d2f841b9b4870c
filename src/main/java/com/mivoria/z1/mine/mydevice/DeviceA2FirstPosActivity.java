/*
 * Lets the user pick a device's location from a grid of tiles and saves the choice to the server.
 * initView reads the launch extras, binds the tiles and their indicator images, and makes this
 * activity their click listener. Tapping a tile stores a string address code in deviceAddress,
 * switches the title's confirm text to its active colour and shows one indicator through
 * setRightShow. Both the title's function action and the confirm button call saveUserInfo, which
 * posts ziId and addressId. Code 25 shows a toast and closes the screen after one second, and code
 * 26 shows the error text.
 */
package com.mivoria.z1.mine.mydevice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 功能：修改设备位置
 */
public class DeviceA2FirstPosActivity extends BaseActivity {
    /**
     * Filled from the "deviceDetail" extra in initView.
     */
    private DeviceEntity.ObjEntity mObjEntity;

    private Button sureBt;
    private TitleView mTitleView;

    /**
     * The positionTv fields hold the cb_position views, which receive taps. The positionIv fields
     * hold the tv_position views, which setRightShow shows or hides as selection marks.
     */
    private ImageView
            positionTv0, positionTv1, positionTv2, positionTv3, positionTv4
            ,positionTv5,positionTv6, positionTv7,positionTv8,positionTv9,positionTv10
            ,positionTv11,positionTv12,positionTv13
            ,positionIv0, positionIv1, positionIv2, positionIv3, positionIv4
            ,positionIv5,positionIv6,positionIv7,positionIv8,positionIv9,positionIv10
            ,positionIv11,positionIv12,positionIv13;

    /**
     * Address code of the chosen tile. It stays null until a tile is tapped, and both save paths
     * refuse to send while it is null.
     */
    private String deviceAddress;
    private String name;
    /**
     * Filled from launch extras together with name, ziId and isShowAll.
     */
    private int positionE;
    private String ziId;
    private boolean isShowAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_position_4);
        initView();
        initData();
    }

    private void initView() {
        // The extras are read only when "deviceDetail" is present. In that case the int and
        // boolean casts unbox, so "position" and "isShowAll" must be present as well.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("deviceDetail") != null) {
            mObjEntity = (DeviceEntity.ObjEntity) getIntent().getExtras().get("deviceDetail");
            positionE = (int) getIntent().getExtras().get("position");
            name = (String) getIntent().getExtras().get("name");
            ziId = (String) getIntent().getExtras().get("ziId");
            isShowAll = (Boolean) getIntent().getExtras().get("isShowAll");
        }
        sureBt = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_position_a2);
        mTitleView.setHead(R.string.Position_modification);
        // The confirm text starts in its inactive colour (false), and tile taps for cb_position0
        // through cb_position10 switch it to active (true).
        mTitleView.setHeadFuntionTxt(R.string.sure);
        mTitleView.setHeadFuntionTxtColor(false);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Same null check as the confirm button, so the title action and the button behave
                // alike.
                if (deviceAddress != null) {
                    saveUserInfo();
                } else {
                    Toast.makeText(DeviceA2FirstPosActivity.this, "位置不能为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        positionTv0 = (ImageView) findViewById(R.id.cb_position0);
        positionTv1 = (ImageView) findViewById(R.id.cb_position1);
        positionTv2 = (ImageView) findViewById(R.id.cb_position2);
        positionTv3 = (ImageView) findViewById(R.id.cb_position3);
        positionTv4 = (ImageView) findViewById(R.id.cb_position4);
        positionTv5 = (ImageView) findViewById(R.id.cb_position5);
        positionTv6 = (ImageView) findViewById(R.id.cb_position6);
        positionTv7 = (ImageView) findViewById(R.id.cb_position7);
        positionTv9 = (ImageView) findViewById(R.id.cb_position9);
        positionTv10 = (ImageView) findViewById(R.id.cb_position10);

        positionIv0 = (ImageView) findViewById(R.id.tv_position0);
        positionIv1 = (ImageView) findViewById(R.id.tv_position1);
        positionIv2 = (ImageView) findViewById(R.id.tv_position2);
        positionIv3 = (ImageView) findViewById(R.id.tv_position3);
        positionIv4 = (ImageView) findViewById(R.id.tv_position4);
        positionIv5 = (ImageView) findViewById(R.id.tv_position5);
        positionIv6 = (ImageView) findViewById(R.id.tv_position6);
        positionIv7 = (ImageView) findViewById(R.id.tv_position7);
        positionIv9 = (ImageView) findViewById(R.id.tv_position9);
        positionIv10 = (ImageView) findViewById(R.id.tv_position10);

        // Each tile is routed to this activity's onClick, which dispatches on the view id.
        positionTv0.setOnClickListener(this);
        positionTv1.setOnClickListener(this);
        positionTv2.setOnClickListener(this);
        positionTv3.setOnClickListener(this);
        positionTv4.setOnClickListener(this);
        positionTv5.setOnClickListener(this);
        positionTv6.setOnClickListener(this);
        positionTv7.setOnClickListener(this);
        positionTv9.setOnClickListener(this);
        positionTv10.setOnClickListener(this);

        // The confirm button shares the same onClick dispatcher as the tiles.
        sureBt.setOnClickListener(this);
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // On success the toast shows, and mHandler finishes the activity 1000 ms later so that
            // the toast can be seen first.
            case 25:
                ToastUtil.show(this, "修改成功");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

                break;
            case 26:
                // The text is either the server's message or the transport error.
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // For cb_position0 through cb_position12, the tile's index plus one becomes the
            // address string; cb_position0 gives "1" and cb_position10 gives "11". cb_position13
            // gives "0".
            case R.id.cb_position0:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "1";
                setRightShow(true, false, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position1:
                deviceAddress = "2";
                mTitleView.setHeadFuntionTxtColor(true);
                setRightShow(false, true, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position2:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "3";
                setRightShow(false, false, true, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position3:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "4";
                setRightShow(false, false, false, true, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position4:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "5";
                setRightShow(false, false, false, false, true, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position5:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "6";
                setRightShow(false, false, false, false, false, true, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position6:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "7";
                setRightShow(false, false, false, false, false, false, true, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position7:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "8";
                setRightShow(false, false, false, false, false, false, false, true, false, false, false, false, false, false);
                break;
            case R.id.cb_position8:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "9";
                setRightShow(false, false, false, false, false, false, false, false, true, false, false, false, false, false);
                break;
            case R.id.cb_position9:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "10";
                setRightShow(false, false, false, false, false, false, false, false, false, true, false, false, false, false);
                break;
            case R.id.cb_position10:
                mTitleView.setHeadFuntionTxtColor(true);
                deviceAddress = "11";
                setRightShow(false, false, false, false, false, false, false, false, false, false, true, false, false, false);
                break;
            case R.id.cb_position11:
                deviceAddress = "12";
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, true, false, false);
                break;
            case R.id.cb_position12:
                deviceAddress = "13";
                // Every flag passed here is false, so no mark is shown for this tile.
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position13:
                deviceAddress = "0";
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, false, false, true);
                break;


            // Saves only after a tile has set deviceAddress; otherwise a short toast asks for a
            // location.
            case R.id.bt_sure_config:
                if (deviceAddress != null) { //修改设备位置信息

                    saveUserInfo();
                } else {
                    Toast.makeText(DeviceA2FirstPosActivity.this, "位置不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * For each indicator it handles, a true flag makes it VISIBLE and a false flag makes it GONE.
     * Passing a single true flag therefore leaves one mark visible and clears any earlier one.
     */
    private void setRightShow(boolean bl0, boolean bl1, boolean bl2, boolean bl3, boolean bl4, boolean bl5, boolean bl6, boolean bl7, boolean bl8, boolean bl9, boolean bl10, boolean bl11, boolean bl12, boolean bl13) {
        if (bl0) {
            positionIv0.setVisibility(View.VISIBLE);
        } else {
            positionIv0.setVisibility(View.GONE);
        }

        if (bl1) {
            positionIv1.setVisibility(View.VISIBLE);
        } else {
            positionIv1.setVisibility(View.GONE);
        }

        if (bl2) {
            positionIv2.setVisibility(View.VISIBLE);
        } else {
            positionIv2.setVisibility(View.GONE);
        }

        if (bl3) {
            positionIv3.setVisibility(View.VISIBLE);
        } else {
            positionIv3.setVisibility(View.GONE);
        }

        if (bl4) {
            positionIv4.setVisibility(View.VISIBLE);
        } else {
            positionIv4.setVisibility(View.GONE);
        }

        if (bl5) {
            positionIv5.setVisibility(View.VISIBLE);
        } else {
            positionIv5.setVisibility(View.GONE);
        }

        if (bl6) {
            positionIv6.setVisibility(View.VISIBLE);
        } else {
            positionIv6.setVisibility(View.GONE);
        }

        if (bl7) {
            positionIv7.setVisibility(View.VISIBLE);
        } else {
            positionIv7.setVisibility(View.GONE);
        }

        if (bl9) {
            positionIv9.setVisibility(View.VISIBLE);
        } else {
            positionIv9.setVisibility(View.GONE);
        }

        if (bl10) {
            positionIv10.setVisibility(View.VISIBLE);
        } else {
            positionIv10.setVisibility(View.GONE);
        }

    }

    private void initData() {

    }

    /**
     * ziId is read straight from the launch extras and converted with toString, so that extra must
     * be present. addressId is the chosen code, for example "11" after tapping cb_position10.
     */
    private void saveUserInfo() { //更新设备信息
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        params.put("addressId", deviceAddress);

        netWorkUtil.requestPostByAsynew("zidevice/updateDeviceAddress?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ModifyDeviceEntity modifyDeviceEntity = JSON.parseObject(result, ModifyDeviceEntity.class);
                // A flag of 1 sends code 25. A flag of 5003 only calls
                // NettyHandlerUtil.getInstance() and sends no message, so no toast appears. Any
                // other flag sends code 26 with the server message.
                if (1 == (modifyDeviceEntity.getFlag())) { //修改设备信息成功


                    Message msg = Message.obtain();
                    msg.what = 25;
                    msg.obj = modifyDeviceEntity;
                    callBackUiThread(msg);
                } else if (5003 == modifyDeviceEntity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else { //修改设备信息失败
                    Message msg = Message.obtain();
                    msg.what = 26;
                    msg.obj = modifyDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            // A transport failure sends code 26 with the error text, so it shows the same way as a
            // server-reported failure.
            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 26;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

}
