/*
 * Lets the user pick one of two panel kinds, "T4" or "T5", and opens the matching setup screen.
 * Ticking a checkbox stores the choice in panelType and enables the start button. The button then
 * routes on two intent values: isFirst chooses between the first-add screens and the search or
 * type screens, and for "T4" with a non-first add, gateway250k chooses which search screen opens.
 * Any EventBusEntity delivered to this screen closes it.
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.version5.curtainandWindow.CurtainTypeActivity;
import com.mivoria.z1.version5.light.LightT3TypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;
import com.mivoria.z1.ybl.light.YblLightSearchActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;

public class LightOneActivity extends BaseActivity {

    private String ziId = "";
    private Button nextConfig;
    private TextView tv_choose_position;
    private CheckBox cb_position0;
    private CheckBox cb_position1;
    /**
     * Read from the intent's "isFirst" extra; only the value "0" is treated as a first add, and
     * any other value takes the second routing branch.
     */
    private String isFirst = "";
    /**
     * Null until a checkbox is tapped, then "T4" or "T5"; the start button stays disabled until
     * then, so the router always sees a value.
     */
    private String panelType;

    private TitleView mTitleView;
    /**
     * Boxed from Bundle.getBoolean, which returns false when the extra is absent.
     */
    private Boolean gateway250k;


    /**
     * Logs the event text and closes the screen, whatever the message says, so any posted
     * EventBusEntity ends this step of the flow.
     */
    public void onEventMainThread(EventBusEntity entity) {
        Log.e("nettyUtil", entity.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_one);

        initView();
        initListener();
    }


    private void initListener() {
        cb_position0.setOnClickListener(this);
        cb_position1.setOnClickListener(this);
    }

    private void initView() {
        // "isFirst" and "ziId" must be present, because toString() on a missing extra throws.
        isFirst = getIntent().getExtras().get("isFirst").toString();
        ziId = getIntent().getExtras().get("ziId").toString();

        gateway250k = getIntent().getExtras().getBoolean("gateway250k");

        tv_choose_position = findViewById(R.id.tv_choose_position);
        cb_position0 = findViewById(R.id.cb_position0);
        cb_position1 = findViewById(R.id.cb_position1);
        nextConfig = findViewById(R.id.bt_start_config);

        // The grey drawable and the disabled state mark the button as inactive until onClick
        // enables it after a panel type is picked.
        nextConfig.setOnClickListener(this);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        // Sets the heading on open for a first add; the click handler sets it again before
        // routing.
        if (isFirst.equals("0")) {
            tv_choose_position.setText("选择添加的智能面板类型");
        }
        // Replaces the listener set above, so button taps reach this handler and not onClick.
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // First add: "T4" opens YblPanelStepOneActivity with deviceModel "0", and "T5"
                // opens CurtainTypeActivity with deviceModel "2". Both pass deviceType "018" and
                // addressId "1".
                if (isFirst.equals("0")) {
                    //先添加

                    tv_choose_position.setText("选择添加的智能面板类型");
                    if (panelType.equals("T4")) {
                        //yb
                        Intent mIntent = new Intent(LightOneActivity.this, YblPanelStepOneActivity.class);
                        mIntent.putExtra("ziId", ziId);
                        mIntent.putExtra("addressId", "1");
                        mIntent.putExtra("icon", "");
                        mIntent.putExtra("deviceModel", "0");
                        mIntent.putExtra("deviceType", "018");
                        startActivity(mIntent);
                    } else if (panelType.equals("T5")) {
                        //百叶窗
                        Intent mIntent = new Intent(LightOneActivity.this, CurtainTypeActivity.class);
                        mIntent.putExtra("ziId", ziId);
                        mIntent.putExtra("addressId", "1");
                        mIntent.putExtra("icon", "");
                        mIntent.putExtra("deviceModel", "2");
                        mIntent.putExtra("deviceType", "018");
                        startActivity(mIntent);
                    }

                } else {
                    // Non-first add: "T4" sends the address as "deviceAddress" with deviceType
                    // "008", and "T5" sends "addressId" with no deviceType.
                    if (panelType.equals("T4")) {
                        //yb
                        //如果是250k的网关走这边
                        Intent mIntent;
                        // For example, gateway250k true with "T4" opens YblLightSearchActivity;
                        // false, including an absent extra, opens YblHandSearchActivity.
                        if (gateway250k != null && gateway250k) {
                            mIntent = new Intent(LightOneActivity.this, YblLightSearchActivity.class);
                        } else {
                            mIntent = new Intent(LightOneActivity.this, YblHandSearchActivity.class);
                        }

                        mIntent.putExtra("ziId", ziId);
                        mIntent.putExtra("deviceAddress", "1");
                        mIntent.putExtra("icon", "");
                        mIntent.putExtra("deviceModel", "2");
                        mIntent.putExtra("deviceType", "008");
                        startActivity(mIntent);
                    } else if (panelType.equals("T5")) {
                        Intent mIntent = new Intent(LightOneActivity.this, LightT3TypeActivity.class);
                        mIntent.putExtra("ziId", ziId);
                        mIntent.putExtra("addressId", "1");
                        mIntent.putExtra("icon", "");
                        // Unlike the other three targets, this intent carries deviceModel "4" and
                        // no deviceType extra.
                        mIntent.putExtra("deviceModel", "4");

                        startActivity(mIntent);
                    }
                }

            }
        });



        mTitleView = findViewById(R.id.title_light_one);

        mTitleView.setHead("添加智能面板");
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Back on the title bar just closes this screen; the function buttons do nothing.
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
    public void onClick(View v) {
        // The two checkboxes work as a radio pair. A tap toggles the tapped box first, so calling
        // setChecked(true) keeps it ticked even when it was already ticked. The other box is then
        // cleared and the button is enabled with the active drawable.
        switch (v.getId()) {
            case R.id.cb_position0:
                panelType = "T4";
                cb_position0.setChecked(true);
                cb_position1.setChecked(false);
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                nextConfig.setClickable(true);
                nextConfig.setEnabled(true);
                break;
            case R.id.cb_position1:

                panelType = "T5";
                cb_position1.setChecked(true);
                cb_position0.setChecked(false);
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                nextConfig.setClickable(true);
                nextConfig.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Empty handler: this screen handles no messages.
     */
    @Override
    public void callBackUiThread(Message message) {

    }
}
