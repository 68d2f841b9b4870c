/*
 * Shows the two scene-linkage rows of a lock, one for unlocking and one for locking, each with its
 * own scene id, name, delay and auto-close flag taken from intent extras. Tapping a row starts
 * ModelBindActivity with that row's values and the matching lockType. Saved or cleared bindings
 * come back as a LockModellEvent through onEventMainThread, which updates that row's fields and
 * label, so the next tap passes the new values.
 */
package com.mivoria.z1.version5.model;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity5.LockModellEvent;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

public class ModelBindTypeActivity extends BaseActivity {
    private RelativeLayout unlockRl;
    private RelativeLayout lockRl;
    private TextView unlockTv;
    private TextView lockTv;
    private TitleView mTitleView;
    /**
     * Fields without a lock prefix belong to the unlock row; the lock-prefixed fields belong to
     * the lock row.
     */
    private String modelId = "";
    private String modelName = "";
    private String deviceId = "";
    private String autoCloseAfterTrigger = "false";
    private String deviceModel = "0";
    private int modelDelay = -1;
    private String lockModelId = "";
    private String lockModelName = "";
    private int lockModelDelay = -1;
    private String lockAutoCloseAfterTrigger = "false";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_bind_type);
        initView();
    }

    /**
     * The event's type picks the row: only "unlock" updates the unlock fields, and every other
     * type, including "lock", updates the lock fields. The id, name, delay and flag are all
     * replaced, including the empty and -1 values of a clear.
     */
    public void onEventMainThread(LockModellEvent lockModellEvent) {
        Log.i("LockModellEvent", JSON.toJSONString(lockModellEvent));
        SafeVoiceEntity.DataBean.ModeTriggerBean modeTriggerBean = lockModellEvent.getMsg();
        if (modeTriggerBean.getType().equals("unlock")){
            modelId = modeTriggerBean.getModeId();
            modelName = modeTriggerBean.getModeName();
            modelDelay = modeTriggerBean.getValidTimeAfter();
            autoCloseAfterTrigger = modeTriggerBean.getAutoCloseAfterTrigger();
            unlockTv.setText(modelName);
        }else{
            lockModelId = modeTriggerBean.getModeId();
            lockModelName = modeTriggerBean.getModeName();
            lockModelDelay = modeTriggerBean.getValidTimeAfter();
            lockAutoCloseAfterTrigger = modeTriggerBean.getAutoCloseAfterTrigger();
            lockTv.setText(lockModelName);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * modelId, modelName, modelDelay, lockModelId, lockModelName, lockModelDelay and deviceId are
     * read without null checks, so the caller must supply all of them. The two delays must be int
     * extras for the casts to unbox. The two auto-close flags and deviceModel are optional.
     */
    private void initView() {
        if (getIntent().getExtras().get("autoCloseAfterTrigger") != null){
            autoCloseAfterTrigger = getIntent().getExtras().get("autoCloseAfterTrigger").toString();
        }
        if (getIntent().getExtras().get("lockAutoCloseAfterTrigger") != null){
            lockAutoCloseAfterTrigger = getIntent().getExtras().get("lockAutoCloseAfterTrigger").toString();
        }
        if (getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        modelId = getIntent().getExtras().get("modelId").toString();
        modelName = getIntent().getExtras().get("modelName").toString();
        modelDelay = (int)getIntent().getExtras().get("modelDelay");
        lockModelId = getIntent().getExtras().get("lockModelId").toString();
        lockModelName = getIntent().getExtras().get("lockModelName").toString();
        lockModelDelay = (int)getIntent().getExtras().get("lockModelDelay");
        deviceId = getIntent().getExtras().get("deviceId").toString();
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
        unlockRl = (RelativeLayout) findViewById(R.id.rl_unlock);
        lockRl = (RelativeLayout) findViewById(R.id.rl_lock);
        lockTv = (TextView) findViewById(R.id.tv_lock);
        unlockTv = (TextView) findViewById(R.id.tv_unlock);
        unlockRl.setOnClickListener(this);
        lockRl.setOnClickListener(this);
        lockTv.setText(lockModelName);
        unlockTv.setText(modelName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The lock row forwards the deviceType extra this screen received, so that extra must
            // be present before the row is tapped. The unlock row always sends "023" instead.
            case R.id.rl_lock:
                Intent modelIntent = new Intent(ModelBindTypeActivity.this, ModelBindActivity.class);
                modelIntent.putExtra("apModel",getIntent().getStringExtra("apModel"));
                modelIntent.putExtra("modelId", lockModelId);
                modelIntent.putExtra("modelDelay", lockModelDelay);
                modelIntent.putExtra("modelName", lockModelName);
                modelIntent.putExtra("deviceId", deviceId);
                modelIntent.putExtra("deviceType",getIntent().getExtras().get("deviceType").toString());
                modelIntent.putExtra("lockType","lock");
                modelIntent.putExtra("deviceModel", deviceModel);
                modelIntent.putExtra("autoCloseAfterTrigger", lockAutoCloseAfterTrigger);
                // Both rows use request code 1012. The edited values come back through
                // onEventMainThread, not through the activity result.
                startActivityForResult(modelIntent, 1012);
                break;
            case R.id.rl_unlock:
                Intent modelIntent1 = new Intent(ModelBindTypeActivity.this, ModelBindActivity.class);
                modelIntent1.putExtra("apModel",getIntent().getStringExtra("apModel"));
                modelIntent1.putExtra("modelId", modelId);
                modelIntent1.putExtra("modelDelay", modelDelay);
                modelIntent1.putExtra("modelName", modelName);
                modelIntent1.putExtra("deviceId", deviceId);
                modelIntent1.putExtra("deviceType","023");
                modelIntent1.putExtra("lockType","unlock");
                modelIntent1.putExtra("deviceModel", deviceModel);
                modelIntent1.putExtra("autoCloseAfterTrigger", autoCloseAfterTrigger);
                startActivityForResult(modelIntent1, 1012);
                break;
        }
    }

    /**
     * Shows the message text for codes 72 and 162; no method in this class sends either code.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 72:
                ToastUtil.show(ModelBindTypeActivity.this, (String) msg.obj);
                break;
            case 162:
                ToastUtil.show(ModelBindTypeActivity.this, (String) msg.obj);
                break;
        }
    }


    /**
     * No field or view changes here; the rows are refreshed only by onEventMainThread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1012:
                if (data != null && data.getExtras().get("modelRepeat") != null) {
                    TextUtils.isEmpty(data.getExtras().get("modelRepeat").toString().trim());
                }
                break;
            default:
                break;
        }

    }
}
