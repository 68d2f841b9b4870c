/*
 * Shows one home-automation mode, chosen by the integer "model" extra, with its on/off switch and
 * the device actions it runs, and lets the user add, delete or toggle those actions. Each server
 * call builds a parameter map and posts it through NetWorkUtil, parses the JSON reply with
 * fastjson and hands a Message to callBackUiThread. That method picks the UI update from the
 * message code: 145/146 for loading detail, 149/150 for the mode switch, 151/152 for deleting an
 * action and 153/154 for toggling one. The view fields are bound in initView, before any listener
 * or response handler touches them.
 */
package com.mivoria.z1.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelSettingActivity extends BaseActivity {
    /**
     * Mode number sent as modelType to the server; the switch in initView gives texts only for 1
     * to 4.
     */
    private int model;
    private TitleView mTitleView;
    private RelativeLayout allAddRl;
    private ImageView modelAddIv;
    private TextView modelNameTv;
    private CheckBox modelOpenCb;
    private LoadingDialog mLoadingDialog;
    private TextView modelDeclareTv;
    private TextView tvDeclare;
    private TextView tv_1;
    private DeviceExpandableListView mListView;
    /**
     * Flat action list from the last detail response; it feeds the adapter directly.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;
    private String ziId;
    /**
     * Scratch list for convertList: the group being filled while it walks the flat list.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mChildData = new ArrayList<>();
    /**
     * Actions grouped by ziId; this one list object is cleared and refilled by convertList, and
     * the click handler reads it by group and child position.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    private ModelSetAdapter mModelSetAdapter;
    /**
     * Raw JSON of the last successful detail response, passed as-is to ChooseDeviceActivity.
     */
    private String respone;
    private RelativeLayout topDecalre;
    private RelativeLayout mainDeclare;
    private RelativeLayout noDeviceRl;
    /**
     * "1" when devices exist; any other value disables the mode switch and ignores loaded detail.
     */
    private String isHaveDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_setting);
        // Views must be bound before listeners are attached and before any response handler writes
        // to them.
        initView();
        initListener();
        // onResume runs right after onCreate, so a fresh start sends this detail request twice.
        selectModelDetail();
    }

    /**
     * Each call builds and shows a new dialog and keeps only the newest in mLoadingDialog, which
     * the response handlers dismiss.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so actions added in ChooseDeviceActivity show up.
        selectModelDetail();
    }

    private void initView() {
        // The launching intent must carry "model" as an Integer and "isHaveDevice" as a String;
        // the casts and the equals call below rely on both.
        model = (Integer) getIntent().getExtras().get("model");
        isHaveDevice = (String) getIntent().getExtras().get("isHaveDevice");
        modelAddIv = (ImageView) findViewById(R.id.iv_time_set_add);
        modelNameTv = (TextView) findViewById(R.id.tv_model_name);
        modelDeclareTv = (TextView) findViewById(R.id.tv_model_declare);
        tvDeclare = (TextView) findViewById(R.id.tv_che_dan);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        topDecalre = (RelativeLayout) findViewById(R.id.rl_declare);
        mainDeclare = (RelativeLayout) findViewById(R.id.rl_text_declare);
        noDeviceRl = (RelativeLayout) findViewById(R.id.rl_text_declare_no_device);
        allAddRl = (RelativeLayout) findViewById(R.id.rl_time_set_add);
        modelOpenCb = (CheckBox) findViewById(R.id.cb_model_open);
        mTitleView = (TitleView) findViewById(R.id.title_model_set);
        mTitleView.setHead(R.string.model_setting);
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
        // Sets the name, description and two prompt texts for modes 1 to 4; any other number
        // leaves the layout's own texts.
        switch (model) {
            case 1:
                modelNameTv.setText("回家模式");
                modelDeclareTv.setText("可开启灯光、空调等设备");
                tvDeclare.setText("触发“回家模式”后，执行以下动作");
                tv_1.setText("触发“回家模式”后，所要");
                break;
            case 2:
                modelNameTv.setText("离家模式");
                modelDeclareTv.setText("可关闭灯光、空调等");
                tvDeclare.setText("触发“离家模式”后，执行以下动作");
                tv_1.setText("触发“离家模式”后，所要");
                break;
            case 3:
                modelNameTv.setText("睡眠模式");
                modelDeclareTv.setText("可关闭电视、开启夜灯等");
                tvDeclare.setText("触发“睡眠模式”后，执行以下动作");
                tv_1.setText("触发“睡眠模式”后，所要");
                break;
            case 4:
                modelNameTv.setText("起床模式");
                modelDeclareTv.setText("关闭夜灯、打开窗帘等");
                tvDeclare.setText("触发“起床模式”后，执行以下动作");
                tv_1.setText("触发“起床模式”后，所要");
                break;
        }
        mListView = (DeviceExpandableListView) findViewById(R.id.expandablelist);
        mObjEntity = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
        // Without devices the switch can't be toggled, the no-device panel shows and the add row
        // is hidden.
        if (!isHaveDevice.equals("1")) {
            modelOpenCb.setEnabled(false);
            noDeviceRl.setVisibility(View.VISIBLE);
            allAddRl.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // This activity serves as the click listener, so both views go through onClick.
        modelAddIv.setOnClickListener(this);
        modelOpenCb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_time_set_add:
                Intent intent = new Intent(this, ChooseDeviceActivity.class);
                intent.putExtra("model", model);
                // Passes the mode and the last detail JSON; respone is null until a detail request
                // has succeeded.
                intent.putExtra("respone", respone);
                startActivity(intent);
                break;
            case R.id.cb_model_open:
                // The CheckBox has already flipped by the time onClick runs, so its new state is
                // the flag to send: checked sends "1", unchecked "0".
                if (modelOpenCb.isChecked()) {
                    updateModelBasic("1");
                } else {
                    updateModelBasic("0");
                }
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Message codes come in success/failure pairs per request; a failure's obj is the server
        // msg or the network error string.
        switch (msg.what) {
            case 145:
                //回调成功
                if (msg.obj != null) {
                    // The no-device case skips the result, so the switch and list stay as initView
                    // left them.
                    if (isHaveDevice.equals("1")) {
                        ModelSetEntity items = (ModelSetEntity) msg.obj;
                        if (items.getData() != null) {
                            // The data flag is turned into a String so it compares the same
                            // whatever numeric type getFlag returns.
                            if (String.valueOf(items.getData().getFlag()).equals("1")) {
                                modelOpenCb.setChecked(true);
                            } else {
                                modelOpenCb.setChecked(false);
                            }
                            setViewData(items);
                        }
                    }
                }
                break;
            case 146:
                //回调失败
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                String errormsg = (String) msg.obj;
                ToastUtil.show(this, errormsg);
                break;
            case 149:
                //回调成功
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ModelOpenEntity modelsetOpenEntity = (ModelOpenEntity) msg.obj;
                // Only the data object's flag decides the layout here; a null obj changes nothing
                // beyond closing the dialog.
                if (modelsetOpenEntity.getObj() != null) {
                    if (modelsetOpenEntity.getObj().getFlag() == 1) {
                        mListView.setVisibility(View.VISIBLE);
                        mainDeclare.setVisibility(View.GONE);
                        topDecalre.setVisibility(View.VISIBLE);
                        // Switching the mode on reloads detail so the list shows its current
                        // actions.
                        selectModelDetail();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mainDeclare.setVisibility(View.VISIBLE);
                        topDecalre.setVisibility(View.GONE);
                    }
                }
                break;
            case 150:
                //回调失败
                String errorOpenmsg = (String) msg.obj;
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // Puts the CheckBox back to its state before the click, since the server did not
                // apply the change.
                modelOpenCb.setChecked(!modelOpenCb.isChecked());
                ToastUtil.show(this, errorOpenmsg);
                break;
            case 151:
                //回调成功
                selectModelDetail();
                mListView.deferNotifyDataSetChanged();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 152:
                //回调失败
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                String string = (String) msg.obj;
                ToastUtil.show(this, string);
                break;
            case 153:
                //回调成功
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 154:
                //回调失败
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                String errorupdate = (String) msg.obj;
                ToastUtil.show(this, errorupdate);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the list and its click handling from one detail response, and swaps between the
     * list and the empty-state text.
     */
    private void setViewData(ModelSetEntity items) {
        mObjEntity = items.getData().getControlList();
        // mDatas must be rebuilt together with mObjEntity, because the click handler indexes
        // mDatas by the adapter's positions.
        mDatas = convertList(mObjEntity);
        // The list is shown only when the mode's flag is "1" and the control list is non-null;
        // otherwise the declaration panel takes its place.
        if (String.valueOf(items.getData().getFlag()).equals("1")) {
            if (mObjEntity != null) {
                mListView.setVisibility(View.VISIBLE);
                mainDeclare.setVisibility(View.GONE);
                topDecalre.setVisibility(View.VISIBLE);
                // A new adapter is made on each refresh and every group is expanded, so all
                // actions are visible at once.
                mModelSetAdapter = new ModelSetAdapter(this, mObjEntity);
                mListView.setAdapter(mModelSetAdapter);
                for (int i = 0; i < mModelSetAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mModelSetAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {

                    @Override
                    public void onClick(View v, int groupPosition,
                                        int childPosition, int type, int flag, String id) {
                        // type 0 deletes by the id the adapter passes; type 1 flips an action,
                        // looking up its id in mDatas by group and child position.
                        switch (type) {
                            case 0:
                                delModelControl(id);
                                break;
                            case 1:
                                // The new state is the opposite of the current one: flag 0 sends
                                // cmdType "1", any other flag sends "0".
                                if (flag == 0) {
                                    updateModelControl(mDatas.get(groupPosition).get(childPosition).getId().toString(), "1");
                                } else {
                                    updateModelControl(mDatas.get(groupPosition).get(childPosition).getId().toString(), "0");
                                }
                                break;
                        }
                    }

                });
            } else {
                mListView.setVisibility(View.GONE);
                mainDeclare.setVisibility(View.VISIBLE);
                topDecalre.setVisibility(View.GONE);
            }
        } else {
            mListView.setVisibility(View.GONE);
            mainDeclare.setVisibility(View.VISIBLE);
            topDecalre.setVisibility(View.GONE);
        }
    }

    // Groups consecutive controls that share the same ziId
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> convertList(List<ModelSetEntity.DataBean.ControlListEntity> listdata) {
        // On a null or empty list nothing is cleared, and the previous mDatas is returned
        // unchanged.
        if (listdata != null && !listdata.isEmpty()) {
            mDatas.clear();
            mChildData = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
            // Seeds the current key with the first item's ziId, so item 0 always joins the first
            // group.
            ziId = listdata.get(0).getZiId().toString();
            for (int i = 0; i < listdata.size(); i++) {
                // Only adjacent items are merged: ziIds A, B, A give three groups, not two.
                if (listdata.get(i).getZiId().equals(ziId)) {
                    mChildData.add(listdata.get(i));
                } else {
                    ziId = listdata.get(i).getZiId().toString();
                    mDatas.add(mChildData);
                    mChildData = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
                    mChildData.add(listdata.get(i));
                }
                // All items in one group, e.g. ziIds A, A: at i = 1 the group holds 2 of 2 and is
                // added; the else-if keeps it from being added twice.
                if (mChildData.size() == listdata.size()) {
                    mDatas.add(mChildData);
                } else if (i == listdata.size() - 1) {
                    mDatas.add(mChildData);
                }
            }
        }
        // The returned list is the same object as the field, so assigning it back in setViewData
        // keeps one shared instance.
        return mDatas;
    }


    private void delModelControl(String id) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // A top-level flag of 1 means success (151); any other flag sends the server msg, and a
        // network failure sends its error, both as 152.
        netWorkUtil.requestPostByAsynew("a2/model/delModelControl?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("delModelControl", "ShareDeviceActivity onSuccess()" + response);
                ModelOpenEntity sharedEntity = JSON.parseObject(response, ModelOpenEntity.class);
                // The reply uses the same entity type as the mode switch; only its top-level flag
                // and msg are read.
                if (1 == sharedEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 151;
                    msg.obj = sharedEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 152;
                    msg.obj = sharedEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 152;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void updateModelControl(String id, String cmdType) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // cmdType is the target state chosen in the click handler, "1" or "0".
        map.put("cmdType", cmdType);
        netWorkUtil.requestPostByAsynew("a2/model/updateModelControl?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateModelControl", "ShareDeviceActivity onSuccess()" + response);
                ModelOpenEntity sharedEntity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == sharedEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 153;
                    msg.obj = sharedEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 154;
                    msg.obj = sharedEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 154;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * flag is the state the CheckBox shows after the click; the reply's data flag then picks which
     * view is shown.
     */
    private void updateModelBasic(final String flag) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The user is identified by the value saved under "userphone", with an empty string if
        // none is stored.
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        // modelType is the mode number from the launching intent.
        map.put("modelType", String.valueOf(model));
        map.put("flag", flag);
        netWorkUtil.requestPostByAsynew("a2/model/updateModelBasic?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + response);
                ModelOpenEntity sharedEntity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == sharedEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 149;
                    msg.obj = sharedEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 150;
                    msg.obj = sharedEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 150;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Shows no loading dialog itself, and its success code 145 dismisses none; on failure, 146
     * closes any open dialog.
     */
    private void selectModelDetail() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        map.put("modelType", String.valueOf(model));
        netWorkUtil.requestPostByAsynew("a2/model/selectModelDetail?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                // Saved before the flag is checked, so an error reply also replaces the JSON later
                // handed to ChooseDeviceActivity.
                respone = response;
                Log.i("selectModelDetail", "ShareDeviceActivity onSuccess()" + respone);
                ModelSetEntity sharedEntity = JSON.parseObject(respone, ModelSetEntity.class);
                // Only a top-level flag of 1 counts as success; anything else shows the server
                // message.
                if (1 == sharedEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 145;
                    msg.obj = sharedEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 146;
                    msg.obj = sharedEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 146;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


}
