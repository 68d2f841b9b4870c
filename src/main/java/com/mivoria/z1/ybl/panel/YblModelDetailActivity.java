/*
 * Shows one scene's detail screen: it loads the scene's devices from the server, groups them by
 * ziId into an expandable list, and lets the user rename the scene, switch it on or off, switch
 * its timer, and add, remove or change the command of its devices. Each request runs through
 * NetWorkUtil and reports back by putting a numeric what code into a Message and passing it to
 * callBackUiThread, which switches on that code to update the views and the shared list
 * mObjEntity. The extras read in initView feed most requests, so they must be in place before any
 * call. onResume queries the detail each time the screen comes to the front, and onActivityResult
 * for request 1012 refreshes the time labels.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceAllEntity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.model.ModelSetAdapter;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightNewActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.SwitchView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides BaseActivity's onClick and callBackUiThread hooks; views register this activity itself
 * as their click listener, so every click lands in onClick below.
 */
public class YblModelDetailActivity extends BaseActivity {

    private TitleView mTitleView;
    private ImageView modifyModelNameIv;
    private CheckBox modelOpenCb;
    private SwitchView timeOpenCb;
    private TextView onceTimeTv;
    private TextView modelNameTv;
    private TextView modelDeclareTv;
    private TextView tvDeclare;
    private TextView tv_1;
    private RelativeLayout mainDeclare;
    private RelativeLayout topDecalre;
    private RelativeLayout noDeviceRl;
    private DeviceExpandableListView mListView;
    /**
     * Taken from the "isHaveDevice" extra; only the value "1" lets a detail response (code 145)
     * update the screen.
     */
    private String isHaveDevice;
    private LoadingDialog mLoadingDialog;

    private List<ModelSetEntity.DataBean.ControlListEntity> mChildData = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
    /**
     * Devices grouped by ziId, filled by convertList; the list click handler reads
     * mDatas.get(group).get(child), so it relies on these groups lining up with the positions the
     * adapter reports.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<List<ModelSetEntity.DataBean.ControlListEntity>>();

    private ModelSetAdapter mModelSetAdapter;

    /**
     * Flat list of the scene's controls from the last detail response; setViewData refills this
     * same object, the adapter is given it, and codes 147 and 153 edit its entries in place by
     * conndeviceId.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;

    private RelativeLayout rl_time_set;
    /**
     * Start from the intent extras, may be replaced in onActivityResult, and are shown by
     * setTopTime.
     */
    private String repeatTime = "";
    private String setTime = "";
    private TextView timeSetTv;

    /**
     * Scene type parsed from the "model" extra and sent as modelType.
     */
    private int model;
    private String houseId;

    /**
     * Raw body of the last detail response.
     */
    private String respone;

    /**
     * Id the server gave a device just added by batchUpdateModelControl; case 147 copies it onto
     * the matching entries.
     */
    private String setId;

    private String modelId = "";
    private String modelName = "";

    /**
     * The first control's ziId, set by convertList.
     */
    private String ziId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks in it.
        setContentView(R.layout.activity_custom_model_detail);
        initView();
    }

    /**
     * 初始化Dialog
     */
    private void initLoadDialog() {
        // Each call makes and shows a fresh dialog and keeps it in mLoadingDialog, which the
        // result handlers dismiss.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first start included, so the list is reloaded after returning
        // from another screen.
        queryModelDetail();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_model_detail);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                YblModelDetailActivity.this.finish();
            }
        });
        // The extras bundle and the modelName, modelId and model keys must be present: a missing
        // one throws on toString, and a non-numeric model throws NumberFormatException.
        modelName = getIntent().getExtras().get("modelName").toString();
        modelId = getIntent().getExtras().get("modelId").toString();
        model = Integer.parseInt(getIntent().getExtras().get("model").toString());
        // These casts need String values; an absent key leaves the field null.
        isHaveDevice = (String) getIntent().getExtras().get("isHaveDevice");
        houseId = (String) getIntent().getExtras().get("houseId");
        repeatTime = (String) getIntent().getExtras().get("repeatTime");
        setTime = (String) getIntent().getExtras().get("setTime");
        modifyModelNameIv = (ImageView) findViewById(R.id.iv_modify_name);
        rl_time_set = (RelativeLayout) findViewById(R.id.rl_time_set);
        // Clicks go to onClick; this id has no case there, so it reaches the default branch.
        rl_time_set.setOnClickListener(this);
        onceTimeTv = (TextView) findViewById(R.id.tv_repeat_time);
        timeSetTv = (TextView) findViewById(R.id.tv_time_set);
        modelNameTv = (TextView) findViewById(R.id.tv_model_name);
        modelDeclareTv = (TextView) findViewById(R.id.tv_model_declare);
        tvDeclare = (TextView) findViewById(R.id.tv_che_dan);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        topDecalre = (RelativeLayout) findViewById(R.id.rl_declare);
        mainDeclare = (RelativeLayout) findViewById(R.id.rl_text_declare);
        noDeviceRl = (RelativeLayout) findViewById(R.id.rl_text_declare_no_device);
        modelOpenCb = (CheckBox) findViewById(R.id.cb_model_open);
        timeOpenCb = (SwitchView) findViewById(R.id.stv_third);
        modelOpenCb.setOnClickListener(this);
        timeOpenCb.setOnClickListener(this);
        modifyModelNameIv.setOnClickListener(this);

        mTitleView.setHead("添加场景");
        modelNameTv.setText(modelName);
        modelDeclareTv.setText("");
        tvDeclare.setText("触发后，执行以下动作");
        tv_1.setText("触发后，所要");
        mListView = (DeviceExpandableListView) findViewById(R.id.expandablelist);

        // Created empty here so the loops in cases 147 and 153 see an empty list before the first
        // detail arrives.
        mObjEntity = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
        setTopTime();


    }

    private void setTopTime() {
        // Text longer than 16 characters is cut: a 20-character value shows its first 16 plus
        // "...", while a 16-character one shows whole.
        if (!TextUtils.isEmpty(repeatTime) && repeatTime.length() > 16) {
            onceTimeTv.setText(repeatTime.substring(0, 16) + "...");
        } else {
            onceTimeTv.setText(repeatTime);
        }
        timeSetTv.setText(setTime);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_modify_name:// 修改场景名称
                showModifyPop();
                break;
            case R.id.cb_model_open:
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state, sent as "1" or "0" with the current name.
                if (modelOpenCb.isChecked()) {
                    updateModelBasic("1", modelName);
                } else {
                    updateModelBasic("0", modelName);
                }
                break;
            case R.id.stv_third:
                // The switch's current state is sent; case 162 flips it back if the request does
                // not succeed.
                if (timeOpenCb.isOpened()) {
                    updateModelTime(modelId, 1);
                } else {
                    updateModelTime(modelId, 0);
                }
                break;
            default:
                break;
        }
    }

    // 弹出修改名称窗
    public void showModifyPop() {
        RenameNameDialog customDialog = new RenameNameDialog(YblModelDetailActivity.this, new RenameNameDialog.Callback1() {

            @Override
            public void callback(int status, String data) {
                // Status 1 carries the new name; a name that is blank after trimming is dropped
                // without a request.
                switch (status) {
                    case 1:
                        if (TextUtils.isEmpty(data.trim()))
                            return;
                        // The current open flag is resent with the new name, so only the name
                        // changes.
                        if (modelOpenCb.isChecked()) {
                            updateModelBasic("1", data);
                        } else {
                            updateModelBasic("0", data);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Caps the name field at 12 ems.
        customDialog.setMaxEms(12);
        customDialog.setHintName("");
        customDialog.setContent("重命名");
        customDialog.setCancleBtn(R.string.cancel);
        customDialog.setSureBtn(R.string.save);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    // 更改场景定时的启用状态
    private void updateModelTime(String id, final int openFlag) {
        final NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // The caller passes modelId here, so the timer is changed for this scene.
        params.put("id", id);
        params.put("houseId", houseId);
        params.put("openFlag", String.valueOf(openFlag));
        // A reply with flag 1 posts code 161, which has no case and changes nothing; any other
        // reply or a failure posts 162.
        util.requestPostByAsynew("a2/model/updateModelTime?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + response);

                AddModelEntity responeEntity = JSON.parseObject(response, AddModelEntity.class);
                if (1 == responeEntity.getFlag()) {

                    Message msg = Message.obtain();
                    msg.what = 161;
                    msg.obj = responeEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 162;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 162;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 处理网络请求结果消息
     *
     * @param msg
     */
    @Override
    public void callBackUiThread(Message msg) {
        // Codes come in pairs, success then failure: 145/146 detail, 149/150 name and open state,
        // 147/148 batch device change, 153/154 single device command, 161/162 timer. Codes with no
        // case fall to default.
        switch (msg.what) {
            case 145:
                // The flag is compared through String.valueOf, so the check is on its text form;
                // anything other than "1" unchecks the box.
                if (msg.obj != null && "1".equals(isHaveDevice)) {
                    ModelSetEntity responeEntity = (ModelSetEntity) msg.obj;
                    if (responeEntity.getData() != null) {
                        if (String.valueOf(responeEntity.getData().getFlag()).equals("1"))
                            modelOpenCb.setChecked(true);
                        else
                            modelOpenCb.setChecked(false);

                        setViewData(responeEntity);
                    }
                }

                break;

            case 149:
                // Closes the dialog opened by updateModelBasic.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // The server's reply carries the scene name and open flag; flag 1 shows the list
                // and queries the detail again, since only that query fills the list; any other
                // flag hides it and shows the plain text block. The time row is hidden either way.
                ModelOpenEntity respone = (ModelOpenEntity) msg.obj;
                if (respone.getObj() != null) {
                    modelName = respone.getObj().getModelName();
                    modelNameTv.setText(modelName);
                    if (respone.getObj().getFlag() == 1) {
                        mListView.setVisibility(View.VISIBLE);
                        mainDeclare.setVisibility(View.GONE);
                        topDecalre.setVisibility(View.VISIBLE);
                        rl_time_set.setVisibility(View.GONE);
                        queryModelDetail();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mainDeclare.setVisibility(View.VISIBLE);
                        topDecalre.setVisibility(View.GONE);
                        rl_time_set.setVisibility(View.GONE);
                    }

                }

                break;
            case 150:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // Shows the server's message or the network error text.
                ToastUtil.show(YblModelDetailActivity.this, (String) msg.obj);

                break;
            case 147:
                // arg1 is the parsed cmdType: 1 means the device was added, so matching entries
                // get openFlag 1 and the new id in setId; 0 means removed, so only openFlag is
                // set. For cmdType "1" and conndeviceId A, every entry whose conndeviceId is A
                // gets openFlag 1 and id setId.
                String controlId = (String) msg.obj;
                int openFlag = msg.arg1;
                for (int i = 0; i < mObjEntity.size(); i++) {
                    if (openFlag == 1) {
                        if (mObjEntity.get(i).getConndeviceId().equals(controlId)) {
                            mObjEntity.get(i).setOpenFlag(openFlag);
                            mObjEntity.get(i).setId(setId);
                        }
                    } else {
                        if (mObjEntity.get(i).getConndeviceId().equals(controlId)) {
                            mObjEntity.get(i).setOpenFlag(openFlag);
                        }
                    }
                }
                // Closes the dialog only when it is still showing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                break;

            // The server kept the scene's devices as they were: its message shows and the detail
            // is queried again, so the boxes show what the scene holds.
            case 148:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(YblModelDetailActivity.this, (String) msg.obj);
                queryModelDetail();
                break;
            case 154:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                String errMsg = (String) msg.obj;
                ToastUtil.show(YblModelDetailActivity.this, errMsg);
                break;
            case 153:
                // Copies the new command as text onto every entry with a matching conndeviceId;
                // arg1 0 stores "0".
                String controlId1 = (String) msg.obj;
                int cmdType = msg.arg1;
                for (int i = 0; i < mObjEntity.size(); i++) {
                    if (mObjEntity.get(i).getConndeviceId().equals(controlId1)) {
                        mObjEntity.get(i).setCmdType(String.valueOf(cmdType));
                    }
                }
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                break;
            // The server kept the timer as it was, so the switch goes back to that state.
            case 162:
                timeOpenCb.setOpened(!timeOpenCb.isOpened());
                ToastUtil.show(YblModelDetailActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Clear then addAll keeps the same list object, so anything holding mObjEntity sees the new
     * contents.
     */
    private void setViewData(ModelSetEntity responeEntity) {
        mObjEntity.clear();
        // The control list must not be null, since addAll throws on a null collection.
        mObjEntity.addAll(responeEntity.getData().getControlList());
        convertList(mObjEntity);

        if (String.valueOf(responeEntity.getData().getFlag()).equals("1")) {
            if (mObjEntity != null) {
                mListView.setVisibility(View.VISIBLE);
                mainDeclare.setVisibility(View.GONE);
                topDecalre.setVisibility(View.VISIBLE);
                rl_time_set.setVisibility(View.GONE);
                // A new adapter over mObjEntity replaces the old one on each detail load, and all
                // groups are then expanded so devices show without tapping.
                mModelSetAdapter = new ModelSetAdapter(getBaseContext(), mObjEntity);
                mListView.setAdapter(mModelSetAdapter);
                for (int i = 0; i < mModelSetAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mModelSetAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {
                    @Override
                    public void onClick(View v, int idx, int idx_item_click, int listTag, int cmdType, String realId) {
                        // listTag 0 adds or removes a group of devices in one batch: cmdType 0
                        // sends "0" (remove), anything else "1" (add), with realId as the device
                        // ids. listTag 1 inverts a single device's command: cmdType 0 sends "1",
                        // anything else "0".
                        switch (listTag) {
                            case 0:
                                if (cmdType == 0) {
                                    batchUpdateModelControl("0", realId, mDatas.get(idx).get(idx_item_click).getConndeviceId().toString());
                                } else {
                                    batchUpdateModelControl("1", realId, mDatas.get(idx).get(idx_item_click).getConndeviceId().toString());
                                }
                                break;
                            case 1:
                                if (cmdType == 0) {
                                    updateModelControl(mDatas.get(idx).get(idx_item_click).getId().toString(), "1", mDatas.get(idx).get(idx_item_click).getConndeviceId().toString());
                                } else {
                                    updateModelControl(mDatas.get(idx).get(idx_item_click).getId().toString(), "0", mDatas.get(idx).get(idx_item_click).getConndeviceId().toString());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                mListView.setVisibility(View.GONE);
                mainDeclare.setVisibility(View.VISIBLE);
                topDecalre.setVisibility(View.GONE);
                rl_time_set.setVisibility(View.GONE);
            }
        } else {
            mListView.setVisibility(View.GONE);
            mainDeclare.setVisibility(View.VISIBLE);
            topDecalre.setVisibility(View.GONE);
            rl_time_set.setVisibility(View.GONE);
        }
    }

    /**
     * 批量新增某种类型的设备-选中/取消
     *
     * @param cmdType
     * @param deviceIds
     * @param conndeviceId
     */
    private void batchUpdateModelControl(final String cmdType, final String deviceIds, final String conndeviceId) {
        // Dismissed in case 147 or 148.
        initLoadDialog();
        final NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("modelType", String.valueOf(model));
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        // Only one of addList and delList is sent: "1" puts the ids under addList, any other value
        // under delList.
        if (cmdType.equals("1"))
            params.put("addList", deviceIds);
        else
            params.put("delList", deviceIds);

        util.requestPostByAsynew("scene/houseScene/batchUpdateModeControl?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("batchUpdateModelControl", "ShareDeviceActivity onSuccess()" + response);

                DeviceAllEntity responeEntity = JSON.parseObject(response, DeviceAllEntity.class);
                if (1 == responeEntity.getFlag()) {
                    // After an add, the returned devices are scanned for the clicked conndeviceId;
                    // if several match, the last one's id ends up in setId.
                    if (cmdType.equals("1")) {
                        for (int i = 0; i < responeEntity.getObj().size(); i++) {
                            if (responeEntity.getObj().get(i).getConndeviceId().equals(conndeviceId)) {
                                setId = responeEntity.getObj().get(i).getId();
                            }
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = conndeviceId;
                    // cmdType is "0" or "1" from the click handler, so this parse gives 0 or 1 for
                    // case 147.
                    msg.arg1 = Integer.parseInt(cmdType);
                    msg.what = 147;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 148;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 148;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 更新某个场景的设备
     */
    private void updateModelControl(final String id, final String cmdType, final String controlId1) {
        // Dismissed in case 153 or 154.
        initLoadDialog();
        final NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // id is the control entry's own id and cmdType the command it should now hold.
        params.put("id", id);
        params.put("cmdType", cmdType);

        util.requestPostByAsynew("a2/model/updateModelControl?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updateModelControl", "ShareDeviceActivity onSuccess()" + response);

                ModelOpenEntity responeEntity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == responeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.obj = controlId1;
                    msg.arg1 = Integer.parseInt(cmdType);
                    msg.what = 153;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 154;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 154;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Builds one group per ziId in the list returned by LightNewActivity.removeDuplicate, in that
     * list's order, each holding every control with that ziId. If it yields [a, b] for ziIds [a,
     * b, a], the groups are [first, third] and [second].
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> convertList(List<ModelSetEntity.DataBean.ControlListEntity> mChildList) {

        // On a null or empty list nothing is cleared, so mDatas and ziId keep their earlier
        // values.
        if (mChildList != null && mChildList.size() > 0) {
            // A control with a null ziId throws here.
            ziId = mChildList.get(0).getZiId().toString();
            List<String> orignList = new ArrayList<String>();
            for (int i = 0; i < mChildList.size(); i++) {
                orignList.add(mChildList.get(i).getZiId());
            }
            List<String> newList = LightNewActivity.removeDuplicate(orignList);

            // Cleared before refilling so groups from an earlier load are not kept.
            mDatas.clear();
            for (int j = 0; j < newList.size(); j++) {
                List<ModelSetEntity.DataBean.ControlListEntity> list = new ArrayList<ModelSetEntity.DataBean.ControlListEntity>();
                for (int k = 0; k < mChildList.size(); k++) {
                    if (mChildList.get(k).getZiId().equals(newList.get(j))) {
                        list.add(mChildList.get(k));

                    }
                }
                mDatas.add(list);
            }
        }

        // The field itself is returned, so callers may use either; setViewData reads the field.
        return mDatas;
    }

    /**
     * 查询场景详情
     */
    private void queryModelDetail() {
        // No loading dialog is shown for this query; it posts 145 with the parsed entity when flag
        // is 1, otherwise 146.
        final NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelType", String.valueOf(model));
        params.put("modelId", modelId);

        // Uses requestPostByAsynewApi, a different NetWorkUtil method from the other requests
        // here.
        util.requestPostByAsynewApi("scene/houseScene/queryModelDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                respone = response;
                ToastUtil.i("queryModelDetail", respone);
                ModelSetEntity responeEntity = JSON.parseObject(respone, ModelSetEntity.class);
                if (1 == responeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 145;
                    msg.obj = responeEntity;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 146;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 146;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    // 更改场景名称和启用状态

    private void updateModelBasic(String isOpen, final String data) {
        // Dismissed in case 149 or 150.
        initLoadDialog();
        final NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // The user id is read from shared preferences under "userphone", with an empty string when
        // absent.
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", String.valueOf(model));
        // "1" turns the scene on, "0" off, as chosen in onClick and the rename callback.
        params.put("flag", isOpen);
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        params.put("modelName", data);


        util.requestPostByAsynew("a2/model/updateModelBasic?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + response);

                ModelOpenEntity responeEntity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == responeEntity.getFlag()) {

                    Message msg = Message.obtain();
                    msg.what = 149;
                    msg.obj = responeEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 150;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 150;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked; any returned intent with these extras updates the labels.
        switch (requestCode) {
            case 1012:
                // A missing extra leaves the old value; a blank repeatTime becomes the once_time
                // string, while a blank setTime becomes empty.
                if (intent != null && intent.getExtras().get("repeatTime") != null) {
                    if (!TextUtils.isEmpty(intent.getExtras().get("repeatTime").toString().trim())) {
                        repeatTime = intent.getExtras().get("repeatTime").toString().trim();
                    } else {
                        repeatTime = getString(R.string.once_time);
                    }
                }

                if (intent != null && intent.getExtras().get("setTime") != null) {
                    if (!TextUtils.isEmpty(intent.getExtras().get("setTime").toString().trim())) {
                        setTime = intent.getExtras().get("setTime").toString().trim();
                    } else {
                        setTime = "";
                    }
                }

                // Redraws both labels, applying the 16-character cut to the new repeat text.
                setTopTime();

                break;
            default:
                break;
        }
    }


}
