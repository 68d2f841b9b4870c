/*
 * Edits one scene-linkage binding of a lock: which scene mode a lock or unlock event triggers, the
 * buffer delay before it applies, and the auto-close checkbox. initView fills the screen from
 * intent extras. The rows start SafeModelSelectActivity, ReapetTimeActivity or an options picker,
 * and their results are written back into the fields and text views. Confirming parses the delay
 * text back into seconds, while clearing sends -1; both go through sceneModeTriggerSet to the
 * server. On success callBackUiThread posts a LockModellEvent for the calling screen and, after a
 * save, finishes.
 */
package com.mivoria.z1.version5.model;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.LockModellEvent;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.homemanage.ModelDetailActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.model.ReapetTimeActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelBindActivity extends BaseActivity {
    private RelativeLayout modelSelectRl;
    private RelativeLayout repeatTimeRl;
    private RelativeLayout timeSetRl;
    private TextView tv_clear;
    private TextView tv_sure;
    private TextView onceTimeTv;
    private TextView modelSelectTv;
    private TextView timeSetTv;
    private TitleView mTitleView;
    private boolean isModify = false;
    /**
     * Repeat-day string returned by ReapetTimeActivity. It is passed back to that screen only when
     * it has exactly 7 characters, and an empty repeat result resets it to "0000000".
     */
    private String week = "";
    private int model;
    private String modelId = "";
    private String modelName = "";
    private String deviceId = "";
    /**
     * Static, so every instance shares one list. setTime clears and refills it each time the
     * picker opens, and the picker's listener indexes into it, so its order must match the
     * picker's rows.
     */
    private static final List<String> options1Items = new ArrayList<>();
    /**
     * Text form of the auto-close flag from the intent. Only the exact value "true" checks the
     * box, and only when a delay is present.
     */
    private String autoCloseAfterTrigger = "true";
    private String deviceModel = "0";
    /**
     * Buffer delay in seconds read from the intent. -1 means nothing is bound, and then initView
     * touches neither the delay text nor the checkbox.
     */
    private int modelDelay = -1;
    private CheckBox cb_device_defence;
    /**
     * Sent as the request's type and copied into the posted event. The receiving screen updates
     * its unlock row for "unlock" and its lock row for any other value.
     */
    private String lockType = "lock";
    private TimeSetEntity.ObjEntity mObjEntity;
    private String modelType;
    /**
     * Delay in seconds parsed from the delay text on confirm. callBackUiThread reads it again to
     * fill the saved event, so it must be set before a save request is sent.
     */
    private int min = 0;
    private boolean isAdd0Time = false;//是否是K2R，开锁开关中时间列表中添加无需缓冲选项
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_bind);
        initView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads the extras and fills the views. modelId, modelName, deviceId and modelDelay are read
     * without a null check, so every caller must supply them. apModel, autoCloseAfterTrigger,
     * deviceModel and lockType fall back to the field defaults.
     */
    private void initView() {
        String apModel = getIntent().getStringExtra("apModel");
        if (apModel != null && "K2R".equals(apModel)){
            isAdd0Time = true;
        }
        if (getIntent().getExtras().get("autoCloseAfterTrigger") != null){
            autoCloseAfterTrigger = getIntent().getExtras().get("autoCloseAfterTrigger").toString();
        }
        if (getIntent().getExtras().get("deviceModel") != null){
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        if (getIntent().getExtras().get("lockType") != null){
            lockType = getIntent().getExtras().get("lockType").toString();
        }
        modelId = getIntent().getExtras().get("modelId").toString();
        modelName = getIntent().getExtras().get("modelName").toString();
        deviceId = getIntent().getExtras().get("deviceId").toString();
        // The cast unboxes an Integer, so the extra must have been put as an int.
        modelDelay = (int)getIntent().getExtras().get("modelDelay");
        cb_device_defence = (CheckBox)this.findViewById(R.id.cb_device_defence);
        mTitleView = (TitleView)findViewById(R.id.title_time_set);
        mTitleView.setHead("场景联动");
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHeadFuntionTxtAndSise16("");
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
        modelSelectRl = (RelativeLayout) findViewById(R.id.rl_model_select);
        repeatTimeRl = (RelativeLayout) findViewById(R.id.rl_repeat_time);
        onceTimeTv = (TextView) findViewById(R.id.tv_once_time);
        tv_clear = (TextView)findViewById(R.id.tv_clear);
        tv_sure = (TextView)findViewById(R.id.tv_sure);
        timeSetRl = (RelativeLayout)findViewById(R.id.rl_time_set);
        timeSetTv = (TextView) findViewById(R.id.tv_time_set);
        modelSelectTv = (TextView) findViewById(R.id.tv_model_select);
        modelSelectRl.setOnClickListener(this);
        repeatTimeRl.setOnClickListener(this);
        timeSetRl.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        cb_device_defence.setOnClickListener(this);
        modelSelectTv.setText(modelName);
        // For K2R with no scene chosen yet, the delay is preset to 60 seconds, so the screen shows
        // one minute instead of leaving the delay unset.
        if (apModel != null && "K2R".equals(apModel)){
            if (modelSelectTv.getText() == null || modelSelectTv.getText().toString().isEmpty()){
                modelDelay = 60;
            }
        }
        // Formats the delay in the forms the confirm handler parses: 0 gives "无需缓冲", under 60
        // gives seconds, and otherwise minutes plus an optional seconds part. For example, 90
        // gives minute 1 and second 30, so the text is 1, the minute_later string, 30 and "秒钟后";
        // 120 gives just 2 and minute_later.
        if (modelDelay != -1){
            timeSetTv.setVisibility(View.VISIBLE);
            if (modelDelay == 0){
                timeSetTv.setText("无需缓冲");
            }else if (modelDelay < 60){
                timeSetTv.setText(modelDelay+"秒钟后");
            }else{
                int second = modelDelay%60;
                int minute = modelDelay/60;
                if (second == 0){
                    timeSetTv.setText(minute+getString(R.string.minute_later));
                }else {
                    timeSetTv.setText(minute+getString(R.string.minute_later)+second+"秒钟后");
                }
            }
            if (autoCloseAfterTrigger.equals("true")){
                cb_device_defence.setChecked(true);
            }else {
                cb_device_defence.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_model_select:
                Intent modelIntent = new Intent(ModelBindActivity.this, SafeModelSelectActivity.class);
                modelIntent.putExtra("configKey", "1");
                modelIntent.putExtra("id", deviceId);
                modelIntent.putExtra("keyName", modelName);
                modelIntent.putExtra("modelId", modelId);
                // Request code 132 is matched in onActivityResult, which takes the chosen id and
                // name from the modelSelect and modelName extras.
                startActivityForResult(modelIntent, 132);
                break;
            case R.id.rl_repeat_time:
                Intent i = new Intent(ModelBindActivity.this, ReapetTimeActivity.class);
                if (week.length() == 7) {
                    i.putExtra("repeatTime", week);
                }
                // The result arrives under 1012 and sets the repeat text and week.
                startActivityForResult(i, 1012);
                break;
            case R.id.rl_time_set:
                setTime(timeSetTv);
                break;
            case R.id.tv_clear:
                ConfirmDialog confirmDialog1 = new ConfirmDialog(ModelBindActivity.this, new Callback() {
                    @Override
                    public void callback(int num) {
                // Callback value 1 is the sure button. Sending -1 as the delay marks the request
                // as a clear, both to the server and in callBackUiThread.
                if (num == 1){
                        sceneModeTriggerSet(modelId,-1,lockType);
                    }
                    }
                });
                confirmDialog1.setContent("确定清除场景联动设置？");
                confirmDialog1.setCancleBtn(R.string.cancel);
                confirmDialog1.setSureBtn(R.string.sure);
                confirmDialog1.setCancelable(false);
                confirmDialog1.show();
                break;
            case R.id.tv_sure:
                // Both an id and a shown name are required. A clear empties both, so a cleared
                // binding needs a new scene chosen before it can be saved.
                if (TextUtils.isEmpty(modelId)||modelSelectTv.getText().toString().isEmpty()){
                    ToastUtil.show(ModelBindActivity.this,"请选择情景模式");
                }else {
                    if (TextUtils.isEmpty(timeSetTv.getText().toString())){
                        ToastUtil.show(ModelBindActivity.this,"请设置缓冲时间");
                    }else{
                        // Seconds are recovered from the shown text rather than kept as a number,
                        // so each text form written by initView or the picker needs a matching
                        // branch below. Branches are chosen by suffix: "无需缓冲" gives 0, "秒钟后" means
                        // seconds, possibly after a minutes part, and a suffix equal to
                        // minute_later means whole minutes.
                        String timeSet = (String) timeSetTv.getText();
                        if ("无需缓冲".equals(timeSet)){
                            min = 0;
                        }else if (timeSet.substring(timeSet.length()-3,timeSet.length()).equals("秒钟后")){
                           String secondPart = timeSet.substring(0,timeSet.length()-3);
                           String minuteLater = getString(R.string.minute_later);
                           int minuteIndex = secondPart.indexOf(minuteLater);
                           // Example: "1"+minute_later+"30秒钟后" leaves "1"+minute_later+"30" once
                           // the suffix is dropped. minuteIndex is 1, so min = 60 * 1 + 30 = 90.
                           if (minuteIndex >= 0){
                               min = 60 * Integer.parseInt(secondPart.substring(0,minuteIndex))
                                       + Integer.parseInt(secondPart.substring(minuteIndex+minuteLater.length()));
                           }else {
                               min = Integer.parseInt(secondPart);
                           }
                        }else if (timeSet.substring(timeSet.length()-3,timeSet.length()).equals(getString(R.string.minute_later))){
                            min = 60 * Integer.parseInt(timeSet.substring(0,timeSet.length()-3));
                        }else if (timeSet.substring(timeSet.length()-7,timeSet.length()).equals("eslater")){
                            min = Integer.parseInt(timeSet.substring(0,timeSet.length()-12));
                        }else {
                            min = 60 * Integer.parseInt(timeSet.substring(0,timeSet.length()-10));
                        }
                        sceneModeTriggerSet(modelId,min,lockType);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the option list and shows a single-column picker. The choice is written into the
     * given text view with the later string appended. The exception is the no-buffer option, which
     * exists only at index 0 when isAdd0Time is set and is shown bare, so the confirm handler's
     * exact "无需缓冲" match finds it.
     */
    private void setTime(final TextView textView) {
        options1Items.clear();
        if (isAdd0Time){
            options1Items.add("无需缓冲");
        }
        options1Items.add("10秒钟");
        options1Items.add("30秒钟");
        options1Items.add(getString(R.string.time_1m));
        options1Items.add("2分钟");
        options1Items.add(getString(R.string.time_3m));
        options1Items.add(getString(R.string.time_5m));
        options1Items.add(getString(R.string.time_10m));
        options1Items.add(getString(R.string.time_15m));
        options1Items.add(getString(R.string.time_30m));
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                final String tx = options1Items.get(options1);
                textView.setVisibility(View.VISIBLE);
                if (isAdd0Time && options1 == 0){
                    textView.setText(tx);
                }else {
                    textView.setText(tx + getString(R.string.later));
                }

            }
        }).setTextColorCenter(Color.BLACK).build();
        pvOptions.setPicker(options1Items);//添加数据源
        pvOptions.show();
    }

    /**
     * Handles the codes sent by sceneModeTriggerSet: 71 for success and 72 for failure. No method
     * in this class sends 155, 156, 157, 161 or 162.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 71:
                // arg1 carries the validTimeAfter that was sent, so -1 identifies a clear and any
                // other value a save.
                int delay = msg.arg1;
                // A "关闭" EventBusEntity is posted before the binding event on both paths.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                SafeVoiceEntity.DataBean.ModeTriggerBean modeTriggerBean = new SafeVoiceEntity.DataBean.ModeTriggerBean();
                modeTriggerBean.setType(lockType);
               if (delay == -1){
                   ToastUtil.show(ModelBindActivity.this,"清除成功");
                    modelId = "";
                    modelName = "";
                    modelSelectTv.setText("");
                    timeSetTv.setText("");
                   modeTriggerBean.setModeId("");
                   modeTriggerBean.setModeName("");
                   modeTriggerBean.setValidTimeAfter(-1);
                   modeTriggerBean.setAutoCloseAfterTrigger("false");
                   // The cleared event carries an empty id and name, a -1 delay and "false"
                   // auto-close, and the type screen stores these as its new values.
                   EventBus.getDefault().post(new LockModellEvent(modeTriggerBean));
                }else {
                   ToastUtil.show(ModelBindActivity.this,"保存成功");
                   modeTriggerBean.setModeId(modelId);
                   modeTriggerBean.setModeName(modelName);
                   // Uses the field min rather than delay. For a save they are equal, because
                   // confirm sets min before sending.
                   modeTriggerBean.setValidTimeAfter(min);
                   modeTriggerBean.setAutoCloseAfterTrigger(cb_device_defence.isChecked()+"");
                   EventBus.getDefault().post(new LockModellEvent(modeTriggerBean));
                    // Finishes 1000 ms later through the base class's mHandler, and only after a
                    // save. A clear leaves the screen open with empty rows.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
                break;
            case 72:
                ToastUtil.show(ModelBindActivity.this, (String) msg.obj);
                break;
            case 156:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModelBindActivity.this, (String) msg.obj);
                break;
            case 155:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                final AddModelEntity addModelEntity = (AddModelEntity) msg.obj;
                // The delay and repeat texts are returned under result code 1012 only when
                // isModify is set; the screen finishes either way.
                if (isModify) {
                    Intent i = new Intent(ModelBindActivity.this, ModelDetailActivity.class);
                    i.putExtra("setTime", timeSetTv.getText());
                    i.putExtra("repeatTime", onceTimeTv.getText());
                    setResult(1012, i);
                }
                finish();
                break;
            case 157:
                TimeSetEntity timeSetEntity = (TimeSetEntity)msg.obj;
                List<TimeSetEntity.ObjEntity> objEntities = timeSetEntity.getObj();
                // Keeps the last entry whose model type equals modelType, since later matches
                // overwrite earlier ones.
                for ( int i = 0;i<objEntities.size();i++){
                    if (objEntities.get(i).getModelType().equals(modelType)){
                        mObjEntity = objEntities.get(i);
                    }
                }
                break;
            case 161:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                final AddModelEntity addModelEntity1 = (AddModelEntity) msg.obj;
                if (isModify) {
                    Intent i = new Intent(ModelBindActivity.this, ModelDetailActivity.class);
                    i.putExtra("setTime", timeSetTv.getText());
                    i.putExtra("repeatTime", onceTimeTv.getText());
                    setResult(1012, i);
                }
                finish();
                break;
            case 162:
                ToastUtil.show(ModelBindActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * Creates a new dialog on each call and shows it at once. Cases 155, 156 and 161 dismiss it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(ModelBindActivity.this);
        mLoadingDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 132:
                // A selection is taken only when modelSelect is non-blank. A cancelled screen
                // (null data) or a blank value keeps the current scene. modelName is read without
                // a check, so it must come with modelSelect.
                if (data != null && data.getExtras().get("modelSelect") != null && !TextUtils.isEmpty(data.getExtras().get("modelSelect").toString().trim())) {
                    modelId = data.getExtras().get("modelSelect").toString().trim();
                    modelName = data.getExtras().get("modelName").toString().trim();
                    modelSelectTv.setText(modelName);
                }
                break;
            case 1012:
                // A blank modelRepeat means a one-time schedule: the once_time text is shown and
                // week becomes all zeros. Otherwise the result must also contain week.
                if (data != null && data.getExtras().get("modelRepeat") != null) {
                    if (!TextUtils.isEmpty(data.getExtras().get("modelRepeat").toString().trim())) {
                        onceTimeTv.setText(data.getExtras().get("modelRepeat").toString().trim());
                        week = data.getExtras().get("week").toString().trim();
                    } else {
                        onceTimeTv.setText(getString(R.string.once_time));
                        week = "0000000";
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the binding to subset/sceneModeTrigger/set with the device fields, the given mode,
     * delay and type, and the checkbox state as a boolean. The reply is parsed with fastjson. Flag
     * 1 becomes message 71 with arg1 = validTimeAfter, any other flag becomes 72 with the server's
     * msg, and a request failure becomes 72 with the error text.
     */
    private void sceneModeTriggerSet( final String modeId,final int validTimeAfter,final String type){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String ,Object> requestParamsBody = new HashMap<>();
        requestParamsBody.put("deviceId",deviceId);
        requestParamsBody.put("deviceModel",deviceModel);
        // deviceType is not kept in a field but read from the intent on every request, so the
        // starting intent must contain it.
        requestParamsBody.put("deviceType",getIntent().getExtras().get("deviceType").toString());
        requestParamsBody.put("modeId",modeId);
        requestParamsBody.put("validTimeAfter",validTimeAfter);
        requestParamsBody.put("type",type);
        // The checkbox state is sent even when clearing, together with the -1 delay.
        requestParamsBody.put("autoCloseAfterTrigger",cb_device_defence.isChecked());
        netWorkUtil.requestPostByAsyBody("subset/sceneModeTrigger/set?", requestParamsBody,
                "{}",new NetWorkUtil.ReqCallBack(){
                    @Override
                    public void onSuccess(String result) {
                        Log.i("sceneModeTriggerSet","ShareDeviceActivity onSuccess()"+result);
                        BaseVersion5Entity deviceDetailEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                        if (1==deviceDetailEntity.getFlag()){
                            Message message = Message.obtain();
                            message.what = 71;
                            message.obj = deviceDetailEntity;
                            message.arg1 = validTimeAfter;
                            callBackUiThread(message);
                        }else{
                            Message message = Message.obtain();
                            message.what = 72;
                            message.obj = deviceDetailEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String e) {
                        Message message = Message.obtain();
                        message.what = 72;
                        message.obj = e;
                        callBackUiThread(message);
                    }
                });
    }
}
