/*
 * Tests and adds a scene panel after pairing. It reuses the curtain test layout with the direction
 * checkbox hidden, and draws one "按键N" row per key. Each tap writes the key number into dataBean's
 * order and posts subset/test with oper "open". Only failures show a toast. Confirm posts
 * subset/add with the same dataBean, so its order holds the last key tested, or the incoming value
 * if no key was tested. On flag 1 the screen posts "关闭", opens YblPanelDetailActivity with the
 * returned id and key count, and finishes.
 */
package com.mivoria.z1.version5.curtainandWindow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 情景面板（deviceType "018"）对码成功后的按键测试与添加：subtype "0" 四键，"1" 六键。
 * 点按键发 subset/test（order 为键序号，从1开始），确认后 subset/add，成功进入 YblPanelDetailActivity。
 * 需要 extras: body, ziId, deviceModel, deviceType, subtype, addressTypeCode。
 */
public class PanelTestAndAddActivity extends BaseActivity {

    private TitleView mTitleView;
    private LinearLayout ll_test_keys;
    private Button sureBtn;
    private LoadingDialog mLoadingDialog;

    private String ziId;
    private String deviceModel;
    private String deviceType;
    private String subtype;
    private String addressTypeCode;
    /**
     * "6" or "4". It sets the number of rows and is passed on as panelType.
     */
    private String keyCount;
    private BaseVersion5Entity.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_window_test);
        initView();
    }

    public void onEventMainThread(EventBusEntity msg) {
        Log.e("nettyUtil", msg.getMsg());
        finish();
    }

    private void initView() {
        dataBean = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();
        subtype = getIntent().getExtras().get("subtype").toString();
        addressTypeCode = getIntent().getExtras().get("addressTypeCode").toString();
        // Only subtype "1" gives six keys. Any other value gives four.
        keyCount = subtype.equals("1") ? "6" : "4";

        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        mTitleView.setHead("添加情景面板");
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
        // The checkbox belongs to the shared layout and is hidden because this screen swaps no
        // codes.
        findViewById(R.id.iv_select_unnor_reveal).setVisibility(View.GONE);
        ll_test_keys = (LinearLayout) findViewById(R.id.ll_test_keys);
        // Keys are numbered from 1. For a six-key panel the rows read 按键1 to 按键6 and send orders 1
        // to 6.
        for (int i = 1; i <= Integer.parseInt(keyCount); i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_test_keys, false);
            item.setText("按键" + i);
            // Final copy so each row's listener keeps its own key number.
            final int order = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subsetTest(order);
                }
            });
            ll_test_keys.addView(item);
        }
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        sureBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                subsetAdd();
            }
        });
    }

    private HashMap<String, Object> testParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        return params;
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Closes the add dialog for any outcome, including test failures routed here.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case 169://添加成功
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                // Closes the earlier add-flow pages that listen for events. This page finishes
                // itself after starting the detail page.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent = new Intent(this, YblPanelDetailActivity.class);
                intent.putExtra("id", entity.getData().getId());
                intent.putExtra("deviceModel", deviceModel);
                intent.putExtra("ziId", ziId);
                // The detail page receives the key count ("4" or "6") as panelType, and the
                // addressTypeCode extra as deviceAddress.
                intent.putExtra("panelType", keyCount);
                intent.putExtra("deviceAddress", addressTypeCode);
                intent.putExtra("from", "PanelTestAndAddActivity");
                startActivity(intent);
                finish();
                break;
            case 170:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    /**
     * 测试按键：order 为键序号
     */
    private void subsetTest(int order) {
        ShakeUtil.setShake(this);
        // Unlike the curtain screen, this writes into dataBean itself, so the order also stays in
        // the later add body.
        dataBean.setOrder(order);
        HashMap<String, Object> params = testParams();
        // The oper is always "open". The key pressed is identified by the order in the body.
        params.put("oper", "open");
        NetWorkUtil.instans().requestPostByAsyBody("subset/test?", params, JSONObject.toJSONString(dataBean), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 != entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    private void subsetAdd() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        HashMap<String, Object> params = testParams();
        // The add request also carries subtype and addressId on top of the three shared params.
        params.put("subtype", subtype);
        params.put("addressId", addressTypeCode);
        NetWorkUtil.instans().requestPostByAsyBody("subset/add?", params, JSONObject.toJSONString(dataBean), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "PanelTestAndAddActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                Message msg = Message.obtain();
                // Flag 1 becomes 169 carrying the entity, which is needed for the returned id. Any
                // other flag becomes a 170 toast with the server message.
                if (1 == entity.getFlag()) {
                    msg.what = 169;
                    msg.obj = entity;
                } else {
                    msg.what = 170;
                    msg.obj = entity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }
}
