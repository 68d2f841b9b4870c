/*
 * Lists the sub-devices handed over by the launching screen so the user can test them and add the
 * chosen ones to a parent device through the server. initView reads the intent extras: the device
 * type picks the title and prompts, the serialized body is deep-copied into a separate test body,
 * and each entity gets one or two light entries at the current address. Adapter callbacks drive
 * three paths: the test buttons post "subset/test" with bodyTest, the check action records the
 * entity and stamps its tmpId on body, and the edit action opens ModifyRoomActivity to pick an
 * address. The confirm title action posts "subset/add", and its result flows through
 * callBackUiThread, which on success broadcasts a close event and opens the device control screen.
 */
package com.mivoria.z1.version5.clotheshanger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FskListActivity extends BaseActivity {

    private SwipeMenuRecyclerView mRecyclerView;
    private FskClothesAdapter mLightAdapter;
    private TitleView mTitleView;
    private TextView tv_air_declare;
    /**
     * Rows shown in the list, rebuilt from the intent's set in initView; every position passed
     * back by adapter callbacks indexes into this list.
     */
    private List<YblEntity> mNettyEntities = new ArrayList<>();
    /**
     * Rows the user checked, appended by onLightOpenCloseClick; only its size is read, as the gate
     * that lets the confirm actions call subsetAdd.
     */
    private List<YblEntity> yblDevices = new ArrayList<>();
    /**
     * Kept until the intent supplies "deviceType"; the codes "040", "049", "050" and "008" select
     * other titles, prompts and test commands, and any other value gets the clothes hanger texts
     * and up/down commands.
     */
    private String deviceType = "CLOTHES_HANGER";

    private Button nextButton;


    /**
     * A new dialog is created and shown on every subsetAdd call and dismissed by the 291 or 292
     * branch of callBackUiThread.
     */
    private LoadingDialog mLoadingDialog;
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * JSON payload of "subset/add"; its tmpId is overwritten by each checked row, so the last
     * checked row wins.
     */
    private BaseVersion5Entity.DataBean body;
    /**
     * Independent copy of body used as the "subset/test" payload, so setting a tmpId for a test
     * never changes what subsetAdd sends.
     */
    private BaseVersion5Entity.DataBean bodyTest;
    /**
     * Starts from the intent and is replaced by the address returned from ModifyRoomActivity; it
     * is written into new light entries and sent as addressId by subsetAdd.
     */
    private String deviceAddress;
    /**
     * Row and light index of the last edit; both stay 0 until onVoiceClick runs, and they are read
     * by onActivityResult and, for type "008", by subsetAdd.
     */
    private int modifyPosition;
    private int modifyChildPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_light_list);
        // Called only for its side effect; the returned instance is not kept.
        NettyHandlerUtil.getInstance();
        // initView must run first, because initListener attaches to nextButton and mLightAdapter,
        // which initView creates.
        initView();
        initListener();
    }

    private void initView() {

        // The launching intent must carry extras; getExtras() and the later toString() calls on
        // "deviceAddress" and the entity set throw when these are absent.
        if (getIntent().getExtras().get("deviceType") != null)
            deviceType = getIntent().getExtras().get("deviceType").toString();

        body = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");

        // Serializing body to a JSON string and parsing it back yields a separate object with the
        // same field values; a null body leaves bodyTest null.
        bodyTest = body == null ? null : JSON.parseObject(JSON.toJSONString(body), BaseVersion5Entity.DataBean.class);

        nextButton = (Button) findViewById(R.id.bt_restart_config);
        tv_air_declare = (TextView) findViewById(R.id.tv_air_declare);
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();

        Set<YblEntity> set = (Set<YblEntity>) getIntent().getSerializableExtra("mNettyEntities");

        // The list order follows the iteration order of the passed set.
        mNettyEntities = new ArrayList<>(set);

        // Must come after deviceAddress is read, since each generated light entry copies it.
        setInitAddressAndType(mNettyEntities);

        // 标题
        mTitleView = (TitleView) findViewById(R.id.title_air_list);
        // "040", "049" and "050" get system-specific titles, "008" a generic one, and every other
        // type the clothes hanger title.
        if (deviceType.equals("040")) {
            mTitleView.setHead("添加温控系统");
        } else if (deviceType.equals("049")) {
            mTitleView.setHead("添加新风系统");
        } else if (deviceType.equals("050")) {
            mTitleView.setHead("添加地暖系统");
        } else if (deviceType.equals("008")) {
            mTitleView.setHead("添加设备");
        } else {
            mTitleView.setHead("添加智能晾衣机");
        }
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        // The text set here is the right-hand title action; tapping it calls onFunction below.
        mTitleView.setHeadFuntionTxtAndSise16("确定");
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                // Same rule as the nextButton listener: with nothing checked only a type-specific
                // prompt is shown and no request is sent.
                if (yblDevices.size() > 0) {
                    subsetAdd();
                } else {
                    if (deviceType.equals("040")) {
                        ToastUtil.show(FskListActivity.this, "请选择温控系统");
                    } else if (deviceType.equals("049")) {
                        ToastUtil.show(FskListActivity.this, "请选择新风系统");
                    } else if (deviceType.equals("050")) {
                        ToastUtil.show(FskListActivity.this, "请选择地暖系统");
                    } else {
                        ToastUtil.show(FskListActivity.this, "请选择设备");
                    }
                }
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        tv_air_declare.setText("尝试以下按钮是否可用?");
        mLightAdapter = new FskClothesAdapter(this, mNettyEntities, false,deviceType);
        // 设备列表
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_child_device_list);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        // 纵向排列
        layoutManager.setOrientation(1);
        mRecyclerView.setHasFixedSize(true);
        // A cache size of 0 means rows leaving the screen are not kept as bound views, so each
        // reappearing row is bound again from mNettyEntities.
        mRecyclerView.setItemViewCacheSize(0);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLightAdapter);

        // The bottom button is hidden, greyed and disabled, so in practice confirmation goes
        // through the title action even though initListener still attaches a click handler.
        nextButton.setVisibility(View.GONE);
        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
    }

    /**
     * 设置每回路地址
     *
     * @param lists
     */
    private void setInitAddressAndType(List<YblEntity> lists) {
        // Example: an entity with lightCount 2 gets two entries, each with deviceAddress and light
        // type 0; any other count, including 0, gets exactly one.
        for (int i = 0; i < lists.size(); i++) {
            List<YblEntity.LightsBean> lightLists = new ArrayList<>();
            if (lists.get(i).getLightCount() == 2) {
                YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
                lightsBean.setAddressId(deviceAddress);
                lightsBean.setLightType(0);
                lightLists.add(lightsBean);

                lightsBean = new YblEntity.LightsBean();
                lightsBean.setAddressId(deviceAddress);
                lightsBean.setLightType(0);
                lightLists.add(lightsBean);
            } else {
                YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
                lightsBean.setAddressId(deviceAddress);
                lightsBean.setLightType(0);
                lightLists.add(lightsBean);
            }
            // Writes into mNettyEntities by the same index as lists, which matches because
            // initView passes mNettyEntities itself.
            mNettyEntities.get(i).setLights(lightLists);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        nextButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (yblDevices.size() > 0) {
                    subsetAdd();
                } else {
                    if (deviceType.equals("040")) {
                        ToastUtil.show(FskListActivity.this, "请选择温控系统");
                    } else if (deviceType.equals("049")) {
                            ToastUtil.show(FskListActivity.this, "请选择新风系统");
                    } else if (deviceType.equals("050")) {
                        ToastUtil.show(FskListActivity.this, "请选择地暖系统");
                    } else {
                        ToastUtil.show(FskListActivity.this, "请选择设备");
                    }
                }
            }
        });

        mLightAdapter.setOnItemLightClickListener(new FskClothesAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int position, int type, int childPosition) {

                // The tapped row's tmpId is stamped on bodyTest before every test so the request
                // targets that row; types other than 0 and 1 do nothing further.
                bodyTest.setTmpId(mNettyEntities.get(position).getTmpId());
                switch (type) {
                    case 0:

                        ShakeUtil.setShake(getApplicationContext());
                        // The three system types use power commands ("poweroff" for button 0,
                        // "power" for button 1); all other types send "up" and "down".
                        if (deviceType.equals("040") || deviceType.equals("049") || deviceType.equals("050")) {
                            subsetTest("poweroff");
                        } else {
                            subsetTest("up");
                        }
                        break;
                    case 1:

                        ShakeUtil.setShake(getApplicationContext());
                        if (deviceType.equals("040") || deviceType.equals("049") || deviceType.equals("050")) {
                            subsetTest("power");
                        } else {
                            subsetTest("down");
                        }
                        break;
                }
            }

            @Override
            public void onLightOpenCloseClick(int position, int checkCase) {
                // Rows without a tmpId are ignored, so they can never make yblDevices non-empty.
                if (mNettyEntities.get(position).getTmpId() != null) {
                    body.setTmpId(mNettyEntities.get(position).getTmpId());
                    yblDevices.add(mNettyEntities.get(position));
                }
            }

            @Override
            public void onVoiceClick(int position, int type, int childPosition) {
                // Remembered so onActivityResult knows which row and light to update when the edit
                // screen returns.
                modifyPosition = position;
                modifyChildPosition = childPosition;
                Intent modifyIntent = new Intent(FskListActivity.this, ModifyRoomActivity.class);
                modifyIntent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                modifyIntent.putExtra("deviceType", deviceType);
                modifyIntent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                modifyIntent.putExtra("addressId", deviceAddress);
                // Request code 1009 matches the branch in onActivityResult that applies the chosen
                // address.
                startActivityForResult(modifyIntent, 1009);
            }
        });
    }

    /*********
     *  callBackUiThread()
     * 回掉
     * @param message
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            // 291 is posted by subsetAdd when the server flag is 1; it closes the dialog and moves
            // on to device control.
            case 291:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) message.obj;

                // Posted on the default EventBus so any subscriber listening for this event can
                // react before this screen finishes.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // App ids "1103" and "1105" use the room-based control screen, all others the
                // older one; both receive ziId, the new id and its addressId.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("id", baseVersion5Entity.getData().getId());
                intent.putExtra("addressId", baseVersion5Entity.getData().getAddressId());
                startActivity(intent);
                finish();
                break;
            // 292 covers both a non-1 flag and a transport failure from subsetAdd; the dialog is
            // closed and the message shown.
            case 292:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String msg = (String) message.obj;
                ToastUtil.show(this, msg);
                break;
            // 170 comes only from subsetTest, which never shows the loading dialog, so only the
            // toast is needed.
            case 170:
                ToastUtil.show(this, (String) message.obj);
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }

    /**
     * 编辑返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 250 updates both light type and address of the remembered light; 1009
        // updates the address only, and all other codes are ignored.
        switch (requestCode) {
            case 250:
                if (data != null && data.getExtras().get("lightType") != null) {
                    int lightType = Integer.parseInt(data.getExtras().get("lightType").toString());
                    String addressId = data.getExtras().get("addressId").toString();
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setLightType(lightType);
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setAddressId(addressId);
                    mLightAdapter.notifyDataSetChanged();
                }
                break;
            case 1009:
                // Example: if the edit screen returns addressId "A2", deviceAddress becomes "A2",
                // so later subsetAdd calls send "A2", and the light at
                // modifyPosition/modifyChildPosition shows it after the refresh.
                if (data != null && data.getExtras().get("addressId") != null) {
                    deviceAddress = data.getExtras().get("addressId").toString();
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setAddressId(data.getExtras().get("addressId").toString());
                    mLightAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * 添加子设备
     */
    private void subsetAdd() {
        // Shown before the request starts; only the 291 and 292 branches of callBackUiThread
        // dismiss it.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        // This local map shadows the field body: the map carries the named parameters, while the
        // field is serialized as the JSON payload below.
        HashMap<String, Object> body = new HashMap<>();

        body.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        body.put("deviceType", deviceType);
        body.put("ziId", getIntent().getExtras().get("ziId").toString());
        body.put("addressId", deviceAddress);
        // "floor" is sent only when the launching intent supplied it.
        if (getIntent().getExtras().get("floor") != null) {
            body.put("floor", getIntent().getExtras().get("floor").toString());
        }
        // For type "008" the subtype is the light type of the last edited light, which is row 0,
        // light 0 when nothing was edited.
        if (deviceType.equals("008")) {
            body.put("subtype", mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).getLightType());
        }

        netWorkUtil.requestPostByAsyBody("subset/add" + "?", body, JSONObject.toJSONString(this.body),
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                        BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                        // A flag of 1 is the only success value; any other flag turns the server's
                        // msg into a 292 failure.
                        if (1 == baseVersion5Entity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 291;
                            msg.obj = baseVersion5Entity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 292;
                            // 提示失败原因
                            msg.obj = baseVersion5Entity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String failInfo) {
                        Message msg = Message.obtain();
                        msg.what = 292;
                        // 提示失败原因
                        msg.obj = failInfo;
                        callBackUiThread(msg);
                    }
                });
    }

    /**
     * 尝试子设备
     *
     * @param oper
     */
    private void subsetTest(String oper) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        // Same parameters as subsetAdd minus addressId, floor and subtype, plus the command name
        // in "oper".
        HashMap<String, Object> body = new HashMap<>();

        body.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        body.put("deviceType", deviceType);
        body.put("ziId", getIntent().getExtras().get("ziId").toString());
        body.put("oper", oper);

        // Uses bodyTest, whose tmpId was set by onLearnLightClick just before this call.
        netWorkUtil.requestPostByAsyBody("subset/test" + "?", body, JSONObject.toJSONString(bodyTest),
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                        BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                        // Success gives no feedback. Failures post code 170, which
                        // callBackUiThread shows as a toast.
                        if (1 != baseVersion5Entity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 170;
                            // 提示失败原因
                            msg.obj = baseVersion5Entity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String failInfo) {
                        Message msg = Message.obtain();
                        msg.what = 170;
                        // 提示失败原因
                        msg.obj = failInfo;
                        callBackUiThread(msg);
                    }
                });
    }
}
