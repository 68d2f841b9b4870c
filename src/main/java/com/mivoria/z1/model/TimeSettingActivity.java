/*
 * Lets the user create or edit a timed trigger for a home scene mode by choosing the mode, an hour
 * and minute, and either a one-off run or a weekly repeat, then sends it to the server. The
 * intent's "flag" extra picks add or edit; when editing, the entity in "mDatas" prefills the
 * screen and supplies the record id. The mode and the repeat days come back from sub-screens
 * through onActivityResult, and the time comes from an inline picker. The title bar's confirm
 * button sends the add or the update request, and its result is routed through callBackUiThread,
 * which dismisses the loading dialog and then closes the screen or shows a toast.
 */
package com.mivoria.z1.model;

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
import com.bigkoo.pickerview.TimePickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TimeSettingActivity extends BaseActivity {
    private TitleView mTitleView;
    private RelativeLayout modelSelectRl,repeatTimeRl,timeSetRl;
    private TextView onceTimeTv,timeSetTv,modelSelectTv;
    /**
     * Record being edited; it stays null when adding, which is what skips the prefill block in
     * initView.
     */
    private TimeSetEntity.DataBean mObjEntity;
    private boolean isModify;
    private LoadingDialog mLoadingDialog;
    /**
     * Server id of the edited record, sent as "id" by updateModelTime; only set when editing.
     */
    private String useId;
    /**
     * Mode code as a string, "1" to "4", matching the label order in the switch in initView; when
     * still null at submit time, both requests send "1".
     */
    private String modelType;
    /**
     * Seven-character day mask, Monday first, '1' marking a repeat day, for example "1010000" for
     * Monday and Wednesday; it stays empty until the prefill or a repeat selection fills it.
     */
    private String week="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        initView();
    }

    /**
     * Creates a fresh dialog on each call and shows it at once; each submit calls it before its
     * request, so the result handlers have a dialog to dismiss.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog( this );
        mLoadingDialog.show();
    }

    private void initView() {
        // Expects a boolean "flag" extra; the cast unboxes it, so a missing extra fails here, and
        // true also requires a "mDatas" entity.
        isModify = (boolean) getIntent().getExtras().get("flag");
        if(isModify){
            mObjEntity = (TimeSetEntity.DataBean)getIntent().getExtras().get("mDatas");
            useId = mObjEntity.getId().toString();
        }

        modelSelectRl = (RelativeLayout)findViewById(R.id.rl_model_select);
        repeatTimeRl = (RelativeLayout)findViewById(R.id.rl_repeat_time);
        onceTimeTv = (TextView)findViewById(R.id.tv_once_time);
        timeSetRl = (RelativeLayout)findViewById(R.id.rl_time_set);
        timeSetTv = (TextView)findViewById(R.id.tv_time_set);
        modelSelectTv = (TextView)findViewById(R.id.tv_model_select);
        mTitleView = (TitleView)findViewById(R.id.title_time_set);
        mTitleView.setHead(R.string.time_set);
        mTitleView.setHeadFuntionTxt(R.string.sure);
        // Only onFunction acts: confirm chooses update or add from isModify, so the same screen
        // serves both flows.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                if(isModify){
                    updateModelTime();
                }else{
                    addModelTime();
                }

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        modelSelectRl.setOnClickListener(this);
        repeatTimeRl.setOnClickListener(this);
        timeSetRl.setOnClickListener(this);


        // Prefill from the edited record: the time text, the mode label from its code, and for
        // repeating entries the day labels plus the week mask.
        if(mObjEntity!=null){
            timeSetTv.setText(mObjEntity.getExecTime().toString());
            modelType = mObjEntity.getModelType().toString();
            switch (modelType){
                case "1":
                    modelSelectTv.setText("回家模式");
                    break;
                case "2":
                    modelSelectTv.setText("离家模式");
                    break;
                case "3":
                    modelSelectTv.setText("睡眠模式");
                    break;
                case "4":
                    modelSelectTv.setText("起床模式");
                    break;
                default:
                    break;
            }
            // Only onceFlag 0 builds the day text; for other values onceTimeTv keeps its layout
            // text, which decides onceFlag at submit time.
            if(mObjEntity.getOnceFlag() == 0){
                String who="";
                // Each weekday appends exactly one mask character in Monday-to-Sunday order, so
                // the mask always ends up seven long; for example days 1 and 3 set give "1010000"
                // and the label "周一  周三  ".
                if(mObjEntity.getWeekNum1().equals("1")){
                    who+="周一"+"  ";
                    week = week +"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum2().equals("1")){
                    who+="周二"+"  ";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum3().equals("1")){
                    who+="周三"+"  ";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum4().equals("1")){
                    who+="周四"+"  ";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum5().equals("1")){
                    who+="周五"+"  ";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum6().equals("1")){
                    who+="周六"+"  ";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                if(mObjEntity.getWeekNum7().equals("1")){
                    who+="周天";
                    week = week+"1";
                }else{
                    week = week+"0";
                }
                onceTimeTv.setText(who);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_model_select:
                Intent intent1 = new Intent(TimeSettingActivity.this,ModelSelectActivity.class);
                intent1.putExtra("modelNow",modelSelectTv.getText().toString().trim());
                // Request code 132 is matched in onActivityResult; the current label is passed so
                // the picker can show the selection.
                startActivityForResult(intent1,132);
                break;
            case R.id.rl_repeat_time:
                Intent intent = new Intent(TimeSettingActivity.this,ReapetTimeActivity.class);
                // The mask is forwarded only when it is complete; that holds after a prefill or a
                // repeat selection and fails while it is still empty.
                if(week.length() == 7){
                    intent.putExtra("repeatTime",week);
                }
                startActivityForResult(intent,1012);
                break;
            case R.id.rl_time_set:
                setTime(timeSetTv);
                break;
            default:
                break;
        }
    }

    /**
     * The picker shows only the hour and minute columns, starts at the current time, and writes
     * the chosen value into the given view as HH:mm.
     */
    private void setTime(final TextView textView) {
        TimePickerView pvTime;
        pvTime = new TimePickerView.Builder( this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date));
            }
        } )
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("","","","点","分","")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否显示标签
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Formats with zero-padded 24-hour fields, so 7:05 PM becomes "19:05"; this string is sent
     * unchanged as execTime.
     */
    private String getTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Codes 155 and 156 are the success and failure results of adding, and 161 and 162 those of
     * updating. Success closes the screen; failure shows the server's message or the transport
     * error and leaves the screen open so the user can retry.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what){
            case 155:
                if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                this.finish();
                AddModelEntity mAddModelBean = (AddModelEntity) msg.obj;
                break;
            case 156:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;
            case 161:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                this.finish();
                AddModelEntity mAddModelBean1 = (AddModelEntity) msg.obj;
                break;
            case 162:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the edit request from the current screen state; a one-off entry sends onceFlag 1
     * without a week, and a repeating one sends onceFlag 0 with the mask.
     */
    private void updateModelTime() {
        initLoadDialog();//初始化load dialog
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> opts = new HashMap<>();
        opts.put("id",useId);
        if(modelType!=null){
            opts.put("modelType",modelType);// 1:回家模式  2：离家模式 3:睡眠模式 4:起床模式
        }else{
            opts.put("modelType","1");// 1:回家模式  2：离家模式 3:睡眠模式 4:起床模式
        }
        opts.put("execTime",timeSetTv.getText().toString());
        // One-off is detected by comparing the shown text with the once_time string resource, so
        // the label text doubles as the mode flag.
        if(onceTimeTv.getText().toString().equals(getString(R.string.once_time))){
            opts.put("onceFlag","1");
        }else{
            opts.put("week",week);
            opts.put("onceFlag","0");
        }
        // Uses a different request helper and path than adding; the parsed flag 1 means success,
        // and any other value carries an error message in msg.
        instans.requestPostByAsynew("a2/model/updateModelTime?", opts, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i( "updateModelTime", "ShareDeviceActivity onSuccess()" + result );
                AddModelEntity bean = JSON.parseObject(result, AddModelEntity.class);
                if (1 == bean.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 161;
                    msg.obj = bean;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 162;
                    msg.obj = bean.getMsg();
                    callBackUiThread(msg);

                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 162;
                msg.obj = error;
                callBackUiThread(msg);
            }
        } );
    }

    /**
     * Same parameters as updateModelTime without "id"; its results map to codes 155 and 156.
     */
    private void addModelTime() {
        initLoadDialog();//初始化load dialog
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> opts = new HashMap<>();
        if(modelType!=null){
            opts.put("modelType",modelType);// 1:回家模式  2：离家模式 3:睡眠模式 4:起床模式
        }else{
            opts.put("modelType","1");// 1:回家模式  2：离家模式 3:睡眠模式 4:起床模式
        }
        opts.put("execTime",timeSetTv.getText().toString());
        // After a repeat selection clears all days, the label is once_time and the mask "0000000",
        // so this branch sends onceFlag 1 and drops the mask.
        if(onceTimeTv.getText().toString().equals(getString(R.string.once_time))){
            opts.put("onceFlag","1");
        }else{
            opts.put("week",week);
            opts.put("onceFlag","0");
        }
        instans.requestPostByAsynewApi("scene/houseScene/addModelTime?", opts, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i( "addModelTime", "ShareDeviceActivity onSuccess()" + result );
                AddModelEntity bean = JSON.parseObject(result, AddModelEntity.class);
                if (1 == bean.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 155;
                    msg.obj = bean;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 156;
                    msg.obj = bean.getMsg();
                    callBackUiThread(msg);

                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 156;
                msg.obj = error;
                callBackUiThread(msg);
            }
        } );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, or without the expected extra, leave the screen unchanged.
        switch (requestCode) {
            case 132:
                if(data!=null&&data.getExtras().get("modelSelect")!=null){
                    modelSelectTv.setText(data.getExtras().get("modelSelect").toString().trim());
                    // Maps the returned label back to its code; an unrecognised label is still
                    // shown but leaves modelType as it was.
                    switch (data.getExtras().get("modelSelect").toString().trim()){
                        case "回家模式":
                            modelType = "1";
                            break;
                        case "离家模式":
                            modelType = "2";
                            break;
                        case "睡眠模式":
                            modelType = "3";
                            break;
                        case "起床模式":
                            modelType = "4";
                            break;
                            default:
                                break;
                    }

                }
                break;
            case 1012:
                if(data!=null&&data.getExtras().get("modelRepeat")!=null){
                    // A non-empty day description means repeating, and the mask comes from the
                    // separate "week" extra; an empty one switches to one-off with every day
                    // cleared.
                    if(!TextUtils.isEmpty(data.getExtras().get("modelRepeat").toString().trim())){
                        onceTimeTv.setText(data.getExtras().get("modelRepeat").toString().trim());
                        week = data.getExtras().get("week").toString().trim();
                    }else{
                        onceTimeTv.setText(R.string.once_time);
                        week = "0000000";
                    }
                }
                break;
            default:
                break;

        }
    }
}
