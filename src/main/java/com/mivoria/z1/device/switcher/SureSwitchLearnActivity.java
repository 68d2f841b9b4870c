/*
 * Second step of socket remote learning, where the user confirms whether the learned switch
 * command works. Tapping the confirm button posts plug/updateStudyFlag with studyFlag 1 for the
 * record id from the intent, and the screen closes when the server answers with flag 1. Tapping
 * the "no use" text posts plug/delStudyFail for the same id; on success it reopens
 * SwitcherLearnActivity with the learnGuide, ziId, id and studyType this screen was started with,
 * so learning starts over. Both requests report back through callBackUiThread with a message code,
 * and a failure shows the server message or error text as a toast.
 */
package com.mivoria.z1.device.switcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class SureSwitchLearnActivity extends BaseActivity {

    private TextView openLight;
    private TextView noUse;
    private Button sureBtn;

    private TitleView mTitleView;
    /**
     * Intent extras are read once in initView. studyType, ziId and learnGuide are passed on
     * unchanged when learning restarts, while id is read from the intent again at each use.
     */
    private String studyType;
    private String ziId;
    private String type;
    private int learnGuide;
    private String studyKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_switch_learn);

        // initView must run first, because it reads the extras and finds the views that
        // initListener attaches clicks to.
        initView();
        initListener();
    }

    private void initView() {
        // Each getExtras().get(...).toString() throws if the bundle or key is missing, so the
        // launching screen must supply studyType, ziId, type, learnGuide and id.
        studyType = getIntent().getExtras().get("studyType").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        type = getIntent().getExtras().get("type").toString();
        // The extra is unboxed from Object, so it must be present and stored as an Integer.
        // SwitcherLearnActivity stores the int 0, which satisfies this.
        learnGuide = (int) getIntent().getExtras().get("learnGuide");
        openLight = (TextView) findViewById(R.id.tv_open_light);
        noUse = (TextView) findViewById(R.id.tv_no_use);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        mTitleView.setHead(R.string.Socket_remote_learning);
        openLight.setText(R.string.On_off);
        studyKey = "1001"; // 1001开关

        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });

        sendAirControlOrder(studyKey);
    }

    private void initListener() {
        // The activity itself handles these clicks, and onClick routes them by view id.
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        openLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_use:
                delStudyFail();   // 学习操作失败并删除失败的学习指令
                break;
            case R.id.bt_sure_config:
                updateStudyFlag(); // 更新studyFlag标志
                break;
            case R.id.tv_open_light:
                sendAirControlOrder(studyKey);
                break;
        }
    }

    /**
     * 修改学习标志  studyFlag 1 学习成功
     */
    private void updateStudyFlag() {
        NetWorkUtil netUtil = NetWorkUtil.instans();
        String url = "plug/updateStudyFlag?";
        HashMap<String, String> param = new HashMap<String, String>();
        // Sends "1", the same studyFlag value that SwitcherAdapter treats as learned when it
        // enables the close and stop controls and shows the success mark.
        param.put("studyFlag", "1");
        param.put("id", getIntent().getExtras().get("id").toString());

        netUtil.requestPostByAsynew(url, param, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("updateStudyFlag", "ShareDeviceActivity onSuccess()" + result);

                LightEntity lightEntity = JSON.parseObject(result, LightEntity.class);
                // Only a flag of exactly 1 counts as success. Any other flag sends code 92 with
                // the server's message, so the screen stays open for another try.
                if (lightEntity.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 91;
                    msg.obj = lightEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 92;
                    msg.obj = lightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 92;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 学习失败删除学习设备
     */
    private void delStudyFail() {
        NetWorkUtil netUtil = NetWorkUtil.instans();
        String url = "plug/delStudyFail?";
        HashMap<String, String> param = new HashMap<String, String>();
        // Only the id is sent: the record to delete is the one SwitcherLearnActivity saved before
        // opening this screen.
        param.put("id", getIntent().getExtras().get("id").toString());

        netUtil.requestPostByAsynew(url, param, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("delStudyFail", "ShareDeviceActivity onSuccess()" + result);

                LightEntity lightEntity = JSON.parseObject(result, LightEntity.class);
                // On success, code 121 restarts learning. Otherwise code 122 carries the server's
                // message to a toast and the user stays on this screen.
                if (lightEntity.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 121;
                    msg.obj = lightEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 122;
                    msg.obj = lightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 122;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 手机震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] patt = {
                0, 100
        };
        vibrator.vibrate(patt, -1); // -1 表示不重复
    }

    /**
     * 子类重写该方法获取回调接口
     *
     * @param msg
     */
    @Override
    public void callBackUiThread(Message msg) {
        // 91 finishes after a confirmed study, 121 restarts learning after a delete, and 62, 92
        // and 122 show the reason text as a toast.
        switch (msg.what) {

            case 92:
            case 122:
            case 62:
                // obj is cast to String, so every code in this group must carry text, either the
                // server message or the failure result.
                String reason = (String) msg.obj;
                ToastUtil.show(SureSwitchLearnActivity.this, reason);
                break;

            case 91:
                finish();
                break;

            // Opens the learning screen again with the same device extras, then finishes this one
            // so the back stack does not return to the rejected confirmation.
            case 121:
                Intent intent = new Intent(SureSwitchLearnActivity.this, SwitcherLearnActivity.class);
                intent.putExtra("learnGuide", learnGuide);
                intent.putExtra("ziId", ziId);
                // id and studyType are read again from the original intent rather than from the
                // fields; for studyType both hold the same value.
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("studyType", getIntent().getExtras().get("studyType").toString());
                startActivity(intent);
                finish();
                break;
        }
    }


    private void sendAirControlOrder(String studyControl) {
    }
}
