/*
 * Fourth step of adding a 433 switch panel: the user picks a light type for the second button, and
 * the confirm button moves on or closes depending on addNum. onCreate reads the extras and adjusts
 * the step label and position boxes for addNum. onClick either records the chosen type or acts on
 * confirm. Backing out calls cancelAddLight, whose server result reaches callBackUiThread as 173
 * (close) or 174 (show error).
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.entitya2.LightTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 添加灯第四步（LightStepThreeActivity 之后）：为第二个开关按键选灯的类型（0~7），
 * addNum "1" 带上 lightType1/lightType2 进入 LightStepFiveActivity，"2" 为最后一步，"3" 直接关闭。
 * 返回即取消添加（light/cancelAddLight）。
 */
public class LightStepFourActivity extends BaseActivity {

    /**
     * TYPE_IDS and MARK_IDS share one index, which becomes lightType2; for example, the fifth icon
     * (index 4) gives "4". Both arrays must stay the same length and order.
     */
    private static final int[] TYPE_IDS = {R.id.iv_deng_guang, R.id.iv_tong_deng, R.id.iv_deng_dai, R.id.iv_she_deng,
            R.id.iv_bi_deng, R.id.iv_diao_deng, R.id.iv_lang_deng, R.id.iv_pai_qi};
    private static final int[] MARK_IDS = {R.id.iv_deng_guang_mark, R.id.iv_tong_deng_mark, R.id.iv_deng_dai_mark,
            R.id.iv_she_deng_mark, R.id.iv_bi_deng_mark, R.id.iv_diao_deng_mark, R.id.iv_lang_deng_mark, R.id.iv_pai_qi_mark};

    /**
     * Set only when the extra is present; cancelAddLight reads its first obj entry for the panel
     * id.
     */
    private LightTestEntity mLightEntity;
    private String addNum;
    private String ziId;
    private String lightType1;
    /** 未点选时默认第一种类型 */
    private String lightType2 = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the third step's layout; the guide text, step label and position boxes are
        // changed below to fit the second button.
        setContentView(R.layout.activity_light_step_three);
        if (null != getIntent().getExtras() && null != getIntent().getExtras().get("mLightEntity")) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }
        // addNum, lightType1 and ziId must be present in the extras because toString is called on
        // them.
        addNum = getIntent().getExtras().get("addNum").toString();
        lightType1 = getIntent().getExtras().get("lightType1").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        TitleView titleView = (TitleView) findViewById(R.id.title_type_light);
        titleView.setHead(R.string.Add_smart_switch_panel);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                cancelAddLight();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        ((TextView) findViewById(R.id.tv_guide_bottom)).setText(R.string.second_switch_button);
        Button sure = (Button) findViewById(R.id.bt_sure_config);
        // Any addNum other than "1" or "2" leaves the layout's default label and boxes.
        switch (addNum) {
            case "1":
                ((TextView) findViewById(R.id.tv_light_step_three)).setText("4/5");
                sure.setText(R.string.next);
                ((CheckBox) findViewById(R.id.cb_position0)).setChecked(false);
                ((CheckBox) findViewById(R.id.cb_position1)).setChecked(true);
                break;
            case "2":
                ((TextView) findViewById(R.id.tv_light_step_three)).setText("4/4");
                // With "2" this is the final step, so the third position box is hidden.
                findViewById(R.id.cb_position2).setVisibility(View.GONE);
                ((CheckBox) findViewById(R.id.cb_position0)).setChecked(false);
                ((CheckBox) findViewById(R.id.cb_position1)).setChecked(true);
                break;
        }
        for (int id : TYPE_IDS) {
            // This activity is the click listener for every icon and for the confirm button;
            // onClick tells them apart by view id.
            findViewById(id).setOnClickListener(this);
        }
        sure.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key also cancels the add on the server, just like the title bar's back arrow.
        cancelAddLight();
    }

    @Override
    public void onClick(View v) {
        // Type icons are matched first and return early, so a tap on an icon never reaches the
        // confirm branch.
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (v.getId() == TYPE_IDS[i]) {
                lightType2 = String.valueOf(i);
                for (int j = 0; j < MARK_IDS.length; j++) {
                    ((ImageView) findViewById(MARK_IDS[j])).setVisibility(i == j ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
        if (v.getId() == R.id.bt_sure_config) {
            switch (addNum) {
                case "1":
                    // mLightEntity travels as a Serializable in a Bundle, together with
                    // lightStateTag "1", both chosen types, and ziId, addressId and isFirst copied
                    // from this screen's extras. addressId and isFirst must therefore be present.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mLightEntity", mLightEntity);
                    Intent intent = new Intent(this, LightStepFiveActivity.class);
                    intent.putExtra("lightStateTag", "1");
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                    intent.putExtras(bundle);
                    intent.putExtra("addNum", addNum);
                    intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                    intent.putExtra("lightType1", lightType1);
                    intent.putExtra("lightType2", lightType2);
                    startActivity(intent);
                    // Finishing removes this step from the back stack, so pressing back on step
                    // five does not return here.
                    finish();
                    break;
                case "2":
                    // 与兄弟步骤一样，"2" 在这里不做处理（updateLightType4Add 为空）
                    break;
                case "3":
                    finish();
                    break;
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 173:// 取消配置
                finish();
                break;
            case 174:// 取消配置失败
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    // 取消添加灯
    private void cancelAddLight() {
        HashMap<String, String> params = new HashMap<>();
        // The panel id comes from the first entry of mLightEntity's obj list; ziId is the value
        // read in onCreate.
        params.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
        params.put("ziId", ziId);
        NetWorkUtil.instans().requestPostByAsynew("light/cancelAddLight?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 174;
                message.obj = obj;
                callBackUiThread(message);
            }

            @Override
            public void onSuccess(String json) {
                Log.i("cancelAddLight", "LightStepFourActivity onSuccess()" + json);
                LightEntity lightEntity = JSON.parseObject(json, LightEntity.class);
                Message message = Message.obtain();
                // Only flag 1 closes the screen. Any other flag, or a transport failure, shows the
                // message and keeps this step open.
                if (1 == lightEntity.getFlag()) {
                    message.what = 173;
                } else {
                    message.what = 174;
                    message.obj = lightEntity.getMsg();
                }
                callBackUiThread(message);
            }
        });
    }
}
