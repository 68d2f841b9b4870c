/*
 * Lets the user tick the days of the week a scene repeats on and returns the choice to the caller.
 * onCreate binds seven check boxes in Monday-first order from DAY_IDS, labels them from DAY_NAMES
 * and pre-ticks them from the "repeatTime" extra. The title bar's confirm action reads the boxes
 * back in the same order and finishes with result 1012.
 */
package com.mivoria.z1.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 重复时间：周一到周日勾选。传入 "repeatTime"（七位 0/1，周一在前），
 * 确定后以 1012 返回 "modelRepeat"（所选日期的文字，未选为空）和 "week"（七位 0/1）
 */
public class ReapetTimeActivity extends BaseActivity {

    /**
     * DAY_IDS, DAY_NAMES and mDays share one index, where 0 is Monday and 6 is Sunday, so all
     * three arrays must stay the same length and order.
     */
    private static final int[] DAY_IDS = {R.id.cb_week_1, R.id.cb_week_2, R.id.cb_week_3, R.id.cb_week_4,
            R.id.cb_week_5, R.id.cb_week_6, R.id.cb_week_7};
    private static final int[] DAY_NAMES = {R.string.Monday, R.string.Tuesday, R.string.Wednesday, R.string.Thursday,
            R.string.Friday, R.string.Saturday, R.string.Sunday};
    private CheckBox[] mDays = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reapet_time);
        TitleView titleView = (TitleView) findViewById(R.id.title_repeat_time);
        titleView.setHead(R.string.scenes_repeat);
        titleView.setHeadFuntionTxt(R.string.ok);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Both results are built in one pass. For example, Monday and Wednesday ticked
                // gives week "1010000" and text made of the two day names appended with no
                // separator; nothing ticked gives "0000000" and empty text.
                StringBuilder week = new StringBuilder();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    week.append(mDays[i].isChecked() ? "1" : "0");
                    if (mDays[i].isChecked()) {
                        text.append(getString(DAY_NAMES[i]));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("modelRepeat", text.toString());
                intent.putExtra("week", week.toString());
                setResult(1012, intent);
                finish();
            }

            @Override
            public void onFunctionText() {

            }
        });
        String repeatTime = getIntent().getStringExtra("repeatTime");
        for (int i = 0; i < 7; i++) {
            mDays[i] = (CheckBox) findViewById(DAY_IDS[i]);
            mDays[i].setText(DAY_NAMES[i]);
            // A missing extra, or one not exactly seven characters long, leaves every box
            // unticked. Otherwise only positions holding '1' are ticked, so "0100001" ticks
            // Tuesday and Sunday.
            mDays[i].setChecked(repeatTime != null && repeatTime.length() == 7 && repeatTime.charAt(i) == '1');
        }
    }

    @Override
    public void callBackUiThread(Message msg) {

    }
}
