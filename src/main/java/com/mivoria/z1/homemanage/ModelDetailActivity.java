/*
 * Shows and edits one home mode: whether it is on, which device actions it runs and when it is
 * scheduled. Intent extras fix the mode type, house and ids, and onResume then fetches the mode
 * detail and its time setting. Each network callback wraps its outcome in a Message whose what
 * code picks a branch in callBackUiThread, which updates the views or the cached entries in
 * mObjEntity. Toggling the mode checkbox, the time switch or a device row sends an update request;
 * failure codes undo the toggle or refetch and show the server message. The time row opens
 * TimeSetting4Activity, whose result is shown until the next time query replaces it.
 */
package com.mivoria.z1.homemanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceAllEntity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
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
 * 模式-详细设置
 */

public class ModelDetailActivity extends BaseActivity {
    private TitleView mTitleView;
    private CheckBox modelOpenCb;
    // 1:在家模式 2:离家模式 3:入睡模式 4:起床模式 其他:自定义模式
    private int model;
    private TextView modelNameTv;
    private TextView modelDeclareTv;
    /**
     * Only when this equals "1" does a fetched mode detail reach the views, so it must be non-null
     * by the time a 145 message is handled.
     */
    private String isHaveDevice;
    private String houseId;
    private RelativeLayout mainDeclare;
    private RelativeLayout noDeviceRl;
    private TextView tvDeclare;
    private TextView tv_1;

    /**
     * Raw body of the latest queryModelDetail response, kept before it is parsed.
     */
    private String respone;
    private DeviceExpandableListView mListView;

    /**
     * Flat list of control entries from the last mode detail; the adapter is built on it and the
     * 147 and 153 branches patch its entries in place.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;
    private LoadingDialog mLoadingDialog;
    private ModelSetAdapter mModelSetAdapter;
    private SwitchView timeOpenCb;
    private TextView timeSetTv;
    private RelativeLayout rl_time_set;
    /**
     * Id the server gave the entry that the last batch add created for the tapped device; the 147
     * branch copies it onto the matching entry.
     */
    private String setId;
    private List<ModelSetEntity.DataBean.ControlListEntity> mChildData = new ArrayList<>();
    /**
     * Same entries as mObjEntity grouped by ziId, so a click at a group and child position can be
     * mapped back to its entry.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    private String ziId;
    private RelativeLayout topDecalre;
    private TextView onceTimeTv;
    private String repeatTime = "";
    private String setTime = "";
    /**
     * Id of the mode's time record; it starts from the "modelId" extra and is replaced by the id
     * in each non-empty time query result, so the time switch targets that record.
     */
    private String timeId = "";
    /**
     * Taken from the "modelId1" extra and sent as modelId in the detail, time, basic and batch
     * control requests.
     */
    private String modelId = "";
    /**
     * Set by the list click listener just before batchUpdateModelControl, which reads it instead
     * of taking a parameter.
     */
    private String deviceModel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_detail);

        // initView must run first: it reads houseId, modelId and model from the intent, and the
        // requests started in onResume send them.
        initView();
    }

    /**
     * Makes a new dialog on every call, so the dismiss calls in callBackUiThread reach only the
     * latest one.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both queries run on every resume, including the return from TimeSetting4Activity, so the
        // list, the checkbox and the time row are reloaded from the server each time.
        queryModelDetail();
        selectModelTime();
    }

    private void initView() {
        mTitleView = (TitleView) this.findViewById(R.id.title_model_detail);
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
        // These extras are required: toString on a missing value throws, and "model" must also
        // parse as an integer.
        timeId = getIntent().getExtras().get("modelId").toString();
        modelId = getIntent().getExtras().get("modelId1").toString();
        model = Integer.parseInt(getIntent().getExtras().get("model").toString());
        isHaveDevice = (String) getIntent().getExtras().get("isHaveDevice");
        houseId = (String) getIntent().getExtras().get("houseId");
        repeatTime = (String) getIntent().getExtras().get("repeatTime");
        setTime = (String) getIntent().getExtras().get("setTime");
        rl_time_set = (RelativeLayout) findViewById(R.id.rl_time_set);
        // The activity itself is the click listener; onClick tells the three views apart by id.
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
        // Modes 1 to 4 take fixed title and hint strings; any other value is a custom mode named
        // by the "houseModelName" extra.
        switch (model) {
            case 1:
                mTitleView.setHead(R.string.in_home_model);
                modelNameTv.setText(R.string.in_home_model);
                modelDeclareTv.setText(R.string.You_can_turn_on_1);
                tvDeclare.setText(R.string.At_home_mode);
                tv_1.setText(R.string.click_in_home);
                break;
            case 2:
                mTitleView.setHead(R.string.out_home_model);
                modelNameTv.setText(R.string.out_home_model);
                modelDeclareTv.setText(R.string.You_can_turn_on_2);
                tvDeclare.setText(R.string.Out_home_mode);
                tv_1.setText(R.string.click_out_home);
                break;
            case 3:
                mTitleView.setHead(R.string.in_bed_model);
                modelNameTv.setText(R.string.in_bed_model);
                modelDeclareTv.setText(R.string.You_can_turn_on_3);
                tvDeclare.setText(R.string.Sleep_mode);
                tv_1.setText(R.string.click_in_bed);
                break;
            case 4:
                mTitleView.setHead(R.string.out_bed_model);
                modelNameTv.setText(R.string.out_bed_model);
                modelDeclareTv.setText(R.string.You_can_turn_on_4);
                tvDeclare.setText(R.string.Wake_up_mode);
                tv_1.setText(R.string.click_out_bed);
                break;
            default:
                // This extra must be present for custom modes, otherwise toString throws.
                String houseModelName = getIntent().getExtras().get("houseModelName").toString();
                mTitleView.setHead(houseModelName);
                modelNameTv.setText(houseModelName);
                tvDeclare.setText("触发“" + houseModelName + "”后，执行以下动作");
                tv_1.setText("触发“" + houseModelName + "”后，所要");
                break;
        }
        mListView = (DeviceExpandableListView) this.findViewById(R.id.expandablelist);
        // Created once and never reassigned; later loads clear and refill it so the adapter and
        // the message handlers share one list.
        mObjEntity = new ArrayList<>();

        // Shows the repeat and time text passed in by the caller before any server data arrives.
        setTopTime();
    }

    /**
     * Repeat text longer than 16 characters is cut to its first 16 and followed by "...", so 20
     * characters show as 19; 16 or fewer are shown whole, and null or empty text is set as is.
     */
    private void setTopTime() {
        if (!TextUtils.isEmpty(repeatTime)) {
            if (repeatTime.length() > 16) {
                onceTimeTv.setText(repeatTime.substring(0, 16) + "...");
            } else {
                onceTimeTv.setText(repeatTime);
            }
        } else {
            onceTimeTv.setText(repeatTime);
        }
        timeSetTv.setText(setTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CheckBox has already flipped its state when the click listener runs, so isChecked
            // is the state being requested; the 150 branch flips it back if the request fails.
            case R.id.cb_model_open:
                //模式开关
                if (modelOpenCb.isChecked()) {
                    updateModelBasic("1");
                } else {
                    updateModelBasic("0");
                }
                break;
            case R.id.rl_time_set:
                // Request code 1012 is matched in onActivityResult to read back the chosen time.
                Intent intent = new Intent(ModelDetailActivity.this, TimeSetting4Activity.class);
                intent.putExtra("model", model);
                // Unboxing the extra requires the launching intent to carry a boolean "isAdd"; a
                // missing value throws here.
                intent.putExtra("isAdd", (boolean) getIntent().getExtras().get("isAdd"));
                intent.putExtra("modelId", timeId);
                intent.putExtra("nullmodelId", modelId);
                intent.putExtra("houseId", houseId);
                startActivityForResult(intent, 1012);
                break;
            case R.id.stv_third:
                // Sends openFlag 1 when the switch reads as opened and 0 otherwise, against the
                // current timeId.
                if (timeOpenCb.isOpened()) {
                    //已开启
                    updateModelTime(timeId,1);
                } else {
                    updateModelTime(timeId,0);
                }
                break;
        }
    }

    /**
     * Posts openFlag for the time record; success posts 161 and failure 162, which flips the
     * switch back.
     */
    private void updateModelTime(String timeId, int tag) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", timeId);
        map.put("houseId", houseId);
        map.put("openFlag", String.valueOf(tag));
        netWorkUtil.requestPostByAsynew("a2/model/updateModelTime?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity entity = JSON.parseObject(result, AddModelEntity.class);
                // No branch of callBackUiThread handles 161, so a successful update leaves the
                // switch as the user set it.
                if (1 == (entity.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 161;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 162;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 162;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Single sink for every request in this activity: the what code says which request
        // finished and whether the server returned flag 1.
        switch (msg.what) {
            case 145:
                // Detail result; the checkbox follows the data flag (checked only for "1") before
                // setViewData rebuilds the list.
                if (msg.obj != null && isHaveDevice.equals("1")) {
                    ModelSetEntity modelSetEntity = (ModelSetEntity) msg.obj;
                    if (modelSetEntity.getData() != null) {
                        if (String.valueOf(modelSetEntity.getData().getFlag()).equals("1")) {
                            modelOpenCb.setChecked(true);
                        } else {
                            modelOpenCb.setChecked(false);
                        }
                        setViewData(modelSetEntity);
                    }
                }
                break;
            // Mode switch accepted: with obj flag 1 the device list and time row are shown and
            // both queries rerun to fill them, otherwise the explanation layout is shown instead.
            case 149:
                //模式开关结果
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ModelOpenEntity modelOpenEntity = (ModelOpenEntity) msg.obj;
                if (modelOpenEntity.getObj() != null) {
                    if (modelOpenEntity.getObj().getFlag() == 1) {
                        mListView.setVisibility(View.VISIBLE);
                        mainDeclare.setVisibility(View.GONE);
                        topDecalre.setVisibility(View.VISIBLE);
                        rl_time_set.setVisibility(View.VISIBLE);
                        queryModelDetail();
                        selectModelTime();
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
                // Undoes the checkbox flip made by the click, since the server did not apply the
                // new state.
                modelOpenCb.setChecked(!modelOpenCb.isChecked());
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 153:
                //子菜单
                String id = (String) msg.obj;
                int cmdType = msg.arg1;

                // Device action changed: every entry whose conndeviceId matches gets the new
                // cmdType, keeping the cached list in step with the server.
                for (int i = 0; i < mObjEntity.size(); i++) {
                    if (mObjEntity.get(i).getConndeviceId().equals(id)) {
                        mObjEntity.get(i).setCmdType(String.valueOf(cmdType));
                    }
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 154:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 147:
                //子菜单
                String id1 = (String) msg.obj;
                int cmdType1 = msg.arg1;

                for (int i = 0; i < mObjEntity.size(); i++) {
                    // Batch change succeeded: matching entries take the new openFlag, and when the
                    // device was added (arg1 1) also the id saved in setId, so later single-action
                    // updates send that id.
                    if (cmdType1 == 1) {
                        if (mObjEntity.get(i).getConndeviceId().equals(id1)) {
                            mObjEntity.get(i).setOpenFlag(cmdType1);
                            mObjEntity.get(i).setId(setId);
                        }
                    } else {
                        if (mObjEntity.get(i).getConndeviceId().equals(id1)) {
                            mObjEntity.get(i).setOpenFlag(cmdType1);
                        }
                    }
                }
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // After a failed batch change the list is refetched so the rows match the server
            // again.
            case 148:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                queryModelDetail();
                break;
            case 157:
                TimeSetEntity timeSetEntity = (TimeSetEntity) msg.obj;
                // Only the first time record is used: its execTime, openFlag and id feed the time
                // row and switch, while the repeat text comes from the first data element; an
                // empty result just turns the switch off.
                if (timeSetEntity.getObj().size() > 0) {
                    setTime = timeSetEntity.getObj().get(0).getExecTime();
                    repeatTime = setWeek(timeSetEntity.getData().get(0), onceTimeTv);
                    if (timeSetEntity.getObj().get(0).getOpenFlag() == 0) {
                        timeOpenCb.setOpened(false);
                    } else {
                        timeOpenCb.setOpened(true);
                    }
                    // Later time switch toggles send this id instead of the one from the intent.
                    timeId = timeSetEntity.getObj().get(0).getId();
                    setTopTime();
                } else {
                    timeOpenCb.setOpened(false);
                }

                break;
            case 162:
                // Inverts the switch to undo the user's toggle after a failed time update.
                timeOpenCb.setOpened(!timeOpenCb.isOpened());
                ToastUtil.show(this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the repeat text by appending, in Monday to Sunday order and with no separator, each
     * weekday whose weekNum field equals "1"; for weekNum1 and weekNum5 set, the result is the
     * Monday string followed by the Friday string.
     */
    private String setWeek(TimeSetEntity.DataBean dataBean, TextView tvTime) {
        StringBuffer sb = new StringBuffer();
        // onceFlag 0 means a weekly repeat; any other value yields only the once_time string, and
        // a null weekNum1 yields an empty string.
        if (dataBean.getOnceFlag() == 0) {
            if (dataBean.getWeekNum1() != null) {
                if (dataBean.getWeekNum1().equals("1")) {
                    sb.append(getString(R.string.Monday));
                }
                if (dataBean.getWeekNum2().equals("1")) {
                    sb.append(getString(R.string.Tuesday));
                }
                if (dataBean.getWeekNum3().equals("1")) {
                    sb.append(getString(R.string.Wednesday));
                }
                if (dataBean.getWeekNum4().equals("1")) {
                    sb.append(getString(R.string.Thursday));
                }
                if (dataBean.getWeekNum5().equals("1")) {
                    sb.append(getString(R.string.Friday));
                }
                if (dataBean.getWeekNum6().equals("1")) {
                    sb.append(getString(R.string.Saturday));
                }
                if (dataBean.getWeekNum7().equals("1")) {
                    sb.append(getString(R.string.Sunday));
                }
            }
        } else {
            sb.append(getString(R.string.once_time));
        }
        return sb.toString();
    }

    /**
     * Refills mObjEntity and mDatas from the detail, then shows the grouped device list with a new
     * adapter when the mode flag is "1", or the explanation layout otherwise.
     */
    private void setViewData(ModelSetEntity modelSetEntity) {
        mObjEntity.clear();
        mObjEntity.addAll(modelSetEntity.getData().getControlList());
        // Must run before any click so mDatas lines up with the freshly loaded entries.
        convertList(mObjEntity);
        if (String.valueOf(modelSetEntity.getData().getFlag()).equals("1")) {
            //模式已开启,展示设备列表
            if (mObjEntity != null) {
                mListView.setVisibility(View.VISIBLE);
                mainDeclare.setVisibility(View.GONE);
                topDecalre.setVisibility(View.VISIBLE);
                rl_time_set.setVisibility(View.VISIBLE);
                // A new adapter is made on each load, so the click listener below has to be set
                // again every time.
                mModelSetAdapter = new ModelSetAdapter(getBaseContext(), mObjEntity);
                mListView.setAdapter(mModelSetAdapter);
                // Expands every group so all device actions are visible without tapping.
                for (int i = 0; i < mModelSetAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mModelSetAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {
                    @Override
                    public void onClick(View v, int groupPosition, int childPosition, int type, int state, String controlIds) {
                        switch (type) {
                            case 0:
                                // Stored before the call because batchUpdateModelControl reads the
                                // field.
                                deviceModel = mDatas.get(groupPosition).get(childPosition).getDeviceModel();
                                if (state == 0) {
                                    batchUpdateModelControl("0", controlIds, mDatas.get(groupPosition).get(childPosition).getConndeviceId());
                                } else {
                                    batchUpdateModelControl("1", controlIds, mDatas.get(groupPosition).get(childPosition).getConndeviceId());
                                }
                                break;
                            case 1:
                                if (state == 0) {
                                    // The requested cmdType is the inverse of the current state:
                                    // state 0 sends "1" and any other state sends "0".
                                    updateModelControl(mDatas.get(groupPosition).get(childPosition).getId(), "1", mDatas.get(groupPosition).get(childPosition).getConndeviceId().toString());
                                } else {
                                    updateModelControl(mDatas.get(groupPosition).get(childPosition).getId(), "0", mDatas.get(groupPosition).get(childPosition).getConndeviceId().toString());
                                }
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
            //模式未打开,说明界面
            mListView.setVisibility(View.GONE);
            mainDeclare.setVisibility(View.VISIBLE);
            topDecalre.setVisibility(View.GONE);
            rl_time_set.setVisibility(View.GONE);
        }
    }

    /**
     * s "1" adds the controls and anything else removes them; realId is the device's conndeviceId,
     * echoed back so the 147 branch can find the entries to change.
     */
    private void batchUpdateModelControl(final String s, String controlIds, final String realId) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("modelType", String.valueOf(model));
        map.put("deviceModel", deviceModel);
        map.put("houseId", houseId);
        // The same controlIds string goes in either addList or delList, never both.
        if (s.equals("1")) {
            map.put("addList", controlIds);
        } else {
            map.put("delList", controlIds);
        }
        map.put("modelId", modelId);
        netWorkUtil.requestPostByAsynew("scene/houseScene/batchUpdateModeControl?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("batchUpdateModelControl", "ShareDeviceActivity onSuccess()" + result);
                DeviceAllEntity allEntity = JSON.parseObject(result, DeviceAllEntity.class);
                if (1 == (allEntity.getFlag())) {
                    if (s.equals("1")) {
                        // On an add, scans the returned entries for the device and keeps the id of
                        // the last one that matches; with no match setId keeps its earlier value.
                        for (int i = 0; i < allEntity.getObj().size(); i++) {
                            if (allEntity.getObj().get(i).getConndeviceId().equals(realId)) {
                                setId = allEntity.getObj().get(i).getId();
                            }
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = 147;
                    msg.obj = realId;
                    // Carries the new open state, 1 for add and 0 for remove, to the 147 branch.
                    msg.arg1 = Integer.parseInt(s);
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 148;
                    msg.obj = allEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 148;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Changes one control entry's cmdType on the server; id1 is the device's conndeviceId,
     * returned with the result so the 153 branch can update matching entries.
     */
    private void updateModelControl(String id, String cmdType, final String id1) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("cmdType", cmdType);
        netWorkUtil.requestPostByAsynew("a2/model/updateModelControl?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelControl", "ShareDeviceActivity onSuccess()" + result);
                ModelOpenEntity entity = JSON.parseObject(result, ModelOpenEntity.class);
                if (1 == (entity.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 153;
                    msg.obj = id1;
                    msg.arg1 = Integer.parseInt(cmdType);
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 154;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 154;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Groups entries by ziId: if the deduplicated ids are A and B and the entries have ziIds A, B,
     * A, the groups are [first, third] and [second]. A null or empty list leaves mDatas as it was.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> convertList(List<ModelSetEntity.DataBean.ControlListEntity> list) {
        if (list != null && list.size() > 0) {
            // Keeps the first entry's ziId; this line throws if that entry has none.
            ziId = list.get(0).getZiId().toString();
            List<String> ziIdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ziIdList.add(list.get(i).getZiId());
            }
            // Group order follows the order of the list this call returns.
            List<String> strings = LightNewActivity.removeDuplicate(ziIdList);
            mDatas.clear();
            for (int i = 0; i < strings.size(); i++) {
                List<ModelSetEntity.DataBean.ControlListEntity> childData = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getZiId().equals(strings.get(i))) {
                        childData.add(list.get(j));
                    }
                }
                mDatas.add(childData);
            }
        }
        return mDatas;
    }

    /**
     * Fetches the mode's on/off flag and control list; success goes to 145 for display.
     */
    private void queryModelDetail() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("modelType", String.valueOf(model));
        map.put("modelId", modelId);
        netWorkUtil.requestGetByAsy("scene/houseScene/queryModelDetail?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                respone = s;
                ToastUtil.i("queryModelDetail", respone);
                ModelSetEntity modelSetEntity = JSON.parseObject(respone, ModelSetEntity.class);
                if (1 == (modelSetEntity.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 145;
                    msg.obj = modelSetEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    // No branch handles 146, so a failed detail query leaves the current views
                    // unchanged.
                    msg.what = 146;
                    msg.obj = modelSetEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 146;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Sends the mode on/off state together with the mode's type, house, id and displayed name; the
     * dialog opened here is dismissed by the 149 or 150 branch.
     */
    private void updateModelBasic(String openFlag) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        // The user id is the value saved under "userphone", or an empty string if none is saved.
        String userId = SharedpreferencesUtil.get("userphone", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("modelType", String.valueOf(model));
        map.put("flag", openFlag);
        map.put("houseId", houseId);
        map.put("modelId", modelId);
        // Uses the name shown on screen, which initView set from the mode type or the custom name.
        map.put("modelName", modelNameTv.getText().toString());
        netWorkUtil.requestPostByAsynew("a2/model/updateModelBasic?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + result);
                ModelOpenEntity entity = JSON.parseObject(result, ModelOpenEntity.class);
                if (1 == (entity.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 149;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 150;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 150;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Fetches the mode's scheduled time; success goes to 157, which fills the time row and switch.
     */
    private void selectModelTime() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("modelType", String.valueOf(model));
        map.put("modelId", modelId);
        netWorkUtil.requestGetByAsy("scene/houseScene/selectModelTime?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity entity = JSON.parseObject(result, TimeSetEntity.class);
                if (1 == (entity.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    // No branch handles 158, so a failed time query keeps whatever the time row
                    // already shows.
                    msg.what = 158;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only extras that are present change the text: a blank repeat value becomes the once_time
        // string and a blank time becomes empty. The onResume that follows starts selectModelTime,
        // whose result replaces both again.
        if (requestCode == 1012) {
            if (data != null && data.getExtras().get("repeatTime") != null) {
                if (!TextUtils.isEmpty(data.getExtras().get("repeatTime").toString().trim())) {
                    repeatTime = data.getExtras().get("repeatTime").toString().trim();
                } else {
                    repeatTime = getString(R.string.once_time);
                }
            }
            if (data != null && data.getExtras().get("setTime") != null) {
                if (!TextUtils.isEmpty(data.getExtras().get("setTime").toString().trim())) {
                    setTime = data.getExtras().get("setTime").toString().trim();
                } else {
                    setTime = "";
                }
            }
            // Updates the time row at once, before that refetch finishes.
            setTopTime();
        }
    }
}
