/*
 * Lets the user pick where a newly added security device sits and saves that choice to the server.
 * onCreate fills the radio group with numbered position buttons. The title's function action runs
 * save, which posts the device id, code and position. save then routes the outcome through
 * callBackUiThread as message 1 for success or 2 for failure.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 新安防设备的位置：选一个位置后把设备码（扫码 result_string / 手输 rawCode）连同位置保存到网关。
 */
public class SafeDevicePositionActivity extends BaseActivity {
    /** 与 UpadateSafePosActivity 相同的 14 个位置，addressId 为序号 + 1 */
    private static final int POSITION_COUNT = 14;
    private RadioGroup mPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_device_position);
        TitleView titleView = (TitleView) findViewById(R.id.title_safe_device_position);
        titleView.setHead(R.string.safe_device_position);
        titleView.setHeadFuntionTxt(R.string.lc_save);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                save();
            }

            @Override
            public void onFunctionText() {
            }
        });
        mPositions = (RadioGroup) findViewById(R.id.rg_safe_position);
        // Each button's view id is its position number, 1 to 14. The checked id read in save is
        // therefore directly the addressId sent to the server, and AddressNameUtil supplies the
        // label for the same number.
        for (int i = 0; i < POSITION_COUNT; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(AddressNameUtil.getAddressName(String.valueOf(i + 1)));
            mPositions.addView(button);
        }
    }

    private void save() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and the <= 0 test turns that
        // into a prompt instead of a request.
        int addressId = mPositions.getCheckedRadioButtonId();
        if (addressId <= 0) {
            ToastUtil.show(this, R.string.safe_device_choose_position);
            return;
        }
        // addType "1" means the code came from scanning and sits in the extras as result_string.
        // Any other value, including a missing one, reads the typed rawCode extra.
        String rawCode = "1".equals(getIntent().getStringExtra("addType"))
                ? getIntent().getExtras().getString("result_string") : getIntent().getStringExtra("rawCode");
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", getIntent().getStringExtra("ziId"));
        // The code is upper-cased before sending, so codes that differ only in letter case are
        // sent identically.
        params.put("rawCode", rawCode.toUpperCase());
        params.put("addressId", String.valueOf(addressId));
        NetWorkUtil.instans().requestPostByAsynew("safety/updateSafetyEntity?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateSafetyEntity", "SafeDevicePositionActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // Only flag 1 counts as success. Any other flag becomes message 2, carrying the
                // server's msg text for the toast.
                msg.what = entty.getFlag() == 1 ? 1 : 2;
                msg.obj = entty.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // On success this shows a toast, posts an EventBusEntity and closes. In every other case
        // msg.obj is shown, which is either the server message or the raw failure string.
        if (msg.what == 1) {
            ToastUtil.show(this, R.string.safe_device_added);
            EventBus.getDefault().post(new EventBusEntity("关闭"));
            finish();
        } else {
            ToastUtil.show(this, String.valueOf(msg.obj));
        }
    }
}
