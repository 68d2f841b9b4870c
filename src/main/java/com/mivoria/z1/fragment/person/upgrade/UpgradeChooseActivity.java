/*
 * Lets the user pick upgradable devices of the current house and pay for them through the WeChat
 * OpenSDK. Every onResume clears the selection and the total, then requests the device list. The
 * reply reaches callBackUiThread as code 284, or as 285 with an error text, and fills an
 * expandable list. Checking devices changes the MACs held in mStringList and the total. The buy
 * button posts these to the payment endpoint. A successful reply (282) becomes a PayReq sent
 * through iwxapi, and failures (283) appear as toasts.
 */
package com.mivoria.z1.fragment.person.upgrade;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AppPayEntity;
import com.mivoria.z1.database.entity.UpgradeDeviceEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * title:现在的升级选择页面
 */

public class UpgradeChooseActivity extends BaseActivity {

    /**
     * 微信支付
     */
    private CheckBox weChatPay;
    /**
     * Created and registered with DifferConstans.WX_APP_ID in onCreate; it is used only to send
     * the PayReq built for code 282.
     */
    private IWXAPI iwxapi;

    /**
     * 阿里支付
     */
    private CheckBox aliPay;

    private TextView totalMoney;
    private TextView toBuy;

    /**
     * Holds the MACs of the selected devices in selection order. It is cleared on every onResume
     * and joined with "_" by appPay.
     */
    private List<String> mStringList = new ArrayList<>();
    private UpgradeDeviceAdapter deviceAdapter;
    private TitleView mTitleView;
    private DeviceExpandableListView mListView;
    /**
     * Static, so its value outlives this activity instance. It is set only in setViewData and
     * keeps its earlier value when a reply has an empty device list.
     */
    private static double price;
    /**
     * This stays the exact string "0" when nothing is selected, because onClick and isGray compare
     * the total text with "0". A value such as "0.0" would count as a nonzero amount.
     */
    private String totalAmount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_upgrade);
        initView();

        iwxapi = WXAPIFactory.createWXAPI(this, DifferConstans.WX_APP_ID, false);
        iwxapi.registerApp(DifferConstans.WX_APP_ID);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reset before the new request, so that returning to this screen starts with an empty
        // selection and a zero total.
        totalAmount = "0";
        mStringList.clear();
        needUpgradeToOnlineDevices();
    }

    private void initView() {
        weChatPay = findViewById(R.id.cb_wechat_pay);
        aliPay = findViewById(R.id.cb_ali_pay);
        totalMoney = findViewById(R.id.tv_total_money);
        toBuy = findViewById(R.id.tv_to_buy);

        mTitleView = findViewById(R.id.title_choose_upgrade);
        mTitleView.setHead(R.string.choose_upgrade_device);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        mListView = findViewById(R.id.expandablelist);


        weChatPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        toBuy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_wechat_pay:
                // When DifferConstans.APPID_S_VOICE equals "110102", the WeChat option is refused
                // with a toast and unchecked. Otherwise the buy button is recomputed from the new
                // check state.
                if (DifferConstans.APPID_S_VOICE.equals("110102")) {
                    ToastUtil.show(this, "微信支付正在开发中。");
                    weChatPay.setChecked(false);
                } else {
                    isGray();
                }
                break;

            case R.id.tv_to_buy:
                // Both guards read screen state: the total text must differ from "0" and the
                // WeChat box must be checked before appPay runs.
                if (totalMoney.getText().toString().trim().equals("0")) {
                    ToastUtil.show(this, "请选择需要升级的设备");
                    return;
                }
                if (weChatPay.isChecked() == false) {
                    ToastUtil.show(this, "请选择支付方式");
                    return;
                }
                appPay();
                break;
        }
    }

    private void isGray() {
        // The button is enabled only when some amount is selected and WeChat is checked. Every
        // other combination gets the gray, disabled style.
        if (!totalMoney.getText().toString().trim().equals("0") && weChatPay.isChecked() == true) {
            toBuy.setEnabled(true);
            toBuy.setBackground(getDrawable(R.drawable.btn_round_360_bg));
        } else {
            toBuy.setEnabled(false);
            toBuy.setBackground(getDrawable(R.drawable.btn_round_360_gray));
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 282:
                // Code 282 carries a successful AppPayEntity. Its fields are copied into a PayReq
                // with a fixed packageValue of "Sign=WXPay".
                AppPayEntity appPayEntity = (AppPayEntity) msg.obj;
                String appid = appPayEntity.getData().getAppid();
                String partnerid = appPayEntity.getData().getPartnerid();
                String prepayid = appPayEntity.getData().getPrepayid();
                String noncestr = appPayEntity.getData().getNoncestr();
                String timestamp = appPayEntity.getData().getTimestamp();
                String sign = appPayEntity.getData().getSign();
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.sign = sign;
                iwxapi.sendReq(req);
                break;

            case 283:
                String message = (String) msg.obj;
                ToastUtil.show(this, message);
                break;

            case 284://needUpgrade
                // Shows the total that onResume reset and disables the button before the new list
                // is bound.
                totalMoney.setText(totalAmount);
                toBuy.setEnabled(false);
                toBuy.setBackground(getDrawable(R.drawable.btn_round_360_gray));
                UpgradeDeviceEntity upgradeDeviceEntity = (UpgradeDeviceEntity) msg.obj;
                // When data is null, the list keeps whatever adapter it had before.
                if (upgradeDeviceEntity.getData() != null) {
                    setViewData(upgradeDeviceEntity);
                }
                break;
            case 285:
                String upMessage = (String) msg.obj;
                ToastUtil.show(this, upMessage);

                break;
        }
    }

    private void setViewData(final UpgradeDeviceEntity upgradeDeviceEntity) {

        deviceAdapter = new UpgradeDeviceAdapter(getBaseContext(), upgradeDeviceEntity.getData());

        // Every device is priced at the first entry's price. Double.parseDouble throws if that
        // string is not a number.
        if (upgradeDeviceEntity.getData().size() > 0) {
            price = Double.parseDouble(upgradeDeviceEntity.getData().get(0).getPrice());
        }

        mListView.setAdapter(deviceAdapter);
        // 展开所有分组
        for (int i = 0; i < deviceAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        // 选中或取消设备时更新总金额
        deviceAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {
            @Override
            public void onClick(View view, int groupPosition,
                                int childPosition, int groupPositionID, int type, String mac) {

                // Type 0 removes the MAC and type 1 adds it; the total is then price times the
                // selection size. For example, a price of 10.0 with three selected gives "30.0".
                // Removing all three gives exactly "0" through the size check.
                switch (type) {
                    case 0:
                        mStringList.remove(mac);
                        if (mStringList.size() == 0) {
                            totalAmount = "0";
                        } else {
                            totalAmount = String.valueOf(price * mStringList.size());
                        }
                        totalMoney.setText(totalAmount);
                        break;
                    case 1:
                        mStringList.add(mac);
                        if (mStringList.size() == 0) {
                            totalAmount = "0";
                        } else {
                            totalAmount = String.valueOf(price * mStringList.size());
                        }
                        totalMoney.setText(totalAmount);
                        break;
                }
                // Runs after every toggle so that the button follows the new total.
                isGray();
            }
        });
    }

    /**
     * 微信支付
     */
    private void appPay() {
        StringBuilder sb = new StringBuilder();
        if (mStringList.size() == 0) {
            ToastUtil.show(this, "请选择需要升级的设备");
            return;
        }
        // The separator goes between entries only, so ["A","B","C"] becomes "A_B_C" with no
        // trailing "_".
        for (int i = 0; i < mStringList.size(); i++) {
            if (i < mStringList.size() - 1) {
                sb.append(mStringList.get(i));
                sb.append("_");
            } else {
                sb.append(mStringList.get(i));
            }
        }
        NetWorkUtil netUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        // The server receives the displayed total as a string, together with goodsType "1" and
        // payMode "2".
        map.put("totalAmount", totalAmount);
        map.put("macs", String.valueOf(sb));
        map.put("goodsType", "1");
        map.put("payMode", "2");
        netUtil.requestPostByAsynew("pay/appPay?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("appPay", "onSuccess()" + result);

                AppPayEntity appPayEntity = JSON.parseObject(result, AppPayEntity.class);
                // A flag of 1 routes the entity to 282. Any other flag, and any onFail, routes the
                // message text to 283.
                if (1 == appPayEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 282;
                    msg.obj = appPayEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 283;
                    msg.obj = appPayEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 283;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    private void needUpgradeToOnlineDevices() {
        NetWorkUtil netUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        // The house id comes from the shared Constans.homeListEntity at index
        // Constans.deviceNumListPosition, so both must be set before this screen resumes.
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        netUtil.requestPostByAsynew("/pay/needUpgradeToOnlineDevices?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("needUpgrade", "onSuccess()" + result);

                UpgradeDeviceEntity upgradeDeviceEntity = JSON.parseObject(result, UpgradeDeviceEntity.class);
                // A flag of 1 sends the entity as 284. Any other flag, or onFail, sends the text
                // as 285 to be shown as a toast.
                if (1 == upgradeDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 284;
                    msg.obj = upgradeDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 285;
                    msg.obj = upgradeDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 285;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

}
