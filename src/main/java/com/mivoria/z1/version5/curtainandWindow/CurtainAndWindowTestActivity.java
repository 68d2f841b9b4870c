/*
 * Reads the learned curtain or window panel and its device ids from the launching intent, then
 * shows three test rows (open, stop, close) and a confirm button. Each test row posts subset/test
 * with its oper and the body built by getBody. Only failed tests reach callBackUiThread, as code
 * 170 toasts. Confirm shows a loading dialog and posts subset/add with the same kind of body. On
 * code 169 the screen posts "关闭" on EventBus, picks the next control page by app id, passes it the
 * returned id and finishes. The direction checkbox changes both test and add bodies because both
 * are built in getBody.
 */
package com.mivoria.z1.version5.curtainandWindow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 窗帘/纱帘/开窗器面板学习成功后的测试与添加：打开、停止、关闭逐一测试（subset/test），
 * 方向相反时勾选"方向相反"互换开关码，确认后 subset/add 保存。
 * 需要 extras: isReAddCurtain (boolean), body, ziId, deviceModel, deviceType, subtype, addressTypeCode；
 * 重新配置时还需 relatedId，deviceName 可选。
 */
public class CurtainAndWindowTestActivity extends BaseActivity {

    private TitleView mTitleView;
    private LinearLayout ll_test_keys;
    private CheckBox selectUnnorReveal;
    private Button sureBtn;
    private LoadingDialog mLoadingDialog;

    private String ziId;
    private String deviceModel;
    private String deviceType;
    private String subtype;
    private String addressTypeCode;
    private boolean isReAddCurtain;
    /**
     * Learned panel data from the "body" extra. initView may set relatedId and deviceName on it,
     * and getBody only reads it, so each request body starts from this bean.
     */
    private BaseVersion5Entity.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_window_test);
        initView();
    }

    /**
     * 事件监听
     */
    public void onEventMainThread(EventBusEntity msg) {
        Log.e("nettyUtil", msg.getMsg());
        finish();
    }

    private void initView() {
        // The cast unboxes the extra, so a missing isReAddCurtain throws. Each toString() below
        // likewise needs its extra to be present.
        isReAddCurtain = (boolean) getIntent().getExtras().get("isReAddCurtain");
        dataBean = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");
        if (isReAddCurtain) {
            // Only on reconfiguration: the relatedId extra is copied into dataBean, so it travels
            // in every test and add body.
            dataBean.setRelatedId(getIntent().getExtras().get("relatedId").toString());
        }
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();
        subtype = getIntent().getExtras().get("subtype").toString();
        addressTypeCode = getIntent().getExtras().get("addressTypeCode").toString();

        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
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
        // 名称：开窗器固定；窗帘按 subtype；传入 deviceName 时以它为准；纱帘与传入的名称随请求体送出，其余由服务器按类型命名
        String name = "窗帘";
        // Example: deviceType "021" gives "窗户" whatever the subtype is. Any other type with
        // subtype "1" gives "纱帘". Anything else keeps "窗帘". deviceModel "0" picks the smart-device
        // title over the panel title.
        if (deviceType.equals("021")) {
            name = "窗户";
            mTitleView.setHead("添加开窗器面板");
        } else if (subtype.equals("1")) {
            name = "纱帘";
            // The sheer name is written into dataBean. The curtain and window names only label
            // rows and the title.
            dataBean.setDeviceName(name);
            mTitleView.setHead(deviceModel.equals("0") ? "添加智能纱帘" : "添加纱帘面板");
        } else {
            mTitleView.setHead(deviceModel.equals("0") ? "添加智能窗帘" : "添加窗帘面板");
        }
        // A deviceName extra overrides everything above. For a name X, the rows read "打开X", "停止X",
        // "关闭X", the title reads "添加X面板", and X is sent in the body.
        if (getIntent().getExtras().get("deviceName") != null) {
            name = getIntent().getExtras().get("deviceName").toString();
            dataBean.setDeviceName(name);
            mTitleView.setHead("添加" + name + "面板");
        }
        ll_test_keys = (LinearLayout) findViewById(R.id.ll_test_keys);
        // texts and opers are parallel arrays: row i shows texts[i] and sends opers[i].
        String[] texts = {"打开" + name, "停止" + name, "关闭" + name};
        final String[] opers = {"open", "stop", "close"};
        for (int i = 0; i < texts.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_test_keys, false);
            item.setText(texts[i]);
            // Copied into a final local so each listener captures its own oper.
            final String oper = opers[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subsetTest(oper);
                }
            });
            ll_test_keys.addView(item);
        }
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        // The double-click guard applies only to the add request. Test rows use plain listeners,
        // so each tap sends another test.
        sureBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                subsetAdd();
            }
        });
    }

    /**
     * 请求体：勾选"方向相反"时互换开、关码（只改副本，不动 dataBean）
     */
    private String getBody() {
        // Round-trips dataBean through fastjson to get a separate bean, so swapping the codes
        // never changes dataBean. Unticking the box therefore restores the original codes on the
        // next request.
        BaseVersion5Entity.DataBean bean = JSON.parseObject(JSONObject.toJSONString(dataBean), BaseVersion5Entity.DataBean.class);
        // With no addition object the swap is skipped and the body goes out unchanged.
        if (selectUnnorReveal.isChecked() && bean.getAddition() != null) {
            String closeCode = bean.getAddition().getCloseCode();
            bean.getAddition().setCloseCode(bean.getAddition().getOpenCode());
            bean.getAddition().setOpenCode(closeCode);
        }
        return JSONObject.toJSONString(bean);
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
        // Any result dismisses the dialog opened by subsetAdd. Test failures also pass through
        // here, when the dialog may be absent or already dismissed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case 169://添加成功
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                // Any page that receives this event finishes, so the earlier steps of the add flow
                // close.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                if (isReAddCurtain) {//重新配置需要通知窗帘页面
                    EventBus.getDefault().post(new EventBusEntity("Curtai4Activity"));
                }
                Intent mIntent;
                // App ids "1103" and "1105" open the room-based control page. Every other id opens
                // DeviceControlActivity.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    mIntent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    mIntent = new Intent(this, DeviceControlActivity.class);
                }
                mIntent.putExtra("ziId", ziId);
                mIntent.putExtra("addressId", addressTypeCode);
                // Reconfiguration passes the returned parentId with relatedStatus "1". A new add
                // passes the returned id with "-1".
                if (isReAddCurtain) {//重新配置 id是parentId
                    mIntent.putExtra("relatedStatus", "1");
                    mIntent.putExtra("id", entity.getData().getParentId());
                } else {
                    mIntent.putExtra("relatedStatus", "-1");
                    mIntent.putExtra("id", entity.getData().getId());
                }
                startActivity(mIntent);
                finish();
                break;
            case 170:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    /**
     * One callback shared by the three test rows. A flag of 1 is silent. Any other flag, or a
     * transport failure, shows a toast.
     */
    private final NetWorkUtil.ReqCallBack failOnly = new NetWorkUtil.ReqCallBack() {
        @Override
        public void onSuccess(String result) {
            Log.i("subsetTest", "CurtainAndWindowTestActivity onSuccess()" + result);
            BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
            // 测试成功不提示，只提示失败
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
    };

    /**
     * 执行测试
     */
    private void subsetTest(String oper) {
        ShakeUtil.setShake(this);
        HashMap<String, Object> params = testParams();
        params.put("oper", oper);
        // Query params are deviceModel, deviceType, ziId and oper. The body follows the checkbox
        // state at the moment of the tap.
        NetWorkUtil.instans().requestPostByAsyBody("subset/test?", params, getBody(), failOnly);
    }

    /**
     * 执行添加面板请求
     */
    private void subsetAdd() {
        // A new dialog is created for each add, and callBackUiThread dismisses the one referenced
        // last.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        HashMap<String, Object> params = testParams();
        // Unlike a test, an add also sends subtype and addressId, where addressId is taken from
        // the addressTypeCode extra.
        params.put("subtype", subtype);
        params.put("addressId", addressTypeCode);
        NetWorkUtil.instans().requestPostByAsyBody("subset/add?", params, getBody(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "CurtainAndWindowTestActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                Message msg = Message.obtain();
                // Flag 1 becomes 169 carrying the parsed entity, which is needed for the returned
                // ids. Any other flag becomes 170 carrying the server message.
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
