/*
 * Shows one scene mode, picked by the integer "model" extra, with its on/off switch and the device
 * actions under it grouped into an expandable list. onResume asks the server for the mode detail,
 * and the reply reaches callBackUiThread under code 145 or 146. On 145, setViewData groups the
 * actions by getZiId through convertList and binds them to a new ModelSetAdapter. The checkbox
 * calls updateModelBasic, and row actions in the list call delModelControl or updateModelControl.
 * Each of these shows a LoadingDialog first and reports back under its own success/failure code
 * pair, and those codes dismiss the dialog. The raw detail JSON is kept in respone and handed to
 * ChooseDeviceActivity.
 */
package com.mivoria.z1.fragment.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.model.ChooseDeviceActivity;
import com.mivoria.z1.model.ModelSetAdapter;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightNewActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：任务模式设置页面
 */
public class ModelSetting4Fragment extends BaseFragment implements View.OnClickListener {
    private ImageView modelAddIv;
    private TextView modelNameTv, modelDeclareTv, tvDeclare, tv_1;
    private RelativeLayout topDecalre, mainDeclare, allAddRl, noDeviceRl;
    private CheckBox modelOpenCb;
    private DeviceExpandableListView mListView;
    private ModelSetAdapter mModelSetAdapter;
    /**
     * Flat action list from the latest detail reply, replaced in setViewData; it can be null when
     * the reply carries no control list.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;
    private List<ModelSetEntity.DataBean.ControlListEntity> mChildData = new ArrayList<>();
    /**
     * Actions grouped by ZiId, one inner list per distinct ZiId, rebuilt by convertList; the row
     * listener reads it as mDatas.get(parentPosition).get(childPosition) using the positions the
     * adapter reports.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    /**
     * ZiId of the first action in the latest non-empty list; only convertList sets it.
     */
    private String ziId;
    private LoadingDialog mLoadingDialog;
    /**
     * Mode number from the intent: 1 home, 2 away, 3 sleep, 4 wake; it is also sent as modelType
     * in every request.
     */
    private int model;
    /**
     * "1" means devices exist. Any other value disables the switch, and callBackUiThread ignores
     * detail replies. The extra must be present because equals is called on it.
     */
    private String isHaveDevice;
    /**
     * Raw JSON of the latest detail reply, set before parsing; it stays null until the first reply
     * arrives.
     */
    private String respone;

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener because the listeners attach to views found there.
        view = inflater.inflate(R.layout.fragment_model_setting4, container, false);
        initView(view);
        initListener();
        return view;
    }

    /**
     * 功能：初始化等待中页面
     */
    private void initLoadDialog() {
        // Each call builds a new dialog and overwrites the field, so the result codes dismiss only
        // the newest one.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made on screens opened from here, such as
        // the device chooser.
        selectModelDetail();
    }

    private void initView(View view) {
        Bundle bundle = getActivity().getIntent().getExtras();
        // Unboxing the Object cast means a missing "model" extra throws here.
        model = (int) bundle.get("model");
        isHaveDevice = (String) bundle.get("isHaveDevice");
        modelAddIv = view.findViewById(R.id.iv_time_set_add);
        modelNameTv = view.findViewById(R.id.tv_model_name);
        modelDeclareTv = view.findViewById(R.id.tv_model_declare);
        tvDeclare = view.findViewById(R.id.tv_che_dan);
        tv_1 = view.findViewById(R.id.tv_1);
        topDecalre = view.findViewById(R.id.rl_declare);
        mainDeclare = view.findViewById(R.id.rl_text_declare);
        noDeviceRl = view.findViewById(R.id.rl_text_declare_no_device);
        allAddRl = view.findViewById(R.id.rl_time_set_add);
        modelOpenCb = view.findViewById(R.id.cb_model_open);
        // Values outside 1 to 4 keep whatever texts the layout defines.
        switch (model) {
            case 1://回家模式
                modelNameTv.setText("回家模式");
                modelDeclareTv.setText("可开启灯光、空调等设备");
                tvDeclare.setText("触发“回家模式”后，执行以下动作");
                tv_1.setText("触发“回家模式”后，所要");

                break;
            case 2://离家模式
                modelNameTv.setText("离家模式");
                modelDeclareTv.setText("可关闭灯光、空调等");
                tvDeclare.setText("触发“离家模式”后，执行以下动作");
                tv_1.setText("触发“离家模式”后，所要");
                break;
            case 3://睡眠模式
                modelNameTv.setText("睡眠模式");
                modelDeclareTv.setText("可关闭电视、开启夜灯等");
                tvDeclare.setText("触发“睡眠模式”后，执行以下动作");
                tv_1.setText("触发“睡眠模式”后，所要");
                break;
            case 4://起床模式
                modelNameTv.setText("起床模式");
                modelDeclareTv.setText("关闭夜灯、打开窗帘等");
                tvDeclare.setText("触发“起床模式”后，执行以下动作");
                tv_1.setText("触发“起床模式”后，所要");
                break;
        }
        mListView = view.findViewById(R.id.expandablelist);
        // Starts empty so the field is not null before the first reply.
        mObjEntity = new ArrayList<>();
        // With no devices, the switch is disabled, the no-device hint is shown and the add row is
        // hidden.
        if (!isHaveDevice.equals("1")) {
            modelOpenCb.setEnabled(false);
            noDeviceRl.setVisibility(View.VISIBLE);
            allAddRl.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        modelAddIv.setOnClickListener(this);
        modelOpenCb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_time_set_add:      //添加设备
                intent = new Intent(getActivity(), ChooseDeviceActivity.class);
                intent.putExtra("model", model);
                // respone is null if no detail reply has come back yet.
                intent.putExtra("respone", respone);
                startActivity(intent);
                break;
            case R.id.cb_model_open:      //是否开启
                // A CheckBox click fires after its state toggles, so isChecked is already the
                // requested state: checked sends "1" and unchecked sends "0".
                if (modelOpenCb.isChecked()) {
                    updateModelBasic("1");
                } else {
                    updateModelBasic("0");
                }
                break;
        }
    }

    /**
     * 功能：统一处理请求结果，刷新ui
     */
    private void callBackUiThread(Message msg) {
        // Codes come in pairs, success then failure: 145/146 detail, 149/150 mode switch, 151/152
        // delete, 153/154 action toggle. Each failure code carries a message string in obj.
        switch (msg.what) {
            case 145:
                // Detail replies are dropped when there are no devices, so the no-device layout
                // stays.
                if (msg.obj != null && isHaveDevice.equals("1")) {
                    ModelSetEntity modelSetEntity = (ModelSetEntity) msg.obj;
                    if (modelSetEntity.getData() != null) {
                        // String.valueOf makes the check work whether getFlag returns a number or
                        // a string; only "1" ticks the box.
                        if (String.valueOf(modelSetEntity.getData().getFlag()).equals("1")) {
                            modelOpenCb.setChecked(true);
                        } else {
                            modelOpenCb.setChecked(false);
                        }
                        setViewData(modelSetEntity);
                    }
                }
                break;
            case 146:
                // selectModelDetail shows no dialog itself, but one opened by another request may
                // still be up.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
            //开启、关闭模式
            case 149:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                ModelOpenEntity modelOpenEntity = (ModelOpenEntity) msg.obj;
                if (modelOpenEntity.getObj() != null) {
                    // Flag 1 shows the list and refetches the detail to fill it; any other flag
                    // hides the list and shows the hint text.
                    if (modelOpenEntity.getObj().getFlag() == 1) {
                        mListView.setVisibility(View.VISIBLE);
                        mainDeclare.setVisibility(View.GONE);
                        topDecalre.setVisibility(View.VISIBLE);
                        selectModelDetail(); //初始化数据
                    } else {
                        mListView.setVisibility(View.GONE);
                        mainDeclare.setVisibility(View.VISIBLE);
                        topDecalre.setVisibility(View.GONE);
                    }
                }
                break;
            case 150:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                // The click already toggled the box before the request was sent, so a failure
                // flips it back to its old state.
                modelOpenCb.setChecked(!modelOpenCb.isChecked());
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
            //删除
            case 151:
                // The deleted action disappears once the refetched 145 reply rebuilds the adapter.
                selectModelDetail();
                mListView.deferNotifyDataSetChanged();
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                break;
            case 152:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
            //开启、关闭
            case 153:
                // No refetch happens here; only the dialog is closed.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                break;
            case 154:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
        }
    }

    /**
     * 功能：控制组件的具体数据赋值
     */
    private void setViewData(ModelSetEntity obj) {

        mObjEntity = obj.getData().getControlList();
        // mDatas is rebuilt from the same list before the adapter is set, so the row listener's
        // lookups index this reply's groups.
        convertList(mObjEntity);

        // The list is shown only when the mode flag is "1" and the list is non-null; a non-null
        // empty list still shows it.
        if (String.valueOf(obj.getData().getFlag()).equals("1")) {
            if (mObjEntity != null) {
                mListView.setVisibility(View.VISIBLE);
                mainDeclare.setVisibility(View.GONE);
                topDecalre.setVisibility(View.VISIBLE);
                // A new adapter is made on every reply, then every group is expanded.
                mModelSetAdapter = new ModelSetAdapter(getContext(), mObjEntity);
                mListView.setAdapter(mModelSetAdapter);
                for (int i = 0; i < mModelSetAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mModelSetAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {
                    @Override
                    public void onClick(View v, int parentPosition, int childPosition, int offsetposition, int direction, String mEquipId) {
                        // offsetposition 0 deletes by mEquipId. Offset 1 toggles the action:
                        // direction 0 sends "1" to enable it, and any other direction sends "0".
                        switch (offsetposition) {
                            //删除
                            case 0:
                                delModelControl(mEquipId);
                                break;
                            //上下架
                            case 1:
                                //flag   1代表开启  0代理失效
                                if (direction == 0) {
                                    updateModelControl(mDatas.get(parentPosition).get(childPosition).getId().toString(), "1");
                                } else {
                                    updateModelControl(mDatas.get(parentPosition).get(childPosition).getId().toString(), "0");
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

    /**
     * Collects the distinct ZiIds with removeDuplicate, then for each one gathers the matching
     * actions in their original order, so group order follows the list removeDuplicate returns.
     * For example, three actions with ZiIds A, B, A give two groups: one holds the first and third
     * action, the other the second. Each action needs a non-null ZiId. A null or empty list leaves
     * mDatas empty.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> convertList(List<ModelSetEntity.DataBean.ControlListEntity> orignalList) {
        // The field is reused across replies, so the old groups are cleared first.
        mDatas.clear();
        if (orignalList != null && orignalList.size() > 0) {
            ziId = orignalList.get(0).getZiId().toString();
            List<String> ziidList = new ArrayList<>();
            for (int i = 0; i < orignalList.size(); i++) {
                ziidList.add(orignalList.get(i).getZiId());
            }
            List<String> list = LightNewActivity.removeDuplicate(ziidList); //去掉集合中值相同的元素
            for (int i = 0; i < list.size(); i++) {
                List<ModelSetEntity.DataBean.ControlListEntity> groupList = new ArrayList<>();
                for (int j = 0; j < orignalList.size(); j++) {
                    if (orignalList.get(j).getZiId().equals(list.get(i))) {
                        groupList.add(orignalList.get(j));
                    }
                }
                mDatas.add(groupList);
            }
        }
        return mDatas;
    }

    /**
     * 功能：删除组件
     */
    private void delModelControl(String id) {
        // Sends the action id. Flag 1 gives 151; any other flag gives 152 with the server message,
        // and a transport failure also gives 152 with its text.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        instans.requestPostByAsynew("a2/model/delModelControl?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("delModelControl", "ShareDeviceActivity onSuccess()" + response);
                // Only getFlag and getMsg of the parsed reply are used on this path.
                ModelOpenEntity modelChoose4entity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == modelChoose4entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 151;
                    message.obj = modelChoose4entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 152;
                    message.obj = modelChoose4entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 152;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 功能：开启或失效组件
     */
    private void updateModelControl(String id, String cmdType) {
        // cmdType is "1" to enable the action and "0" to disable it. The results map to 153 or 154
        // the same way the delete maps to 151 or 152.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("cmdType", cmdType);
        instans.requestPostByAsynew("a2/model/updateModelControl?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateModelControl", "ShareDeviceActivity onSuccess()" + response);
                ModelOpenEntity modelChoose4entity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == modelChoose4entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 153;
                    message.obj = modelChoose4entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 154;
                    message.obj = modelChoose4entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 154;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 功能：开启或关闭模式
     */
    private void updateModelBasic(String flag) {
        // userId comes from the stored "userphone" value, or an empty string if none is stored.
        // flag is "1" to turn the mode on and "0" to turn it off.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", String.valueOf(model));
        params.put("flag", flag);
        instans.requestPostByAsynew("a2/model/updateModelBasic?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + response);
                ModelOpenEntity modelChoose4entity = JSON.parseObject(response, ModelOpenEntity.class);
                if (1 == modelChoose4entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 149;
                    message.obj = modelChoose4entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 150;
                    message.obj = modelChoose4entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 150;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 功能：查询模式下的详细设备，控制模式设置的内容
     */
    private void selectModelDetail() {
        // No loading dialog is opened here, unlike the other requests, because this also runs on
        // every resume.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", String.valueOf(model));
        instans.requestPostByAsynew("a2/model/selectModelDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                // Stored before the flag check, so respone holds the latest reply even when it
                // reports failure.
                respone = response;
                ToastUtil.i("selectModelDetail", respone);
                ModelSetEntity modelChoose4entity = JSON.parseObject(respone, ModelSetEntity.class);
                if (1 == modelChoose4entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 145;
                    message.obj = modelChoose4entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 146;
                    message.obj = modelChoose4entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message msg = Message.obtain();
                msg.what = 146;
                msg.obj = message;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it reachable.
     * handleMessage forwards each message to callBackUiThread, and get() returns null once the
     * fragment has been collected.
     */
    static class UIHandle extends Handler {
        WeakReference<ModelSetting4Fragment> weakReference;

        public UIHandle(ModelSetting4Fragment activity) {
            this.weakReference = new WeakReference<ModelSetting4Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }
}
