/*
 * Shows and edits one scene mode of a house: it loads the mode's device controls and its timer
 * from the server, lets the user select controls and set their values, rename, enable, disable or
 * delete the mode, and saves the selected controls in one batch. Data moves from queryModelDetail
 * through callBackUiThread (code 145) into setViewData, where convertList regroups the flat
 * control list into mDatas for the expandable list adapter. Edits change the entities in mDatas in
 * place and set isChangeAndToSave. batchUpdateModelControl flattens the selected entries again
 * with reConvertList and posts them. Every network callback reports back as a Message whose what
 * code picks the branch in callBackUiThread, and initView must read the intent extras before any
 * request runs.
 */
package com.mivoria.z1.version5.scene;

import android.content.Intent;
import android.graphics.Color;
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
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceAllEntity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.homemanage.TimeSetting4Activity;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmValueDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.feature.Callback3;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightNewActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.SwitchView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a single scene mode, keyed by modelId and houseId and by the numeric model
 * type, which picks fixed texts for types 1 to 4 and a custom name otherwise.
 */
public class Model5DetailActivity extends BaseActivity {
    /**
     * Taken from the intent; the detail response from queryModelDetail is only applied when this
     * equals "1".
     */
    private String isHaveDevice;
    private TextView modelNameTv,modelDeclareTv,tvDeclare,tv_1, tv_retry, deleteModelTv, saveModelTv, onceTimeTv, timeSetTv;
    private CheckBox  modelOpenCb;
    private String respone;
    private LoadingDialog mLoadingDialog;
    private ImageView modifyNameIv;
    private TitleView mTitleView;
    /**
     * Mode type from the "model" extra; 1 to 4 select built-in titles, and it is sent as modelType
     * with every request.
     */
    private int model;
    /**
     * setId is not read in this class; houseId is passed with every request and to every screen
     * started from here.
     */
    private String setId, houseId;
    private RelativeLayout  rl_time_set, mainDeclare,topDecalre, noDeviceRl, rl_sort,saveModelRl;
    private SwitchView timeOpenCb;




    private List<ModelSetEntity.DataBean.ControlListEntity> mChildData = new ArrayList<>();
    /**
     * Controls grouped by address (or floor plus address), one inner list per group, filled by
     * convertList and shared with the adapter, so edits made through it show up in the list.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    private DeviceExpandableListView mListView;
    private Model5SetAdapter mModelSetAdapter;
    /**
     * timeId holds the timer record id (first taken from the "modelId" extra, later replaced from
     * selectModelTime), while modelId is the scene mode id from "modelId1".
     */
    private String repeatTime = "", setTime = "", timeId = "", modelId = "",deviceModel = "";

    /**
     * Flat copy of the last loaded control list; its entries are the same objects placed into
     * mDatas, so a change made through either list is seen by both.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;

    /**
     * Set when a control is selected, unselected or switched in the list, and cleared only after a
     * successful batch save; while true, back asks whether to save and onResume does not reload
     * the controls, which would discard the edits.
     */
    private boolean isChangeAndToSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_detail);
        initView();
    }

    /**
     * Creates a new dialog on each call and stores it in mLoadingDialog, so the result branches in
     * callBackUiThread dismiss the most recently shown one.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made in the timer and sort screens appear on
        // return. The control list is not reloaded while there are unsaved edits.
        if (!isChangeAndToSave) {
            queryModelDetail();
        }
        // The timer is reloaded on every resume regardless of unsaved edits. Android delivers
        // onActivityResult before onResume, so the server values later replace what the timer
        // screen returned.
        selectModelTime();
    }

    /**
     * Reads the intent extras and binds the views. "modelId", "modelId1", "model", and for custom
     * modes "houseModelName", are dereferenced with toString or parsed, so they must be present.
     * The initial data load is left to onResume, which runs after onCreate.
     */
    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_model_detail);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                if (isChangeAndToSave) {
                    saveChangeDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // The "modelId" extra is the timer id here, and "modelId1" is the scene mode id; both are
        // swapped into differently named extras when other screens are started.
        timeId = getIntent().getExtras().get("modelId").toString();
        modelId = getIntent().getExtras().get("modelId1").toString();
        // Integer.parseInt throws if the extra is not a decimal number, so a caller must always
        // pass a numeric mode type.
        model = Integer.parseInt(getIntent().getExtras().get("model").toString());
        isHaveDevice = (String) getIntent().getExtras().get("isHaveDevice");
        houseId = (String) getIntent().getExtras().get("houseId");
        repeatTime = (String) getIntent().getExtras().get("repeatTime");
        setTime = (String) getIntent().getExtras().get("setTime");


        rl_time_set = (RelativeLayout) findViewById(R.id.rl_time_set);
        rl_time_set.setOnClickListener(this);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
        deleteModelTv = (TextView) findViewById(R.id.tv_delete);
        saveModelTv = (TextView) findViewById(R.id.tv_model_save);
        onceTimeTv = (TextView) findViewById(R.id.tv_repeat_time);
        timeSetTv = (TextView) findViewById(R.id.tv_time_set);
        modelNameTv = (TextView) findViewById(R.id.tv_model_name);
        modifyNameIv = (ImageView) findViewById(R.id.iv_modify_name);
        modelDeclareTv = (TextView) findViewById(R.id.tv_model_declare);
        tvDeclare = (TextView)findViewById(R.id.tv_che_dan);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        topDecalre = (RelativeLayout) findViewById(R.id.rl_declare);
        saveModelRl = (RelativeLayout) findViewById(R.id.rl_model_edit);
        mainDeclare = (RelativeLayout) findViewById(R.id.rl_text_declare);
        noDeviceRl = (RelativeLayout) findViewById(R.id.rl_text_declare_no_device);
        rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
        modelOpenCb = (CheckBox) findViewById(R.id.cb_model_open);
        timeOpenCb = (SwitchView) findViewById(R.id.stv_third);
        modelOpenCb.setOnClickListener(this);
        timeOpenCb.setOnClickListener(this);
        deleteModelTv.setOnClickListener(this);
        saveModelTv.setOnClickListener(this);
        modifyNameIv.setOnClickListener(this);
        rl_sort.setOnClickListener(this);

        tv_retry.setOnClickListener(this);


        findViewById(R.id.rl_light_batch_control).setOnClickListener(this);


        // Types 1 to 4 use fixed string resources for the title, name and both description lines;
        // any other value is a user-created mode whose title comes from the intent.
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
            // Custom modes get no modelDeclareTv text; the two description lines embed the name in
            // quotes, matching what branch 149 rebuilds after a rename.
            default:
                String title=getIntent().getExtras().get("houseModelName").toString();
                mTitleView.setHead(title);
                modelNameTv.setText(title);
                tvDeclare.setText("触发“"+title+"”后，执行以下动作");
                tv_1.setText("触发“"+title+"”后，所要");
                break;

        }
        mListView = (DeviceExpandableListView) this.findViewById(R.id.expandablelist);
        mObjEntity = new ArrayList<>();

        // Shows the repeatTime and setTime passed in the intent until selectModelTime returns
        // fresh values.
        setTopTime();
    }


    /**
     * Same rule as the title bar back button: unsaved edits open the save prompt instead of
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (isChangeAndToSave) {
            saveChangeDialog();
        } else {
            finish();
        }
    }

    /**
     * Non-cancelable prompt for unsaved edits; choice 0 leaves without saving, choice 1 saves with
     * argument 1, which makes branch 147 or 148 finish the screen one second after the result.
     */
    private void saveChangeDialog() {
        ConfirmNextDialog dialog = new ConfirmNextDialog(Model5DetailActivity.this, new Callback() {
            @Override
            public void callback(int which) {
                switch (which) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        // Passing 1 means the screen closes after the save attempt, even if it
                        // fails.
                        batchUpdateModelControl(1);
                        break;
                }
            }
        });
        dialog.setContent("您的修改尚未保存，是否保存？");
        dialog.setTopTxt("退出编辑");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the repeat description cut to 16 characters. Example: a 20-character list of weekdays
     * shows its first 16 characters plus "...", while 16 characters or fewer, or an empty value,
     * is shown unchanged.
     */
    private void setTopTime() {
        if (!TextUtils.isEmpty(repeatTime) && repeatTime.length() > 16) {
            onceTimeTv.setText(repeatTime.substring(0, 16) + "...");
        } else {
            onceTimeTv.setText(repeatTime);
        }
        timeSetTv.setText(setTime);
    }

    /**
     * Routes each clickable view registered in initView. Both the timer screen and the sort screen
     * are started with request code 1012, so onActivityResult treats their results the same way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                queryModelDetail();
                selectModelTime();
                break;
            case R.id.cb_model_open:
                // The checkbox has already changed state on click, so its new state is sent as the
                // enable flag, "1" or "0", together with the current name.
                if (modelOpenCb.isChecked()) {
                    updateModelBasic("1");
                } else {
                    updateModelBasic("0");
                }
                break;
            // Deletion happens only after the user confirms with choice 1; choice 0 does nothing.
            case R.id.tv_delete:
                ConfirmDialog dialog = new ConfirmDialog(Model5DetailActivity.this, new Callback() {
                    @Override
                    public void callback(int which) {
                        switch (which) {
                            case 0:

                                break;
                            case 1:
                                delModelBasic(modelId);
                                break;
                        }
                    }
                });
                dialog.setContent("是否删除该情景模式？");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();

                break;
            case R.id.tv_model_save:
                // Argument 0 keeps the screen open after the save result.
                batchUpdateModelControl(0);
                break;
            case R.id.iv_modify_name:
                showModifyPop();
                break;
            // The switch has already flipped when the click arrives, so its new state is sent;
            // branch 162 flips it back if the request fails.
            case R.id.stv_third:// 定时开关
                if (timeOpenCb.isOpened()) {
                    updateModelTime(timeId, 1);
                } else {
                    updateModelTime(timeId, 0);
                }
                break;
            case R.id.rl_time_set:// 时间设置
                Intent timeIntent = new Intent(Model5DetailActivity.this, TimeSetting4Activity.class);
                timeIntent.putExtra("model", model);
                // The "isAdd" extra is cast to Boolean and unboxed, so it must have been supplied
                // as a boolean when this screen was started.
                timeIntent.putExtra("isAdd", ((Boolean) getIntent().getExtras().get("isAdd")).booleanValue());
                timeIntent.putExtra("modelId", timeId);
                timeIntent.putExtra("nullmodelId", modelId);
                timeIntent.putExtra("houseId", houseId);
                startActivityForResult(timeIntent, 1012);
                break;
            // The sort screen receives both ids under their own names, unlike the timer screen,
            // which gets timeId as "modelId".
            case R.id.rl_sort:
                Intent intent = new Intent(Model5DetailActivity.this, ModelSortActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("isAdd", ((Boolean) getIntent().getExtras().get("isAdd")).booleanValue());
                intent.putExtra("modelId", modelId);
                intent.putExtra("timeId", timeId);
                intent.putExtra("houseId", houseId);
                startActivityForResult(intent, 1012);
                break;
            // Started without a result, so nothing here is refreshed when it returns except
            // through the reloads in onResume.
            case R.id.rl_light_batch_control:
                Intent lightIntent = new Intent(Model5DetailActivity.this, LightBatchControlActivity.class);
                lightIntent.putExtra("modeId",modelId);
                lightIntent.putExtra("houseId",houseId);
                startActivity(lightIntent);
                break;

        }
    }

    /**
     * Rename dialog limited to 8 ems and prefilled with the current name; confirming calls the
     * two-argument updateModelBasic, and branch 149 with arg1 set to 1 then updates the visible
     * texts.
     */
    private void showModifyPop() {

        RenameNameDialog dialog = new RenameNameDialog(Model5DetailActivity.this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int which, String name) {
                switch (which) {
                    case 0:

                        break;
                    case 1:
                        // A blank or whitespace-only name is ignored and nothing is sent.
                        if (TextUtils.isEmpty(name.trim())) {
                            return;
                        }
                        // The current enable state is resent with the new name, so renaming does
                        // not change whether the mode is on.
                        if (modelOpenCb.isChecked()) {
                            updateModelBasic("1",name);
                        } else {
                            updateModelBasic("0",name);
                        }
                        break;
                }
            }
        });
        dialog.setMaxEms(8);
        dialog.setOldName(modelNameTv.getText().toString());
        dialog.setContent("重命名");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.save);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Sends the enable flag and a new name. On success it posts code 149 with the name as obj and
     * arg1 set to 1, which tells callBackUiThread to update the texts rather than read a response
     * entity; any failure posts 150 with the message text.
     */
    private void updateModelBasic(String flag, String modelName) {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", model + "");
        params.put("flag", flag);
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        params.put("modelName", modelName);
        instans.requestPostByAsynew("a2/model/updateModelBasic?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + result);
                ModelOpenEntity openEntity = JSON.parseObject(result, ModelOpenEntity.class);
                if (1 == openEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 149;
                    // The name entered by the user, not the server response, becomes the displayed
                    // name.
                    msg.obj = modelName;
                    msg.arg1 = 1;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 150;
                    msg.obj = openEntity.getMsg();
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


    /**
     * Deletes the scene mode and sends an empty JSON object as the body. Success posts 151, which
     * notifies other screens and closes this one; any failure posts 152 with the message to toast.
     */
    private void delModelBasic(String modelId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("modeId", modelId);
        params.put("houseId", houseId);
        instans.requestPostByAsyBody("scene/houseScene/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delModelBasic", "onSuccess()" + result);
                SimpleEntty openEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == openEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 151;
                    msg.obj = openEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 152;
                    msg.obj = openEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 152;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Turns the timer record with the given id on (1) or off (0). No loading dialog is shown. A
     * failure or rejected response posts 162, which restores the switch.
     */
    private void updateModelTime(String id, int openFlag) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("houseId", houseId);
        params.put("openFlag",openFlag + "");
        instans.requestPostByAsynew("a2/model/updateModelTime?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity addModelEntity = JSON.parseObject(result, AddModelEntity.class);
                if (1 == addModelEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 161;
                    msg.obj = addModelEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 162;
                    msg.obj = addModelEntity.getMsg();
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
     * Handles every result code posted by the request methods; each branch casts msg.obj to the
     * type its sender stored there, so sender and branch must stay in step.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 145:
                tv_retry.setVisibility(View.GONE);
                // The loaded controls are applied only when the intent said the house has devices;
                // otherwise only the retry view is hidden.
                if (msg.obj != null && isHaveDevice.equals("1")) {
                    ModelSetEntity entity = (ModelSetEntity) msg.obj;
                    if (entity.getData() != null) {
                        // The mode's enable flag drives the checkbox, then setViewData rebuilds
                        // the list from the same entity.
                        if (String.valueOf(entity.getData().getFlag()).equals("1")) {
                            modelOpenCb.setChecked(true);
                        } else {
                            modelOpenCb.setChecked(false);
                        }
                        setViewData(entity);
                    }
                }
                break;
            case 146:
            case 158:
                // The retry view appears only when the error text matches the network error
                // message exactly; server-side errors hide it.
                if (msg.obj.toString().equals("网络出错")) {
                    tv_retry.setVisibility(View.VISIBLE);
                } else {
                    tv_retry.setVisibility(View.GONE);
                }
                break;
            case 147:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Clearing the flag after a successful save lets back close the screen directly
                // and lets onResume reload controls again.
                isChangeAndToSave = false;
                ToastUtil.show(this, "保存成功");
                // arg1 carries the value passed to batchUpdateModelControl; 1 came from the
                // unsaved-edits prompt, so the screen closes one second later, leaving time to see
                // the toast.
                if (msg.arg1 == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                break;
            // A failed save keeps isChangeAndToSave set, so edits stay pending unless arg1 is 1,
            // in which case the screen closes anyway.
            case 148:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                if (msg.arg1 == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                break;
            case 149:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // arg1 set to 1 marks a rename result, where obj is the new name; the method
                // returns early so the entity cast below is never applied to a String.
                if (msg.arg1 == 1) {
                    String name = (String) msg.obj;
                    modelNameTv.setText(name);
                    mTitleView.setHead(name);
                    tvDeclare.setText("触发“"+name+"”后，执行以下动作");
                    tv_1.setText("触发“"+name+"”后，所要");
                    return;
                }
                // From the enable toggle: when the mode is now on, the sections appear and both
                // the controls and the timer are reloaded; when off, they are hidden.
                ModelOpenEntity openEntity = (ModelOpenEntity) msg.obj;
                if (openEntity.getObj() != null) {
                    if (openEntity.getObj().getFlag() == 1) {
                        mListView.setVisibility(View.VISIBLE);
                        mainDeclare.setVisibility(View.GONE);
                        topDecalre.setVisibility(View.VISIBLE);
                        saveModelRl.setVisibility(View.VISIBLE);
                        rl_time_set.setVisibility(View.VISIBLE);
                        queryModelDetail();
                        selectModelTime();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mainDeclare.setVisibility(View.VISIBLE);
                        topDecalre.setVisibility(View.GONE);
                        saveModelRl.setVisibility(View.GONE);
                        rl_time_set.setVisibility(View.GONE);
                    }
                }
                break;
            case 150:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            // After a delete, the ChooseHomeEvent lets listening screens refresh, and the screen
            // closes one second after the toast.
            case 151:
            case 159:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                //通知展示界面更新页面
                EventBus.getDefault().post(new ChooseHomeEvent("10"));
                ToastUtil.show(this, R.string.Delete_successful);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
            case 152:
            case 154:
            case 160:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 157:
                TimeSetEntity timeSetEntity = (TimeSetEntity) msg.obj;
                // Only the first timer record is used. Its time, repeat text, open state and id
                // replace the current values, so later switch toggles target this record.
                if (timeSetEntity.getData().size() > 0) {
                    setTime = timeSetEntity.getData().get(0).getExecTime();
                    repeatTime = setWeek(timeSetEntity.getData().get(0), onceTimeTv);
                    if (timeSetEntity.getData().get(0).getOpenFlag() == 0) {
                        timeOpenCb.setOpened(false);
                    } else {
                        timeOpenCb.setOpened(true);
                    }
                    timeId = timeSetEntity.getData().get(0).getId();
                    setTopTime();
                } else {
                    // With no timer records the switch is shown as off, and the time texts keep
                    // their previous values.
                    timeOpenCb.setOpened(false);
                }
                break;
            case 162:
                // Reverses the flip the user made, since the server did not accept the new timer
                // state.
                timeOpenCb.setOpened(!timeOpenCb.isOpened());
                ToastUtil.show(this, (String) msg.obj);
                break;
            // obj is a device id and arg1 a command type; every flat entry with that device id
            // gets the new command, and because the objects are shared with mDatas the grouped
            // list sees the change too.
            case 153:
                String id = (String) msg.obj;
                int cmd = msg.arg1;
                for (int i = 0; i < mObjEntity.size(); i++) {
                    if (mObjEntity.get(i).getConndeviceId().equals(id)) {
                        mObjEntity.get(i).setCmdType(String.valueOf(cmd));
                    }
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Builds the repeat text from a timer record. When onceFlag is 0, the names of each weekday
     * whose flag is "1" are joined in Monday to Sunday order with no separator; for example, flags
     * 1, 3 and 5 give the Monday, Wednesday and Friday strings back to back. Any other onceFlag
     * gives the once_time string.
     */
    private String setWeek(TimeSetEntity.DataBean dataBean, TextView time) {
        if (dataBean.getOnceFlag() == 0) {
            String weekString = "";
            // A null first weekday flag gives an empty string; when it is present, flags two to
            // seven are compared directly.
            if (dataBean.getWeekNum1() != null) {
                if (dataBean.getWeekNum1().equals("1")) {
                    weekString = weekString + getString(R.string.Monday);
                }
                if (dataBean.getWeekNum2().equals("1")) {
                    weekString = weekString + getString(R.string.Tuesday);
                }
                if (dataBean.getWeekNum3().equals("1")) {
                    weekString = weekString + getString(R.string.Wednesday);
                }
                if (dataBean.getWeekNum4().equals("1")) {
                    weekString = weekString + getString(R.string.Thursday);
                }
                if (dataBean.getWeekNum5().equals("1")) {
                    weekString = weekString + getString(R.string.Friday);
                }
                if (dataBean.getWeekNum6().equals("1")) {
                    weekString = weekString + getString(R.string.Saturday);
                }
                if (dataBean.getWeekNum7().equals("1")) {
                    weekString = weekString + getString(R.string.Sunday);
                }
            }
            return weekString;
        }
        return getString(R.string.once_time);
    }

    /**
     * Replaces the flat list and the groups with the loaded controls. When the mode's flag is "1",
     * the controls section is shown and a new adapter is attached; otherwise the controls,
     * description and save and time rows are hidden and only the main description shows.
     */
    private void setViewData(ModelSetEntity entity) {
        mObjEntity.clear();
        mObjEntity.addAll(entity.getData().getControlList());
        convertList(mObjEntity);
        if (String.valueOf(entity.getData().getFlag()).equals("1")) {
            if (mObjEntity != null) {
                mListView.setVisibility(View.VISIBLE);
                mainDeclare.setVisibility(View.GONE);
                topDecalre.setVisibility(View.VISIBLE);
                saveModelRl.setVisibility(View.VISIBLE);
                rl_time_set.setVisibility(View.VISIBLE);
                // A new adapter is built over mDatas on each load, with the offline value from the
                // response; every group is then expanded so all controls are visible.
                mModelSetAdapter = new Model5SetAdapter(getBaseContext(), mDatas, entity.getData().getOffline());
                mListView.setAdapter(mModelSetAdapter);
                for (int i = 0; i < mModelSetAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mModelSetAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {
                    @Override
                    public void onClick(View v, int groupPosition, final int childPosition, int which, int checkType, String value) {
                        // which tells the action: 0 selects or unselects a control, 1 switches its
                        // command, 2 reports an offline device, and 5 opens the value dialog.
                        // Other values are ignored.
                        switch (which) {
                            case 0:
                                // deviceModel is kept in the field only here; case 5 reads its own
                                // local value of the same name.
                                isChangeAndToSave = true;
                                deviceModel = mDatas.get(groupPosition).get(childPosition).getDeviceModel();
                                // checkType 0 unselects. Any other value selects at once and, for
                                // the listed device types, then asks for confirmation, whose
                                // cancel clears the selection again.
                                if (checkType == 0) {
                                    mDatas.get(groupPosition).get(childPosition).setOpenFlag(0);
                                } else {
                                    mDatas.get(groupPosition).get(childPosition).setOpenFlag(1);
                                    String deviceType = mDatas.get(groupPosition).get(childPosition).getDeviceType();
                                    // these device types ask for confirmation before being selected
                                    switch (deviceType) {
                                        case "003":
                                        case "004":
                                        case "005":
                                        case "006":
                                        case "017":
                                        case "028":
                                        case "029":
                                            showRedChooseDialog(groupPosition,childPosition);
                                            break;
                                        // Type "047" asks for confirmation only when its
                                        // deviceModel is "1"; other models are simply selected.
                                        case "047":
                                            if (mDatas.get(groupPosition).get(childPosition).getDeviceModel().equals("1")) {
                                                showRedChooseDialog(groupPosition,childPosition);
                                            }else {
                                                mDatas.get(groupPosition).get(childPosition).setOpenFlag(1);
                                            }
                                            break;
                                        default:
                                            mDatas.get(groupPosition).get(childPosition).setOpenFlag(1);
                                            break;
                                    }
                                }
                                break;
                            // The command is the inverse of checkType: 0 stores "1", and any other
                            // value stores "0".
                            case 1:
                                isChangeAndToSave = true;
                                if (checkType == 0) {
                                    mDatas.get(groupPosition).get(childPosition).setCmdType("1");
                                } else {
                                    mDatas.get(groupPosition).get(childPosition).setCmdType("0");
                                }
                                break;
                            case 2:
                                ToastUtil.show(Model5DetailActivity.this, "设备已离线");
                                break;
                            // Opens a value dialog over the control's own settings list. Title and
                            // label depend on device type, and type "009" picks between two titles
                            // by subType "1".
                            case 5:
                                final List<ModelSetEntity.DataBean.ControlListEntity.SettingsBean> settings = mDatas.get(groupPosition).get(childPosition).getSettings();
                                String type = mDatas.get(groupPosition).get(childPosition).getDeviceType();
                                String deviceModel = mDatas.get(groupPosition).get(childPosition).getDeviceModel();
                                final String controlId = mDatas.get(groupPosition).get(childPosition).getId();
                                ConfirmValueDialog valueDialog = new ConfirmValueDialog(Model5DetailActivity.this, settings, type, deviceModel, new Callback3() {
                                    @Override
                                    public void callback(int which, String value, String mode) {
                                        // On save, settings named "mode" or "effect" take the
                                        // chosen mode and all others take the value, and the
                                        // change is saved at once without setting
                                        // isChangeAndToSave.
                                        if (which == 1) {
                                            for (ModelSetEntity.DataBean.ControlListEntity.SettingsBean setting : settings) {
                                                if (setting.getName().equals("mode")) {
                                                    setting.setValue(mode);
                                                }else if (setting.getName().equals("effect")){
                                                    setting.setValue(mode);
                                                } else {
                                                    setting.setValue(value);
                                                }
                                            }
                                            mModelSetAdapter.notifyDataSetChanged();
                                            // The batch sends every selected control in mDatas, so
                                            // other pending checkbox edits are saved too, and
                                            // success clears isChangeAndToSave.
                                            batchUpdateModelControl(0);
                                        }
                                    }
                                });
                                switch (type) {
                                    case "001":
                                    case "040":
                                        valueDialog.setTopTxt("空调温度设置");
                                        valueDialog.setContent("温度");
                                        break;
                                    case "008":
                                        valueDialog.setTopTxt("灯光设置");
                                        valueDialog.setContent("亮度");
                                        break;
                                    case "009":

                                        if (mDatas.get(groupPosition).get(childPosition).getSubType().equals("1")) {
                                            valueDialog.setTopTxt("纱帘设置");
                                        } else {
                                            valueDialog.setTopTxt("窗帘设置");
                                        }
                                        valueDialog.setContent("打开");
                                        break;
                                        case "047":
                                                valueDialog.setTopTxt("颜色效果设置");
                                                valueDialog.setContent("");
                                            break;
                                    default:
                                        break;
                                }
                                valueDialog.setCancleBtn(R.string.cancel);
                                valueDialog.setSureBtn(R.string.save);
                                valueDialog.setCancelable(false);
                                valueDialog.show();
                                break;
                        }
                    }
                });
            } else {
                mListView.setVisibility(View.GONE);
                mainDeclare.setVisibility(View.VISIBLE);
                topDecalre.setVisibility(View.GONE);
                saveModelRl.setVisibility(View.GONE);
                rl_time_set.setVisibility(View.GONE);
            }
        } else {
            mListView.setVisibility(View.GONE);
            mainDeclare.setVisibility(View.VISIBLE);
            topDecalre.setVisibility(View.GONE);
            saveModelRl.setVisibility(View.GONE);
            rl_time_set.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the selected controls as one JSON array body, with houseId and modelId as parameters.
     * The argument i is passed through as arg1 of 147 or 148 so the result branch knows whether to
     * close the screen.
     */
    private void batchUpdateModelControl(final int i) {
        // The list is built before the request, and reConvertList also rewrites fields of the
        // entities in mDatas in place.
        List<ModelSetEntity.DataBean.ControlListEntity> list = reConvertList(mDatas);
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        instans.requestPostByAsyBody("scene/houseScene/batchUpdateModeControl?", params, JSONObject.toJSONString(list), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("batchUpdateModelControl", "ShareDeviceActivity onSuccess()" + result);
                DeviceAllEntity openEntity = JSON.parseObject(result, DeviceAllEntity.class);
                if (1 == openEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 147;
                    msg.arg1 = i;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 148;
                    msg.obj = openEntity.getMsg();
                    msg.arg1 = i;
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 148;
                msg.obj = err;
                msg.arg1 = i;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Groups controls by a key: for the currently chosen house, category 2 uses floor, the
     * character 层 and address, and other categories use the address alone. Example: addresses A,
     * B, A, after removeDuplicate leaves A and B, give groups [first, third] and [second].
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> convertList(List<ModelSetEntity.DataBean.ControlListEntity> mEntity) {

        // When the list is null or empty, mDatas is left as it was and returned unchanged.
        if (null != mEntity && mEntity.size() > 0) {
            // group the controls by address (with floor prefix for multi-floor houses)
            List<String> addrList = new ArrayList<>();
            for (int i = 0; i < mEntity.size(); i++) {
                // The house comes from the shared Constans.homeListEntity at
                // Constans.deviceNumListPosition, so that selection must already be set before
                // this runs.
                if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getHouseCategory() == 2) {
                    addrList.add(mEntity.get(i).getFloor() + "层" + mEntity.get(i).getConndeviceAddress());
                } else {
                    addrList.add(mEntity.get(i).getConndeviceAddress());
                }
            }
            addrList = LightNewActivity.removeDuplicate(addrList);
            // mDatas is cleared only after keys are built, then refilled with one group per key in
            // key order, and within a group in the order of the source list.
            mDatas.clear();
            for (int i = 0; i < addrList.size(); i++) {
                List<ModelSetEntity.DataBean.ControlListEntity> childList = new ArrayList<>();
                for (int j = 0; j < mEntity.size(); j++) {
                    if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getHouseCategory() == 2) {
                        if ((mEntity.get(j).getFloor() + "层" + mEntity.get(j).getConndeviceAddress()).equals(addrList.get(i))) {
                            childList.add(mEntity.get(j));
                        }
                    } else if ((mEntity.get(j).getConndeviceAddress()).equals(addrList.get(i))) {
                        childList.add(mEntity.get(j));

                    }
                }
                // A key that matched no entry adds no group, so the adapter never gets an empty
                // group.
                if (childList.size() > 0) {
                    mDatas.add(childList);
                }
            }


        }
        return mDatas;
    }

    /**
     * Flattens the groups into the list sent on save, keeping only entries whose openFlag is 1, in
     * group order. The entries themselves are changed, not copied.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> reConvertList(List<List<ModelSetEntity.DataBean.ControlListEntity>> objEntity) {
        List<ModelSetEntity.DataBean.ControlListEntity> list = new ArrayList<>();
        for (int j = 0; j < objEntity.size(); j++) {
            for (int i = 0; i < objEntity.get(j).size(); i++) {
                if (objEntity.get(j).get(i).getOpenFlag() == 1) {
                    // The saved entry carries its connected device id as deviceId.
                    objEntity.get(j).get(i).setDeviceId(objEntity.get(j).get(i).getConndeviceId());
                    for (ModelSetEntity.DataBean.ControlListEntity.SettingsBean setBean : objEntity.get(j).get(i).getSettings()) {
                        // A "mode" setting with value "100" becomes "cold"; other mode values pass
                        // through unchanged.
                        if (setBean.getName().equals("mode")) {
                            if (setBean.getValue().equals("100")) {
                                setBean.setValue("cold");
                            }
                        } else {
                            // For other settings with value "100", device types "001" and "040"
                            // get "26", and all other types keep "100". Example: a type "001"
                            // control with a setting at "100" is sent as "26".
                            if (setBean.getValue().equals("100")) {
                                if (objEntity.get(j).get(i).getDeviceType().equals("001") || objEntity.get(j).get(i).getDeviceType().equals("040")) {
                                    setBean.setValue("26");
                                } else {
                                    setBean.setValue("100");
                                }
                            }
                        }
                    }
                    list.add(objEntity.get(j).get(i));
                }
            }
        }
        return list;
    }


    /**
     * Loads the mode's details, with showInfrared set to "true". Flag 1 posts 145 with the parsed
     * entity; any other flag or a failure posts 146 with the message.
     */
    private void queryModelDetail() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelType", model + "");
        params.put("modelId", modelId);
        params.put("showInfrared", "true");
        instans.requestGetByAsy("scene/houseScene/queryModelDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response is kept in the respone field as well as parsed.
                respone = result;
                ToastUtil.i("queryModelDetail", respone);
                ModelSetEntity modelSetEntity = JSON.parseObject(respone, ModelSetEntity.class);
                if (1 == modelSetEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 145;
                    msg.obj = modelSetEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 146;
                    msg.obj = modelSetEntity.getMsg();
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

    /**
     * Sends the enable flag together with the name now shown. Success posts 149 with the parsed
     * entity and arg1 set to 0, so callBackUiThread reads its obj flag to show or hide the
     * sections.
     */
    private void updateModelBasic(String flag) {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", model + "");
        params.put("flag", flag);
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        params.put("modelName", modelNameTv.getText().toString());
        instans.requestPostByAsynew("a2/model/updateModelBasic?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + result);
                ModelOpenEntity openEntity = JSON.parseObject(result, ModelOpenEntity.class);
                if (1 == openEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 149;
                    msg.obj = openEntity;
                    msg.arg1 = 0;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 150;
                    msg.obj = openEntity.getMsg();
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

    /**
     * Loads the mode's timer records; flag 1 posts 157 with the entity, and any other flag or a
     * failure posts 158, which only updates the retry view.
     */
    private void selectModelTime() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelType", model + "");
        params.put("modelId", modelId);
        instans.requestGetByAsy("scene/houseScene/selectModelTime?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                if (1 == timeSetEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = timeSetEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 158;
                    msg.obj = timeSetEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Both the timer and sort screens return here under request code 1012; the result code is
     * ignored and only the extras present in data are read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1012:
                // A blank repeatTime means a one-time timer, so the once_time text is used; a
                // missing extra leaves the current value.
                if (data != null && data.getExtras().get("repeatTime") != null) {
                    if (!TextUtils.isEmpty(data.getExtras().get("repeatTime").toString().trim())) {
                        repeatTime = data.getExtras().get("repeatTime").toString().trim();
                    } else {
                        repeatTime = getString(R.string.once_time);
                    }
                }
                // A blank setTime clears the shown time; a missing extra keeps it.
                if (data != null && data.getExtras().get("setTime") != null) {
                    if (!TextUtils.isEmpty(data.getExtras().get("setTime").toString().trim())) {
                        setTime = data.getExtras().get("setTime").toString().trim();
                    } else {
                        setTime = "";
                    }
                }
                // Shows the returned values at once; the selectModelTime call in onResume later
                // replaces them with server values.
                setTopTime();
                break;
        }
    }

    /**
     * Asks the user to confirm a selection that was already applied. Cancel clears openFlag and
     * refreshes the adapter so the checkbox unchecks; confirm keeps it at 1. The dialog is built
     * on the activity returned by UniKongApp.getActivity().
     */
    private void showRedChooseDialog(final int groupPosition, final int childPosition) {
        ConfirmDialog confirmDialog = new ConfirmDialog(UniKongApp.getActivity(), new Callback() {
            @Override
            public void callback(int which) {
                switch (which) {
                    case 0:
                        mDatas.get(groupPosition).get(childPosition).setOpenFlag(0);
                        mModelSetAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // The flag is already 1 from the click handler, so no refresh is needed.
                        mDatas.get(groupPosition).get(childPosition).setOpenFlag(1);
                        break;
                }
            }
        });
        confirmDialog.setContent("执行时系统可能会反向控制电器，请再次确认是否勾选？");
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn(R.string.sure);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
