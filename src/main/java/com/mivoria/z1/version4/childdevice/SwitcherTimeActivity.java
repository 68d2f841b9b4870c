/*
 * Shows a device's weekly timers in a list and sets a one-off countdown. onCreate reads ziId, id
 * and an optional deviceType, then selectTimer loads the list. Adding, switching and the countdown
 * share the Callback class, and every request result is routed through callBackUiThread by its
 * what code. Successful adds and switches reload the list, while failures toast and then reload.
 * Editing opens SetTimeActivity, and its result code 1004 also triggers a reload. The timers list
 * is the only data TimerAdapter shows.
 */
package com.mivoria.z1.version4.childdevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.device.airconditioner.SetTimeActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备定时：每周定时列表（开关、编辑在 SetTimeActivity）和倒计时
 * 入参 ziId、id（设备id）、deviceType
 */
public class SwitcherTimeActivity extends BaseActivity {
    private static final String TAG = "SwitcherTimeActivity";
    /**
     * These values come from the launching extras. ziId and id must be present because toString is
     * called on them, while a missing deviceType becomes empty text.
     */
    private String ziId;
    private String id;
    private String deviceType;
    private TitleView mTitleView;
    private ListView lv_timer;
    private TextView tv_no_timer;
    private EditText et_countdown;
    /**
     * Refilled in place after each successful query and read by TimerAdapter, so the rows reflect
     * the last successful load.
     */
    private final List<TimerEntity.DataBean> timers = new ArrayList<>();
    private TimerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_time);
        ziId = getIntent().getExtras().get("ziId").toString();
        id = getIntent().getExtras().get("id").toString();
        deviceType = getIntent().getExtras().get("deviceType") == null ? "" : getIntent().getExtras().get("deviceType").toString();
        mTitleView = (TitleView) findViewById(R.id.title_switcher_time);
        mTitleView.setHead(R.string.time_reserve);
        mTitleView.setHeadFuntionTxt(R.string.add_timer);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The title's function button creates a timer straight away instead of opening an
                // editor. The user edits the new timer afterwards from the reloaded list.
                addTimer();
            }

            @Override
            public void onFunctionText() {
            }
        });
        lv_timer = (ListView) findViewById(R.id.lv_timer);
        tv_no_timer = (TextView) findViewById(R.id.tv_no_timer);
        et_countdown = (EditText) findViewById(R.id.et_countdown);
        findViewById(R.id.tv_countdown_open).setOnClickListener(this);
        findViewById(R.id.tv_countdown_close).setOnClickListener(this);
        mAdapter = new TimerAdapter();
        lv_timer.setAdapter(mAdapter);
        // This is the first load. The empty-list hint is only updated once an answer arrives.
        selectTimer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_countdown_open:
                countdown("1");
                break;
            case R.id.tv_countdown_close:
                countdown("0");
                break;
            default:
                break;
        }
    }

    /**
     * 新建一条未开启的定时（08:00 开，22:00 关，每天），点列表项再编辑
     */
    private void addTimer() {
        Map<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceId", id);
        params.put("deviceType", deviceType);
        // Sent with an empty id, whereas switchTimer passes an existing timer's id to the same
        // endpoint.
        params.put("id", "");
        params.put("flag", "0");
        params.put("timeOn", "08:00");
        params.put("timeOff", "22:00");
        // Seven characters for Monday to Sunday, all '1', so weekText lists every day's name.
        params.put("week", "1111111");
        // Callback(3) turns a flag-1 answer into what 3, which reloads the list so the new timer
        // appears.
        NetWorkUtil.instans().requestPostByAsynew(NetWorkUrl.UPDATE_TIMER_SWITCH, params, new Callback(3));
    }

    /**
     * 打开编辑页
     */
    private void editTimer(TimerEntity.DataBean timer, int position) {
        Intent intent = new Intent(this, SetTimeActivity.class);
        intent.putExtra("ziId", ziId);
        intent.putExtra("id", timer.getId());
        intent.putExtra("startTime", timer.getTimeOn());
        intent.putExtra("endTime", timer.getTimeOff());
        intent.putExtra("week", timer.getWeek());
        intent.putExtra("timePosition", position);
        // Request code 1004 is used here, and onActivityResult checks the result code for the same
        // value, not the request code.
        startActivityForResult(intent, 1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the editor, leaves the list as it was.
        if (resultCode == 1004) {
            selectTimer();
        }
    }

    /**
     * 查询定时列表
     */
    private void selectTimer() {
        Map<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceId", id);
        params.put("deviceType", deviceType);
        NetWorkUtil.instans().requestPostByAsynew(NetWorkUrl.SELECT_TIMER_SWITCH, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "selectTimer " + s);
                TimerEntity entity = JSON.parseObject(s, TimerEntity.class);
                Message msg = Message.obtain();
                // Flag 1 sends the whole entity as what 1 to fill the list. Anything else sends
                // the server message as what 5, which only toasts and does not reload, so a
                // failing query does not retry itself in a loop.
                msg.what = entity.getFlag() == 1 ? 1 : 5;
                msg.obj = entity.getFlag() == 1 ? entity : entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String s) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = s;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 定时开关
     */
    private void switchTimer(TimerEntity.DataBean timer, boolean open) {
        Map<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        // Only the on/off flag changes; the other fields are sent back as stored so the schedule
        // is kept.
        params.put("id", timer.getId());
        params.put("flag", open ? "1" : "0");
        params.put("timeOn", timer.getTimeOn());
        params.put("timeOff", timer.getTimeOff());
        params.put("week", timer.getWeek());
        NetWorkUtil.instans().requestPostByAsynew(NetWorkUrl.UPDATE_TIMER_SWITCH, params, new Callback(3));
    }

    /**
     * 倒计时，cmdType 1 开启 0 关闭
     */
    private void countdown(String cmdType) {
        String min = et_countdown.getText().toString().trim();
        int minutes;
        // Text that does not parse, such as "abc" or a number past the int range, becomes 0, so
        // the check below rejects it the same way as "0". "30" passes as 30.
        try {
            minutes = Integer.parseInt(min);
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        if (TextUtils.isEmpty(min) || !TextUtils.isDigitsOnly(min) || minutes <= 0) {
            ToastUtil.show(this, getString(R.string.countdown_input));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("id", id);
        params.put("deviceType", deviceType);
        params.put("cmdType", cmdType);
        // The trimmed text is sent, not the parsed number, so "007" goes out as "007".
        params.put("min", min);
        NetWorkUtil.instans().requestPostByAsynew(NetWorkUrl.UPDATE_TIMERONCE4_MIN, params, new Callback(4));
    }

    /**
     * Shared callback for add, switch and countdown. A flag-1 success maps to the what given to
     * the constructor, and any other flag or a network failure maps to 2, which toasts and
     * reloads.
     */
    private class Callback implements NetWorkUtil.ReqCallBack {
        private final int what;

        Callback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String s) {
            TimerEntity entity = JSON.parseObject(s, TimerEntity.class);
            Message msg = Message.obtain();
            // For example, Callback(4) with flag 1 gives what 4, and with flag 0 gives 2 with the
            // server message.
            msg.what = entity.getFlag() == 1 ? what : 2;
            msg.obj = entity.getMsg();
            callBackUiThread(msg);
        }

        @Override
        public void onFail(String s) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = s;
            callBackUiThread(msg);
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 1:
                TimerEntity entity = (TimerEntity) msg.obj;
                // Clearing and then adding keeps the same list object that the adapter reads. A
                // null data array leaves the list empty and shows the no-timer hint.
                timers.clear();
                if (entity.getData() != null) {
                    timers.addAll(entity.getData());
                }
                mAdapter.notifyDataSetChanged();
                tv_no_timer.setVisibility(timers.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 2:
                ToastUtil.show(this, (String) msg.obj);
                // The reload after a failure puts every switch back to its stored state, since the
                // Switch the user touched already shows the new position.
                selectTimer();
                break;
            case 3:
                selectTimer();
                break;
            case 4:
                ToastUtil.show(this, getString(R.string.countdown_saved));
                // The input is cleared only after a confirmed save. After a failure the minutes
                // stay in the field for another try.
                et_countdown.setText("");
                break;
            case 5:
                ToastUtil.show(this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 周字符串（周一到周日，1为选中）转成文字
     */
    private String weekText(String week) {
        String[] names = getResources().getStringArray(R.array.timer_week_names);
        StringBuilder b = new StringBuilder();
        // The loop stops at the shorter of the string and seven, so extra characters are ignored
        // and a null or short string gives fewer days. For example, "1010000" gives the first and
        // third names. The names array needs at least seven entries.
        for (int i = 0; week != null && i < week.length() && i < 7; i++) {
            if (week.charAt(i) == '1') {
                b.append(names[i]).append(' ');
            }
        }
        // When no day is selected, including when the string is null, the one-time text is shown.
        return b.length() == 0 ? getString(R.string.timer_once) : b.toString().trim();
    }

    private class TimerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return timers.size();
        }

        @Override
        public Object getItem(int position) {
            return timers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view on a reused row is reset below.
            if (convertView == null) {
                convertView = View.inflate(SwitcherTimeActivity.this, R.layout.item_switcher_time, null);
            }
            final TimerEntity.DataBean timer = timers.get(position);
            ((TextView) convertView.findViewById(R.id.tv_timer_on)).setText(getString(R.string.timer_on_at, timer.getTimeOn()));
            ((TextView) convertView.findViewById(R.id.tv_timer_off)).setText(getString(R.string.timer_off_at, timer.getTimeOff()));
            ((TextView) convertView.findViewById(R.id.tv_timer_week)).setText(weekText(timer.getWeek()));
            Switch sw = (Switch) convertView.findViewById(R.id.sw_timer);
            // The old listener is removed before setChecked, so restoring the stored state on a
            // recycled row does not call switchTimer.
            sw.setOnCheckedChangeListener(null);
            // Only the exact text "1" counts as on; null or any other value shows the switch as
            // off.
            sw.setChecked("1".equals(timer.getFlag()));
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchTimer(timer, isChecked);
                }
            });
            // timer and position are captured on each bind, so clicking a recycled row edits the
            // timer that row now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTimer(timer, position);
                }
            });
            return convertView;
        }
    }

    /**
     * 定时列表
     */
    public static class TimerEntity {
        /**
         * Response envelope filled by fastjson through the setters: flag 1 marks success, msg
         * carries the server text and data carries the timers.
         */
        private int flag;
        private String msg;
        private List<DataBean> data;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String id;
            private String timeOn;
            private String timeOff;
            /**
             * Day mask in the format weekText reads, with Monday first.
             */
            private String week;
            /**
             * Stored as text, unlike the outer int flag; "1" means the timer is on.
             */
            private String flag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTimeOn() {
                return timeOn;
            }

            public void setTimeOn(String timeOn) {
                this.timeOn = timeOn;
            }

            public String getTimeOff() {
                return timeOff;
            }

            public void setTimeOff(String timeOff) {
                this.timeOff = timeOff;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
