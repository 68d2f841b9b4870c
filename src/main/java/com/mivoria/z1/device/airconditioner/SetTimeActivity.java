/*
 * Edits one timer entry, made up of a start time, an end time and the weekly repeat days,
 * prefilled from intent extras. Changing a day toggle or picking a time sets isUpadate and
 * highlights the save text in the title. Pressing save rebuilds the seven-character week mask,
 * posts the values to "zidevice/updateTimerSwitch?", and routes the outcome through
 * callBackUiThread with code 38 for success and 39 for failure. On success, after one second the
 * edited values go back to the caller with result code 1004 and the screen finishes.
 */
package com.mivoria.z1.device.airconditioner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.TimeEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description：选择定时时间界面
 */
public class SetTimeActivity extends BaseActivity {

    private ToggleButton mondayTog;
    private ToggleButton tuesdayTog;
    private ToggleButton wednesdayTog;
    private ToggleButton thursdayTog;
    private ToggleButton fridayTog;
    private ToggleButton saturdayTog;
    private ToggleButton sundayTog;
    private String ziId;
    private String id;
    private RelativeLayout startTime;
    private RelativeLayout endTime;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TitleView mTitleView;
    /**
     * Save gate: it stays false until a day or time changes, so pressing save on an untouched
     * screen sends nothing.
     */
    private boolean isUpadate = false;
    /**
     * Monday-to-Sunday mask of '1'/'0'. It is rebuilt on every save and returned to the caller on
     * success.
     */
    private String repeatWeek = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time);
        initView();
        initListner();
    }

    private void initView() {
        ziId = getIntent().getExtras().get("ziId").toString();
        // Server-side identifier of the timer being edited; it is sent in the request and echoed
        // back in the result.
        id = getIntent().getExtras().get("id").toString();
        mondayTog = (ToggleButton) findViewById(R.id.tog_btn_monday);
        tuesdayTog = (ToggleButton) findViewById(R.id.tog_btn_tuesday);
        wednesdayTog = (ToggleButton) findViewById(R.id.tog_btn_wednesday);
        thursdayTog = (ToggleButton) findViewById(R.id.tog_btn_thursday);
        fridayTog = (ToggleButton) findViewById(R.id.tog_btn_friday);
        saturdayTog = (ToggleButton) findViewById(R.id.tog_btn_saturday);
        sundayTog = (ToggleButton) findViewById(R.id.tog_btn_sunday);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        startTime = (RelativeLayout) findViewById(R.id.rl_top);
        endTime = (RelativeLayout) findViewById(R.id.rl_time_close);
        mTitleView = (TitleView) findViewById(R.id.title_time_save);
        mTitleView.setHead(R.string.time_reserve);
        mTitleView.setHeadFuntionTxt(R.string.save);
        // The save text starts in its inactive colour and switches once the user changes
        // something.
        mTitleView.setHeadFuntionTxtColor(false);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The request is only sent after a change has marked the screen dirty.
                if (isUpadate) {
                    updateTimerSwitch();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        startTimeTv.setText(getIntent().getExtras().get("startTime").toString());
        endTimeTv.setText(getIntent().getExtras().get("endTime").toString());

        // The expected format is seven characters, Monday first, with '1' for checked; e.g.
        // "1010100" checks Monday, Wednesday and Friday. A non-blank string shorter than seven
        // characters throws StringIndexOutOfBoundsException. Any character other than '1' leaves
        // that toggle as the layout set it.
        String week = getIntent().getExtras().get("week").toString();
        if (!week.trim().equals("")) {
            if (week.substring(0, 1).equals("1")) {
                mondayTog.setChecked(true);
            }
            if (week.substring(1, 2).equals("1")) {
                tuesdayTog.setChecked(true);
            }
            if (week.substring(2, 3).equals("1")) {
                wednesdayTog.setChecked(true);
            }
            if (week.substring(3, 4).equals("1")) {
                thursdayTog.setChecked(true);
            }
            if (week.substring(4, 5).equals("1")) {
                fridayTog.setChecked(true);
            }
            if (week.substring(5, 6).equals("1")) {
                saturdayTog.setChecked(true);
            }
            if (week.substring(6, 7).equals("1")) {
                sundayTog.setChecked(true);
            }
        }
    }

    /**
     * 更新时间开关
     */
    private void updateTimerSwitch() {
        // The mask must be recomputed from the current toggles before the request map is built.
        setRepeatWeek();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId",ziId);
        // The device type and flag are fixed here, whatever screen opened this one.
        map.put("deviceType", "001");
        map.put("id",id);
        map.put("flag", "1");
        map.put("timeOn",startTimeTv.getText().toString());
        map.put("timeOff",endTimeTv.getText().toString());
        // setRepeatWeek appends exactly one character per day, so the mask always has length seven
        // and "week" is always added.
        if(repeatWeek.length()==7){
            map.put("week",repeatWeek);
        }else{
            ToastUtil.show(SetTimeActivity.this, "重复时间有误");
        }
        mNetWorkUtil.requestPostByAsynew("zidevice/updateTimerSwitch?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("devTAG","ShareDeviceActivity onSuccess()" + s);
                // The parsed entity travels in msg.obj, but the success branch of callBackUiThread
                // reads only the code.
                TimeEntity entity = JSON.parseObject(s, TimeEntity.class);
                Message msg = Message.obtain();
                msg.what = 38;
                msg.obj = entity;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 39;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * 设置重复周期
     * 功能描述：顺序为周一到周日，选中为1，未选中为0
     */
    private void setRepeatWeek() {
        // The mask is reset first so repeated saves do not keep appending. E.g. with only Monday
        // and Sunday checked, the result is "1000001".
        repeatWeek = "";
        if (mondayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (tuesdayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (wednesdayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (thursdayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (fridayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (saturdayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
        if (sundayTog.isChecked()) {
            repeatWeek += "1";
        } else {
            repeatWeek += "0";
        }
    }

    /**
     * This activity's onClick handles every view registered here.
     */
    private void initListner() {
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        mondayTog.setOnClickListener(this);
        tuesdayTog.setOnClickListener(this);
        wednesdayTog.setOnClickListener(this);
        thursdayTog.setOnClickListener(this);
        fridayTog.setOnClickListener(this);
        saturdayTog.setOnClickListener(this);
        sundayTog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top:
                setTime(startTimeTv);
                break;
            case R.id.rl_time_close:
                setTime(endTimeTv);
                break;
            case R.id.tog_btn_monday:
            case R.id.tog_btn_tuesday:
            case R.id.tog_btn_wednesday:
            case R.id.tog_btn_thursday:
            case R.id.tog_btn_friday:
            case R.id.tog_btn_saturday:
            case R.id.tog_btn_sunday:
                // A ToggleButton flips its own checked state on click, so this branch only marks
                // the screen dirty and lights the save text.
                isUpadate = true;
                mTitleView.setHeadFuntionTxtColor(true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置定时时间选择器
     */
    private void setTime(TextView textView) {
        // The boolean array enables only the hour and minute columns of the picker, which matches
        // the labels set next. The chosen time replaces the text of whichever view was passed in.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date));
                isUpadate = true;
                mTitleView.setHeadFuntionTxtColor(true);
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xffffff) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        // The picker opens at the current clock time, not at the time already shown in the text
        // view.
        pvTime.setDate(Calendar.getInstance());

        pvTime.show();
    }

    private String getTime(Date date) {
        // The 24-hour pattern writes 7:05 PM as "19:05"; this same text is later sent as timeOn or
        // timeOff.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 38:
                ToastUtil.show(this, "保存成功");

                // The result is delayed by one second after the success toast, using the handler
                // inherited from BaseActivity.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SetTimeActivity.this, SwitcherTimeActivity.class);
                        // "timePosition" is echoed back unchanged. The cast requires it to have
                        // been passed as an Integer, and a missing extra throws
                        // NullPointerException at this point.
                        intent.putExtra("timePosition",(int)getIntent().getExtras().get("timePosition"));
                        intent.putExtra("startTime", startTimeTv.getText().toString());
                        intent.putExtra("endTime", endTimeTv.getText().toString());
                        intent.putExtra("week", repeatWeek);
                        intent.putExtra("id", id);
                        SetTimeActivity.this.setResult(1004, intent);
                        finish();
                    }
                }, 1000);

                break;
            case 39:
                // On failure the screen stays open with the edited values, so the user can press
                // save again.
                ToastUtil.show(this, "保存失败");
                break;
        }
    }
}
