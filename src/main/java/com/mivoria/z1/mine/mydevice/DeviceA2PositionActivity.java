/*
 * Lets the user pick a device's location from a fixed grid of rooms and sends the choice to the
 * server as a numeric address id. initView reads the current room label from the "name" extra,
 * turns it into the id string held in deviceAddress and shows that room's check mark. onClick
 * later overwrites deviceAddress and redraws the marks through setRightShow. The title bar's
 * confirm action calls saveUserInfo, which posts deviceAddress with the "ziId" extra; the response
 * reaches callBackUiThread by message code, and on success the page returns result code 1002 with
 * the new address to the caller.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * Passing this to setOnClickListener means every tile tap comes into the onClick override below,
 * so onClick must keep a case for each tile id wired up in initView.
 */
public class DeviceA2PositionActivity extends BaseActivity {


    private TitleView mTitleView;
    /**
     * Holds the room label from the intent until initView converts it. After that it holds the id
     * string ("0" to "13") that saveUserInfo sends as addressId. While it is null, saving is
     * refused.
     */
    private String deviceAddress;

    /**
     * The positionTv fields are the tappable room tiles (layout ids cb_position*); ten of them are
     * looked up and given listeners.
     */
    private ImageView positionTv0;
    private ImageView positionTv1;
    private ImageView positionTv2;
    private ImageView positionTv3;
    private ImageView positionTv4;
    private ImageView positionTv5;
    private ImageView positionTv6;
    private ImageView positionTv7;
    private ImageView positionTv9;
    private ImageView positionTv10;
    /**
     * The positionIv fields are the check marks (layout ids tv_position*), one per room in the
     * same order as the address ids: positionIvN marks id N+1 for N from 0 to 12, and positionIv13
     * marks id "0".
     */
    private ImageView positionIv0;
    private ImageView positionIv1;
    private ImageView positionIv2;
    private ImageView positionIv3;
    private ImageView positionIv4;
    private ImageView positionIv5;
    private ImageView positionIv6;
    private ImageView positionIv7;
    private ImageView positionIv8;
    private ImageView positionIv9;
    private ImageView positionIv10;
    private ImageView positionIv11;
    private ImageView positionIv12;
    private ImageView positionIv13;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_position_4);
        initView();
    }




    /**
     * 初始化页面
     */
    private void initView() {


        // When there are no extras, deviceAddress stays null, the label switch below is skipped,
        // and the confirm action only shows the empty-position toast.
        if (getIntent().getExtras() != null) {
            deviceAddress = (String) getIntent().getExtras().get("name");
        }

        mTitleView = (TitleView) findViewById(R.id.title_position_a2);
        mTitleView.setHead(R.string.Position_modification);
        mTitleView.setHeadFuntionTxt(R.string.sure);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            // Confirm is refused only while deviceAddress is null; any other value is sent as is,
            // including a label that matched no case in initView.
            @Override
            public void onFunction() {
                if (deviceAddress != null) {
                    saveUserInfo();
                } else {
                    Toast.makeText(DeviceA2PositionActivity.this, "位置不能为空", Toast.LENGTH_SHORT).show();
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
        positionIv8 = (ImageView) findViewById(R.id.tv_position8);
        positionIv9 = (ImageView) findViewById(R.id.tv_position9);
        positionIv10 = (ImageView) findViewById(R.id.tv_position10);
        positionIv11 = (ImageView) findViewById(R.id.tv_position11);
        positionIv12 = (ImageView) findViewById(R.id.tv_position12);
        positionIv13 = (ImageView) findViewById(R.id.tv_position13);

        // Only these tiles get a click listener, so onClick is entered only for their ids.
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

        // A switch on a null String throws a NullPointerException, so the label conversion is
        // skipped when no "name" extra arrived.
        if (deviceAddress == null) {
            return;
        }
        // Converts the incoming label to its id and shows only that room's mark; the other marks
        // keep their layout visibility. For example, "主卧" becomes "2" and positionIv1 is shown. A
        // label matching no case leaves deviceAddress holding the label text and shows no mark.
        switch (deviceAddress) {
            case "客厅":
                deviceAddress = "1";
                positionIv0.setVisibility(View.VISIBLE);
                break;

            case "主卧":
                deviceAddress = "2";
                positionIv1.setVisibility(View.VISIBLE);
                break;

            case "次卧":
                deviceAddress = "3";
                positionIv2.setVisibility(View.VISIBLE);
                break;

            case "儿童房":
                deviceAddress = "4";
                positionIv3.setVisibility(View.VISIBLE);
                break;

            case "书房":
                deviceAddress = "5";
                positionIv4.setVisibility(View.VISIBLE);
                break;

            case "厨房":
                deviceAddress = "6";
                positionIv5.setVisibility(View.VISIBLE);
                break;

            case "餐厅":
                deviceAddress = "7";
                positionIv6.setVisibility(View.VISIBLE);
                break;

            case "阳台":
                deviceAddress = "8";
                positionIv7.setVisibility(View.VISIBLE);
                break;

            case "门口":
                deviceAddress = "9";
                positionIv8.setVisibility(View.VISIBLE);
                break;

            case "卫生间":
                deviceAddress = "10";
                positionIv9.setVisibility(View.VISIBLE);
                break;

            case "洗手间":
                deviceAddress = "11";
                positionIv10.setVisibility(View.VISIBLE);
                break;

            case "公司":
                deviceAddress = "12";
                positionIv11.setVisibility(View.VISIBLE);
                break;

            case "车库":
                deviceAddress = "13";
                positionIv12.setVisibility(View.VISIBLE);
                break;
            // The catch-all label maps to "0" rather than "14", yet its mark is the last one,
            // positionIv13.
            case "其它":
                deviceAddress = "0";
                positionIv13.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each case stores the tile's address id and passes setRightShow a single true at the matching
     * mark index, so exactly one mark stays visible. For example, tapping cb_position1 sets "2",
     * shows positionIv1 and hides the other thirteen marks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_position0:
                deviceAddress = "1";
                setRightShow(true, false, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position1:
                deviceAddress = "2";
                setRightShow(false, true, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position2:
                deviceAddress = "3";
                setRightShow(false, false, true, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position3:
                deviceAddress = "4";
                setRightShow(false, false, false, true, false, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position4:
                deviceAddress = "5";
                setRightShow(false, false, false, false, true, false, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position5:
                deviceAddress = "6";
                setRightShow(false, false, false, false, false, true, false, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position6:
                deviceAddress = "7";
                setRightShow(false, false, false, false, false, false, true, false, false, false, false, false, false, false);
                break;
            case R.id.cb_position7:
                deviceAddress = "8";
                setRightShow(false, false, false, false, false, false, false, true, false, false, false, false, false, false);
                break;
            case R.id.cb_position8:
                deviceAddress = "9";
                setRightShow(false, false, false, false, false, false, false, false, true, false, false, false, false, false);
                break;
            case R.id.cb_position9:
                deviceAddress = "10";
                setRightShow(false, false, false, false, false, false, false, false, false, true, false, false, false, false);
                break;
            case R.id.cb_position10:
                deviceAddress = "11";
                setRightShow(false, false, false, false, false, false, false, false, false, false, true, false, false, false);
                break;
            case R.id.cb_position11:
                deviceAddress = "12";
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, true, false, false);
                break;
            case R.id.cb_position12:
                deviceAddress = "13";
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, false, true, false);
                break;
            case R.id.cb_position13:
                deviceAddress = "0";
                setRightShow(false, false, false, false, false, false, false, false, false, false, false, false, false, true);
                break;

            default:
                break;
        }
    }

    /**
     * 设置选中标记显示
     */
    private void setRightShow(boolean b0, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6, boolean b7, boolean b8, boolean b9, boolean b10, boolean b11, boolean b12, boolean b13) {
        // Each flag bN drives positionIvN: true makes it VISIBLE, false makes it GONE so it takes
        // no layout space. All fourteen marks are set on every call, which clears any mark left by
        // initView or by an earlier tap.
        if (b0) {
            positionIv0.setVisibility(View.VISIBLE);
        } else {
            positionIv0.setVisibility(View.GONE);
        }
        if (b1) {
            positionIv1.setVisibility(View.VISIBLE);
        } else {
            positionIv1.setVisibility(View.GONE);
        }
        if (b2) {
            positionIv2.setVisibility(View.VISIBLE);
        } else {
            positionIv2.setVisibility(View.GONE);
        }
        if (b3) {
            positionIv3.setVisibility(View.VISIBLE);
        } else {
            positionIv3.setVisibility(View.GONE);
        }
        if (b4) {
            positionIv4.setVisibility(View.VISIBLE);
        } else {
            positionIv4.setVisibility(View.GONE);
        }
        if (b5) {
            positionIv5.setVisibility(View.VISIBLE);
        } else {
            positionIv5.setVisibility(View.GONE);
        }
        if (b6) {
            positionIv6.setVisibility(View.VISIBLE);
        } else {
            positionIv6.setVisibility(View.GONE);
        }
        if (b7) {
            positionIv7.setVisibility(View.VISIBLE);
        } else {
            positionIv7.setVisibility(View.GONE);
        }
        if (b8) {
            positionIv8.setVisibility(View.VISIBLE);
        } else {
            positionIv8.setVisibility(View.GONE);
        }
        if (b9) {
            positionIv9.setVisibility(View.VISIBLE);
        } else {
            positionIv9.setVisibility(View.GONE);
        }

        if (b10) {
            positionIv10.setVisibility(View.VISIBLE);
        } else {
            positionIv10.setVisibility(View.GONE);
        }

        if (b11) {
            positionIv11.setVisibility(View.VISIBLE);
        } else {
            positionIv11.setVisibility(View.GONE);
        }

        if (b12) {
            positionIv12.setVisibility(View.VISIBLE);
        } else {
            positionIv12.setVisibility(View.GONE);
        }

        if (b13) {
            positionIv13.setVisibility(View.VISIBLE);
        } else {
            positionIv13.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the selected id under "addressId" together with the "ziId" extra. The launch intent
     * must carry that extra, because toString is called on it directly. The reply is handed to
     * callBackUiThread with what 25 for success and 26 for an error text.
     */
    private void saveUserInfo() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("addressId", deviceAddress);

        instans.requestPostByAsynew("zidevice/updateDeviceAddress?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("saveUserInfo", "DeviceA2PositionActivity onSuccess()" + result);
                // Flag 1 means success and carries the whole entity to case 25. Flag 5003 only
                // calls NettyHandlerUtil.getInstance() and shows nothing to the user. Any other
                // flag forwards the server's msg text to case 26.
                ModifyDeviceEntity deviceEntity = JSON.parseObject(result, ModifyDeviceEntity.class);
                if (1 == deviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 25;
                    message.obj = deviceEntity;
                    callBackUiThread(message);
                } else if (5003 == deviceEntity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message message = Message.obtain();
                    message.what = 26;
                    message.obj = deviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                // Transport failures share case 26 with server-side errors, so the failure text
                // appears as a toast and the page stays open.
                Message message = Message.obtain();
                message.what = 26;
                message.obj = result;
                callBackUiThread(message);
            }
        });

    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 25:
                // Declared final so the delayed Runnable below can read it.
                final ModifyDeviceEntity deviceEntity = (ModifyDeviceEntity) message.obj;
                ToastUtil.show(DeviceA2PositionActivity.this, deviceEntity.getMsg());
                // Waits 1000 ms after the toast, then returns result code 1002 and closes the
                // page. The "data" extra is the device address echoed in the server reply, not the
                // local id string.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DeviceA2PositionActivity.this, DeviceDetailActivity.class);
                        intent.putExtra("data", deviceEntity.getObj().getDeviceAddress());
                        setResult(1002, intent);
                        finish();
                    }
                }, 1000);

                break;

            // Only the toast is shown; deviceAddress and the marks are kept, so the user can
            // confirm again.
            case 26:
                String str1 = (String) message.obj;
                ToastUtil.show(DeviceA2PositionActivity.this, str1);


                break;


        }
    }
}
