/*
 * Lets the user pick one scene-panel variant from five check boxes and passes that choice on to
 * YblPanelStepTwoActivity. A click on any box goes to onClick, which stores the variant as
 * panelType ("1", "2", "3", "4" or "6"), leaves only that box checked and turns on the next
 * button. The next button starts disabled, so panelType is always set before the button can be
 * pressed. Pressing it forwards panelType, plus the ziId, addressId, deviceModel and deviceType
 * extras this page received, to the next page and closes this one.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 *
 * 面板1、2、3、4、6型号选择页
 */
public class YblPanelStepOneActivity extends BaseActivity {

    private CheckBox cb_position1;
    private CheckBox cb_position2;
    private CheckBox cb_position3;
    private CheckBox cb_position4;
    private CheckBox cb_position6;

    /**
     * Chosen variant, null until the first box click; the button stays disabled until then, so the
     * value is never forwarded as null.
     */
    private String panelType;

    private Button nextConfig;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_panel_one);
        initView();
        initListener();
    }

    /**
     * Sends all five boxes to this activity's onClick, and that is what makes them behave as one
     * single-choice group.
     */
    private void initListener() {
        cb_position1.setOnClickListener(this);
        cb_position2.setOnClickListener(this);
        cb_position3.setOnClickListener(this);
        cb_position4.setOnClickListener(this);
        cb_position6.setOnClickListener(this);
    }

    private void initView() {
        cb_position1 = (CheckBox) findViewById(R.id.cb_position1);
        cb_position2 = (CheckBox) findViewById(R.id.cb_position2);
        cb_position3 = (CheckBox) findViewById(R.id.cb_position3);
        cb_position4 = (CheckBox) findViewById(R.id.cb_position4);
        cb_position6 = (CheckBox) findViewById(R.id.cb_position6);

        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);
        // The grey background and the disabled state mark the button as inactive until
        // setNextVisible swaps in the active drawable.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        // A View keeps a single click listener, so this one replaces the one set above; button
        // presses reach onNoDoubleClick and not onClick.
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public  void onNoDoubleClick(View v) {
                Intent intent = new Intent(YblPanelStepOneActivity.this, YblPanelStepTwoActivity.class);
                intent.putExtra("panelType", panelType);
                // Each of these four extras must be present in this page's own intent: get returns
                // null for a missing key, and toString() would then throw.
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                startActivity(intent);
                // Finishing here removes the picker from the back stack, so Back from the next
                // page does not return to it.
                finish();
            }
        });

        mTitleView = (TitleView) findViewById(R.id.title_panel_one);
        mTitleView.setHead(R.string.Add_Scenario_Panel);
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
    }


    @Override
    public void callBackUiThread(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so each case re-checks the
        // clicked box. Clicking the box that is already selected therefore keeps it checked
        // instead of clearing the choice. Unchecking the other four keeps at most one box checked.
        switch (v.getId()) {
            case R.id.cb_position1:
                panelType = "1";
                cb_position1.setChecked(true);
                cb_position2.setChecked(false);
                cb_position3.setChecked(false);
                cb_position4.setChecked(false);
                cb_position6.setChecked(false);
                setNextVisible();
                break;
            case R.id.cb_position2:
                panelType = "2";
                cb_position1.setChecked(false);
                cb_position2.setChecked(true);
                cb_position3.setChecked(false);
                cb_position4.setChecked(false);
                cb_position6.setChecked(false);
                setNextVisible();
                break;
            case R.id.cb_position3:
                panelType = "3";
                cb_position1.setChecked(false);
                cb_position2.setChecked(false);
                cb_position3.setChecked(true);
                cb_position4.setChecked(false);
                cb_position6.setChecked(false);
                setNextVisible();
                break;
            case R.id.cb_position4:
                panelType = "4";
                cb_position1.setChecked(false);
                cb_position2.setChecked(false);
                cb_position3.setChecked(false);
                cb_position4.setChecked(true);
                cb_position6.setChecked(false);
                setNextVisible();
                break;
            case R.id.cb_position6:
                panelType = "6";
                cb_position1.setChecked(false);
                cb_position2.setChecked(false);
                cb_position3.setChecked(false);
                cb_position4.setChecked(false);
                cb_position6.setChecked(true);
                setNextVisible();
                break;
        }
    }

    /**
     * 设置下一步按钮可点击
     */
    private void setNextVisible() {
        // Calling this again after a later choice only reapplies the same state; no code in this
        // class disables the button after this.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
        nextConfig.setClickable(true);
        nextConfig.setEnabled(true);
    }
}
