/*
 * Shows and manages one RS485 converter sub-device and the address-numbered devices attached to
 * it. Each visit (onResume) and each EventBusEntity event calls subsetGetDetail, and the parsed
 * result reaches callBackUiThread as message 198. That case fills the title, the names, the
 * backlight checkbox, the attached-device list and the fields code, deviceId and codeList, which
 * the add and rename actions later send. The rename, backlight, delete and add actions start
 * network requests, and their outcomes come back as Message codes handled in callBackUiThread. The
 * launching Intent must carry the extras "deviceModel", "id" and "ziId", because they are read
 * with toString() and a missing one throws.
 */
package com.mivoria.z1.panel485;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one converter: the click handlers start requests, and one message switch applies
 * every result to the views.
 */
public class Panel485Activity extends BaseActivity {

    private TitleView mTitleView;
    private TextView safeTypeName, panelName, deleteTv,tv_local_stage;
    private RecyclerView verticalRecyclerView;
    private AddressNoAdapter mVerticalAdapter;
    private ImageView safeImage;
    private boolean isDelete = false;
    /**
     * Backing list for mVerticalAdapter. It is handed to the adapter once and afterwards only
     * cleared and refilled in place, each time followed by notifyDataSetChanged, so the adapter
     * and this field keep sharing one list.
     */
    private List<SafeVoiceEntity.DataBean.AddressNoInfoListBean> addressNoInfoListBeans = new ArrayList<>();
    /**
     * Both stay empty strings until the first successful detail response sets them. An add or
     * rename started before that sends "" for them.
     */
    private String code = "";
    private String deviceId = "";
    /**
     * The addressNo of every attached device, rebuilt from each detail response. It is passed to
     * the add screen and its size drives the 16-entry limit.
     */
    private ArrayList<String> codeList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private String deviceModel;
    private CheckBox mCheckBox;
    private RelativeLayout panelPostionRl;
    private Button bt_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_panel_485);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and again on every return to this screen, for example after the add
        // screen closes, so the list reflects devices added there.
        subsetGetDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(SafeVoiceEvent event) {
        Log.e("nettyUtil", event.getMsg());
        callBackUiThread(mHandler.obtainMessage(200));
    }

    /**
     * Any EventBusEntity triggers a full refresh; the event's contents are not read.
     */
    public void onEventMainThread(EventBusEntity e) {
        subsetGetDetail();
    }

    private void initView() {
        // Must run before any request, since every request sends deviceModel. A missing extra
        // makes get() return null, and toString() then throws.
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        panelPostionRl = findViewById(R.id.rl_panel_position);
        bt_add = findViewById(R.id.bt_add);
        mCheckBox = (CheckBox) findViewById(R.id.cb_bg_light);
        deleteTv = findViewById(R.id.btn_exit);
        tv_local_stage  = findViewById(R.id.tv_local_stage);
        verticalRecyclerView = findViewById(R.id.vertical_RecyclerView);
        safeImage = findViewById(R.id.iv_safe_image);
        safeTypeName = findViewById(R.id.iv_safe_name);
        panelName = findViewById(R.id.tv_panel_name);
        mTitleView = findViewById(R.id.title_safe_detail);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setHead("RS485转换器");
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHeadFuntion(R.drawable.icon_nav_add_black);
        // The title's function icon starts the same add flow as the inline bt_add button.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                Panel485Activity.this.finish();
            }
            @Override
            public void onFunction() {
                toAddChildDevice();
            }
            @Override
            public void onFunctionText() {
            }
        });
        /** 已连接子设备列表的适配器 */
        mVerticalAdapter = new AddressNoAdapter(this, addressNoInfoListBeans);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(Panel485Activity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setLayoutManager(manager);
        verticalRecyclerView.setAdapter(mVerticalAdapter);
        // Only the value "1" swaps the image; any other model keeps the image set by the layout.
        if (deviceModel.equals("1")){
            safeImage.setImageResource(R.drawable.icon_485_12v);
        }
    }
    /**
     * Builds the add request from fixed values plus the state taken from the latest detail
     * response. For example, after a detail response listing two devices, codeList carries both
     * their addressNo values and code/deviceId come from the response target.
     */
    private void toAddChildDevice() {
        Intent intent = new Intent(Panel485Activity.this, Panel485SetCodeActivity.class);
        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
        intent.putExtra("deviceType", "042");
        intent.putExtra("largeClass", "5");
        intent.putExtra("isFirst", "1");
        intent.putExtra("deviceAddress", "1");
        intent.putExtra("plugType", "0");
        intent.putExtra("addressId", "1");
        intent.putExtra("code",code);
        intent.putStringArrayListExtra("codeList",codeList);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceModel", deviceModel);
        startActivity(intent);
    }
    private void initListener() {
        // The activity itself is the click listener, so every one of these views is routed through
        // the switch in onClick.
        deleteTv.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        panelPostionRl.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                toAddChildDevice();
                break;
            case R.id.btn_exit:
                // Deletion starts only when the dialog reports action 1. Any other action closes
                // the dialog without a request.
                ConfirmNextDialog dialog1 = new ConfirmNextDialog(this, new Callback() {
                    @Override
                    public void callback(int action) {
                        if (action == 1) {
                            isDelete = true;
                            subsetDelete();
                        }
                    }
                });
                dialog1.setTopTxt("确定是否删除？");
                dialog1.setContent("是否删除？删除该设备后，连接的全部设备也会删除？");
                dialog1.setCancleBtn(R.string.cancel);
                dialog1.setSureBtn(R.string.sure);
                dialog1.setCancelable(false);
                dialog1.show();
                break;
            // By the time onClick runs, the click has already toggled the checkbox, so isChecked()
            // is the state the user asked for. The label is updated at once, and a failed request
            // reverts both in message case 170.
            case R.id.cb_bg_light:
                if(mCheckBox.isChecked()){
                    subsetControl("back_light_open");
                    tv_local_stage.setText("背光灯已打开");
                }else{
                    subsetControl("back_light_close");
                    tv_local_stage.setText("背光灯已关闭");
                }
                break;
            case R.id.rl_panel_position:
                subsetModifyName();
                break;
        }
    }

    /**
     * The dialog is prefilled with the current title text and limited to 12 ems. A confirmed name
     * that is blank after trimming is dropped, so no request is made.
     */
    private void subsetModifyName() {
        ConfirmNameDialog dialog = new ConfirmNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int action, String newName) {
                if (action == 1) {
                    if (TextUtils.isEmpty(newName.trim())) {
                        return;
                    }
                    subsetModify(newName);
                }
            }
        });
        dialog.setMaxEms(12);
        dialog.setOldName(mTitleView.getHead());
        dialog.setContent("修改设备名称");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Sends the deviceId from the detail response, not the "id" extra, together with an empty
     * ziId. Success posts 313, which refetches the detail so the new name comes from the server; a
     * non-1 flag or a failure posts 314 with the message text.
     */
    private void subsetModify(String name) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "042");
        params.put("ziId", "");
        // From subsetModifyName the name is never blank, so "name" is always present for that
        // caller.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 313;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 314;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 314;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * Unlike subsetModify, this uses the "id" and "ziId" extras. Only failures post a message
     * (170); on success the UI already shows the requested backlight state.
     */
    private void subsetControl(String actionCode){
        ShakeUtil.setShake(this);
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", getIntent().getExtras().get("id").toString());
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "042");
        params.put("oper", actionCode);
        params.put("waitReturn", "true");
        params.put("sync", "true");

        netWorkUtil.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                // Any flag other than 1, including a missing one, counts as failure and triggers
                // the revert.
                if (1 != entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }
            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    /**
     * Central dispatcher for the results posted by the request callbacks and event handlers. Each
     * case is keyed by msg.what, and codes with no case fall to default and are ignored.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 313:
                // Reached after a successful rename; the UI is rebuilt from a fresh detail fetch
                // rather than patched locally.
                subsetGetDetail();
                break;
            case 170:
                ToastUtil.show(Panel485Activity.this, (String) msg.obj);
                // Undoes the optimistic toggle. For example: the box was checked, the user
                // unchecked it, and the close request failed; setChecked(!false) re-checks it and
                // the label goes back to the "on" text.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                tv_local_stage.setText(mCheckBox.isChecked() ? "背光灯已打开" : "背光灯已关闭");
                break;
            case 314:
                // mLoadingDialog stays null unless initLoadDialog has run, hence the null check
                // before dismissing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Panel485Activity.this, (String) msg.obj);
                break;
            case 192:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Panel485Activity.this, R.string.Delete_successful);
                // The 1000 ms delay keeps the screen open briefly after the success toast before
                // finishing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Panel485Activity.this.finish();
                    }
                }, 1000);
                break;
            case 298:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Panel485Activity.this, (String) msg.obj);
                break;
            case 198:
                // Applies a successful detail response. code and deviceId are stored for later add
                // and rename calls.
                SafeVoiceEntity mSafeDetailEntities = (SafeVoiceEntity) msg.obj;
                code = mSafeDetailEntities.getData().getTarget().getCode();
                deviceId = mSafeDetailEntities.getData().getTarget().getId();
                // A null device name falls back to the fixed default, which is also the initial
                // title set in initView.
                if (mSafeDetailEntities.getData().getTarget().getDeviceName() != null){
                    mTitleView.setHead(mSafeDetailEntities.getData().getTarget().getDeviceName());
                    safeTypeName.setText(mSafeDetailEntities.getData().getTarget().getDeviceName());
                    panelName.setText(mSafeDetailEntities.getData().getTarget().getDeviceName());
                }else {
                    mTitleView.setHead("RS485转换器");
                    safeTypeName.setText("RS485转换器");
                    panelName.setText("RS485转换器");
                }
                // Exact string comparison: only "true" checks the box, and any other value,
                // including "TRUE", leaves it unchecked.
                if(mSafeDetailEntities.getData().getBackLight().equals("true")){
                    mCheckBox.setChecked(true);
                    tv_local_stage.setText("背光灯已打开");
                }else {
                    mCheckBox.setChecked(false);
                    tv_local_stage.setText("背光灯已关闭");
                }

                List<SafeVoiceEntity.DataBean.AddressNoInfoListBean> addressNoInfoListBeans1 = mSafeDetailEntities.getData().getAddressNoInfoList();
                // With no sub-devices only the inline add button is shown. The previous codeList
                // and list contents are cleared.
                if(addressNoInfoListBeans1.size() == 0){
                    bt_add.setVisibility(View.VISIBLE);
                    codeList.clear();
                    addressNoInfoListBeans.clear();
                    mVerticalAdapter.notifyDataSetChanged();
                }else {
                    // Rebuilt from scratch each time so that removed devices do not linger;
                    // duplicates in the response are kept as given.
                    codeList.clear();
                    for(int i=0;i<addressNoInfoListBeans1.size();i++){
                        codeList.add(addressNoInfoListBeans1.get(i).getAddressNo());
                    }
                    // 地址码已满16个时隐藏添加按钮
                    if(codeList.size() >= 16){
                        mTitleView.setHeadFuntionGone();
                    }
                    // With at least one device the inline add button is hidden, and the title icon
                    // becomes the only way to add, until the 16-entry limit hides it too.
                    bt_add.setVisibility(View.GONE);
                    addressNoInfoListBeans.clear();
                    addressNoInfoListBeans.addAll(addressNoInfoListBeans1);
                    mVerticalAdapter.notifyDataSetChanged();
                }
                break;
            case 199:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Panel485Activity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the "id" and "ziId" extras. On flag 1 the screen finishes immediately without a toast;
     * a non-1 flag or a failure posts 298 with the message text.
     */
    private void subsetDelete() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", getIntent().getExtras().get("id").toString());
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "042");
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    finish();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 获取设备详情
     */
    private void subsetGetDetail() {
        // GET request whose parameters use a String map, unlike the POST calls. Flag 1 posts the
        // whole entity as 198; anything else, or a failed request, posts the message text as 199,
        // which only shows a toast and leaves the current views unchanged.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", getIntent().getExtras().get("id").toString());
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "042");
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestGetByAsy("subset/getDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + result);
                SafeVoiceEntity detailEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == detailEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = detailEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = detailEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }
}
