/*
 * Shows the waiting screen after a device has been bound. Back only closes it. The finish button
 * first posts two events on the default EventBus and then closes the screen.
 */
package com.mivoria.z1.device.deviceadd;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.QureyBindEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 设备已绑定到家庭，等待设备上线；点完成回到首页。
 */
public class SearchWaitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wait);
        TitleView titleView = (TitleView) findViewById(R.id.title_search_wait);
        titleView.setHead(R.string.add_device);
        titleView.setHeadFuntionTxt("");
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        // The activity itself is the click listener; onClick checks the view id.
        findViewById(R.id.btn_search_wait_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_wait_finish) {
            // Any screen that handles EventBusEntity, such as AddByHandActivity's
            // onEventMainThread, closes on this whatever its text is.
            EventBus.getDefault().post(new EventBusEntity("关闭"));
            // 首页据此查询 online/hasBindDevice，有可配对的设备时提示去绑定
            QureyBindEntity query = new QureyBindEntity();
            // The message names this screen as the sender of the query.
            query.setMsg("SearchWaitActivity");
            EventBus.getDefault().post(query);
            finish();
        }
    }

    /**
     * Nothing is routed through the message callback on this screen.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
