/*
 * Lets the user set an execution time and a weekly repeat pattern for one entry of a house and
 * saves it to the server. On creation it reads model and houseId from the launching intent, binds
 * the rows, then loads existing times and fills the screen from the entry that matches. The rows
 * open a repeat picker, whose result arrives in onActivityResult, or an hour and minute picker.
 * The title's function button sends an update or an add request, and every network callback is
 * routed by message code through callBackUiThread. The week field is a seven-character day-flag
 * string shared by loading, picking and saving.
 */
package com.mivoria.z1.homemanage;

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
import com.mivoria.z1.model.ReapetTimeActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeSetting4Activity extends BaseActivity {
    private TitleView mTitleView;
    private RelativeLayout modelSelectRl, repeatTimeRl, timeSetRl;
    private TextView onceTimeTv, timeSetTv;
    /**
     * Set to true only in onFunction. When true, closing the screen returns setTime and repeatTime
     * to the caller with result code 1012.
     */
    private boolean isModify = false;

    private String useId,houseId;
    /**
     * Created by initLoadDialog before an add or update request. Each result branch dismisses it
     * if it is showing; the load request never shows it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds one '1' or '0' per day, Monday first and Sunday last. For example, Monday plus Friday
     * gives "1000100". It stays empty until setViewDate or the repeat picker fills it.
     */
    private String week = "";
    /**
     * String form of model at first; setViewDate may replace it with the loaded entry's type. It
     * is used for matching loaded entries and is sent with saves.
     */
    private String modelType;
    private int model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting4);
        initView();

    }
    /**
     * Same exit path as the title's back button, so both routes return the same result.
     */
    @Override
    public void onBackPressed() {
        if (isModify) {
            Intent intent = new Intent(TimeSetting4Activity.this, ModelDetailActivity.class);
            intent.putExtra("setTime", timeSetTv.getText());
            intent.putExtra("repeatTime", onceTimeTv.getText());
            setResult(1012, intent);
        }
        finish();
    }

    private void initView() {
        // The extras must hold "model" as an Integer and a "houseId". The cast and toString throw
        // if either is missing or of another type.
        model=(int)getIntent().getExtras().get("model");
        modelType=String.valueOf(model);
        houseId=getIntent().getExtras().get("houseId").toString();
        mTitleView = (TitleView) findViewById(R.id.title_time_set);
        mTitleView.setHead(R.string.set_time);
        mTitleView.setHeadFuntionTxt(R.string.ok);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                if (isModify) {
                    Intent intent = new Intent(TimeSetting4Activity.this, ModelDetailActivity.class);
                    intent.putExtra("setTime", timeSetTv.getText());
                    intent.putExtra("repeatTime", onceTimeTv.getText());
                    setResult(1012, intent);
                }
                finish();
            }

            @Override
            public void onFunction() {
                isModify=true;
                if (((boolean)getIntent().getExtras().get("isAdd")) == true&&!TextUtils.isEmpty(getIntent().getExtras().get("modelId").toString())){
                    updateModelTime();
                }else {
                    addModelTime();
                }

            }

            @Override
            public void onFunctionText() {

            }
        });
        modelSelectRl = (RelativeLayout) findViewById(R.id.rl_model_select);
        repeatTimeRl = (RelativeLayout) findViewById(R.id.rl_repeat_time);
        onceTimeTv = (TextView) findViewById(R.id.tv_once_time);
        timeSetRl = (RelativeLayout) findViewById(R.id.rl_time_set);
        timeSetTv = (TextView) findViewById(R.id.tv_time_set);

        modelSelectRl.setOnClickListener(this); // 场景类型
        repeatTimeRl.setOnClickListener(this); // 重复时间
        timeSetRl.setOnClickListener(this); // 时间设置
        // Runs after the views are bound, because its result is written into timeSetTv and
        // onceTimeTv.
        selectModelTime();
    }

    /**
     * The last loaded entry that matched both the type and "nullmodelId". It stays null when none
     * matches, and setViewDate then changes nothing.
     */
    private TimeSetEntity.DataBean mObjEntity;
    /**
     * Copies the exec time and type onto the screen. When onceFlag is 0 it builds the label by
     * joining the day names and appends one flag per day to week. Because week starts empty, one
     * call leaves it exactly seven characters long.
     */
    public void setViewDate(TimeSetEntity.DataBean objEntity){
        if(objEntity!=null) {
            timeSetTv.setText(objEntity.getExecTime().toString());
            modelType=objEntity.getModelType().toString();
            if (objEntity.getOnceFlag() == 0) {
                String weekstr = "";
                // Each day adds its name only when its flag equals "1". For example, flags
                // 1,0,0,0,1,0,0 show the Monday and Friday names and append "1000100".
                if (objEntity.getWeekNum1().equals("1")) {
                    weekstr += getString(R.string.Monday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum2().equals("1")) {
                    weekstr += getString(R.string.Tuesday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum3().equals("1")) {
                    weekstr += getString(R.string.Wednesday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum4().equals("1")) {
                    weekstr += getString(R.string.Thursday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum5().equals("1")) {
                    weekstr += getString(R.string.Friday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum6().equals("1")) {
                    weekstr += getString(R.string.Saturday);
                    week += "1";
                } else {
                    week += "0";
                }
                if (objEntity.getWeekNum7().equals("1")) {
                    weekstr += getString(R.string.Sunday);
                    week += "1";
                } else {
                    week += "0";
                }
                onceTimeTv.setText(weekstr);
            } else {
                onceTimeTv.setText(getString(R.string.once_time));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_model_select:
                // The type row is clickable but has no action.
                break;
            case R.id.rl_repeat_time:
                Intent intent = new Intent(this, ReapetTimeActivity.class);
                // The current pattern is passed only when it is a full seven characters, so the
                // picker gets no preset before any pattern is known.
                if (week.length() == 7) {
                    intent.putExtra("repeatTime", week);
                }
                // Request code 1012 is the one onActivityResult checks.
                startActivityForResult(intent, 1012);
                break;
            case R.id.rl_time_set:
                setTime(timeSetTv);
                break;
        }
    }

    /**
     * The type array enables only the fourth and fifth picker columns, which are hour and minute.
     * The chosen time is written as HH:mm; for example, 7:05 becomes "07:05".
     */
    private void setTime(final TextView textView) {
        TimePickerView p = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date));
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", getString(R.string.hour), getString(R.string.Minute), "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();
        // The picker opens at the current clock time, not at the time already shown.
        Calendar calendar = Calendar.getInstance();
        p.setDate(calendar);
        p.show();
    }

    private String getTime(Date date) {
        // A new formatter is built per call and uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 155:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AddModelEntity addModelEntity = (AddModelEntity) msg.obj;
               // The edited texts go back only when isModify is set; either way the screen closes
               // after a successful add.
               if (this.isModify) {
                    Intent intent = new Intent(this, ModelDetailActivity.class);
                    intent.putExtra("setTime", timeSetTv.getText());
                    intent.putExtra("repeatTime", onceTimeTv.getText());
                    setResult(1012, intent);
                }
                finish();

                break;
            case 156:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // On failure the server message or error text is shown and the screen stays open,
                // so the user can retry.
                ToastUtil.show(this, (String) msg.obj);

                break;
            case 161:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AddModelEntity addModelEntity2 = (AddModelEntity) msg.obj;
               // Same exit as a successful add, reached after an update.
               if (this.isModify) {
                    Intent intent = new Intent(this, ModelDetailActivity.class);
                    intent.putExtra("setTime", timeSetTv.getText());
                    intent.putExtra("repeatTime", onceTimeTv.getText());
                    setResult(1012, intent);
                }
                finish();

                break;
            case 162:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 157:
                TimeSetEntity timeSetEntity= (TimeSetEntity) msg.obj;
                List<TimeSetEntity.DataBean> dataBeans=timeSetEntity.getData();
                // The loop does not stop at the first match, so a later entry with the same type
                // and id replaces an earlier one.
                for (int i = 0; i <dataBeans.size() ; i++) {
                    if(dataBeans.get(i).getModelType().equals(modelType)){
                        if(dataBeans.get(i).getModelId().equals(getIntent().getExtras().get("nullmodelId").toString())){
                            mObjEntity=dataBeans.get(i);
                        }

                    }
                }
                setViewDate(mObjEntity);
                break;
            case 158:

                // A failed load is ignored; the fields keep their empty defaults and the user
                // fills them in.
                break;
            case 222:
                // The Boolean unboxing throws if "isAdd" is missing.
                if ((Boolean) getIntent().getExtras().get("isAdd")==true){
                    updateModelTime();
                }else {
                    addModelTime();
                }
                break;
        }
    }

    /**
     * Sends the edited id from "modelId", the type (falling back to "1" when modelType is null),
     * the time text and the repeat flags. The post goes to a2/model/updateModelTime through
     * requestPostByAsynew. Response flag 1 posts code 161 and anything else posts 162, as does a
     * transport failure.
     */
    public void updateModelTime() {
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getExtras().get("modelId").toString());
        if (modelType!=null) {
            map.put("modelType", modelType);
        } else {
            map.put("modelType", "1");
        }
        map.put("execTime", timeSetTv.getText().toString());
        // The once label maps to onceFlag "1". Here no week is sent, while addModelTime sends
        // "0000000" in this case.
        if (onceTimeTv.getText().toString().equals(getString(R.string.once_time))) {
            map.put("onceFlag", "1");
        } else {
            map.put("week", week);
            // A pattern with no days set counts as once; for example, clearing every day in the
            // picker gives "0000000" and onceFlag "1".
            if (week.equals("0000000")) {
                map.put("onceFlag", "1");
            } else {
                map.put("onceFlag", "0");
            }
        }


        map.put("houseId", houseId);
        mNetWorkUtil.requestPostByAsynew("a2/model/updateModelTime?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity user = JSON.parseObject(result, AddModelEntity.class);
                if (1 == user.getFlag()) {
                    //处理成功
                    Message msg = Message.obtain();
                    msg.what = 161;
                    msg.obj = user;
                    callBackUiThread(msg);
                } else {
                    //处理失败
                    Message msg = Message.obtain();
                    msg.what = 162;
                    msg.obj = user.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 162;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Each call makes a new dialog and overwrites the reference, so only the newest one is
     * dismissed by the result branches.
     */
    private void initLoadDialog() {

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();

    }

    /**
     * Rejects an empty time with a toast before any dialog or request. The id comes from
     * "nullmodelId" rather than "modelId", and the post goes to scene/houseScene/addModelTime
     * through requestPostByAsynewApi. Flag 1 posts code 155 and anything else posts 156.
     */
    public void addModelTime() {
        if(timeSetTv.getText().toString().isEmpty()){
            ToastUtil.show(this,"时间设置不能为空");
            return;
        }
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("modelId", getIntent().getExtras().get("nullmodelId").toString());
        if (modelType!=null) {
            map.put("modelType", modelType);
        } else {
            map.put("modelType", "1");
        }
        map.put("execTime", timeSetTv.getText().toString());
        if (onceTimeTv.getText().toString().equals(getString(R.string.once_time))) {
            map.put("onceFlag", "1");
            // A one-off time always sends an explicit all-zero week together with onceFlag "1".
            map.put("week", "0000000");
        } else {
            map.put("week", week);
            if (week.equals("0000000")) {
                map.put("onceFlag", "1");
            } else {
                map.put("onceFlag", "0");
            }
        }


        map.put("houseId", houseId);
        mNetWorkUtil.requestPostByAsynewApi("scene/houseScene/addModelTime?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity user = JSON.parseObject(result, AddModelEntity.class);
                if (1 == user.getFlag()) {
                    //处理成功
                    Message msg = Message.obtain();
                    msg.what = 155;
                    msg.obj = user;
                    callBackUiThread(msg);
                } else {
                    //处理失败
                    Message msg = Message.obtain();
                    msg.what = 156;
                    msg.obj = user.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 156;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Only request 1012 with data is handled, and resultCode is not checked. A non-blank
     * "modelRepeat" label is shown and week is taken from the "week" extra. A blank label means no
     * day was chosen, so the screen shows once and week becomes "0000000". When "modelRepeat" is
     * absent, nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1012 && data != null) {
            if (data.getExtras().get("modelRepeat") != null) {
                if (!TextUtils.isEmpty(data.getExtras().get("modelRepeat").toString().trim())) {
                    onceTimeTv.setText(data.getExtras().get("modelRepeat").toString().trim());
                    week = data.getExtras().get("week").toString().trim();
                } else {
                    onceTimeTv.setText(getString(R.string.once_time));
                    week = "0000000";
                }
            }
        }

    }
    /**
     * Fetches the house's times for the type given by model, not by the modelType field. Flag 1
     * posts code 157 with the parsed entity; a bad flag or a transport failure posts code 158,
     * which is ignored.
     */
    private void selectModelTime() {

        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("modelType", String.valueOf(model));
        mNetWorkUtil.requestGetByAsy("scene/houseScene/selectModelTime?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity user = JSON.parseObject(result, TimeSetEntity.class);
                if (1 == user.getFlag()) {
                    //处理成功
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = user;
                    callBackUiThread(msg);
                } else {
                    //处理失败
                    Message msg = Message.obtain();
                    msg.what = 158;
                    msg.obj = user.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
}
