/*
 * Shows a detail screen for one alarm sensor, selected by the "ZigBeeType" intent extra. The extra
 * picks the title and the large image from Constans.ZIGBEE_BIG_IMG, and the title's back action
 * closes the screen.
 */
package com.mivoria.z1.zigbee;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.view.TitleView;

/**
 * @Description: ZigBeeDetailActivity 详情页面
 */
public class ZigBeeDetailActivity extends BaseActivity {
    private TitleView mTitleView;
    private ImageView safeImage;
    private String zigbeeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_detail);
        initView();
    }

    private void initView() {
        // The extra is read with toString and no null check, so the caller must always supply it.
        zigbeeType = getIntent().getExtras().get("ZigBeeType").toString();
        safeImage = (ImageView) findViewById(R.id.iv_safe_image);
        mTitleView = (TitleView) findViewById(R.id.title_zigbee_detail);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {// 返回
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Each known code picks a heading and an index into ZIGBEE_BIG_IMG, and the index order
        // does not follow the case order. For example, "037" shows water_warn with index 0 and
        // "035" shows door_warn with index 3. Unlisted codes leave the title and image unchanged.
        switch (zigbeeType) {
            case "035":
                mTitleView.setHead(R.string.door_warn);
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[3]);
                break;
            case "037":
                mTitleView.setHead(R.string.water_warn);
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[0]);
                break;
            case "038":
                mTitleView.setHead(R.string.smoke_warn);
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[2]);
                break;
            case "039":
                mTitleView.setHead(R.string.gas_warn);
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[1]);
                break;
            case "033":
                mTitleView.setHead(R.string.red_warn);
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[4]);
                break;
            case "034":
                // This code uses a literal heading where the others use string resources.
                mTitleView.setHead("温湿度报警器");
                safeImage.setImageResource(Constans.ZIGBEE_BIG_IMG[5]);
                break;
        }
    }

    /**
     * The screen sends itself no messages, so there is nothing to handle.
     */
    @Override
    public void callBackUiThread(Message msg) {

    }
}
