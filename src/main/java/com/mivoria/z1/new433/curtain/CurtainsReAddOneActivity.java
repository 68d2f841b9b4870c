/*
 * Shows the first of two configuration screens, marked "1/2", and keeps the next button disabled
 * until the user ticks a checkbox. Pressing the button posts blind/createTestBlind with ziId,
 * addressId and largeClass as blindType. A reply flagged 1 that carries open, close and stop codes
 * starts CurtainsReAddTwoActivity with those codes plus values copied from this screen's own
 * intent. A rejected reply or a network error is shown as a toast. Network results and EventBus
 * events all go through callBackUiThread with codes 163, 164 and 1008. The intent must carry
 * largeClass, ziId, deviceAddress, addressId, isFirst, relatedId, openCode, closeCode and
 * stopCode. Each is read with toString(), so a missing one throws.
 */
package com.mivoria.z1.new433.curtain;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

public class CurtainsReAddOneActivity extends BaseActivity {
    private TextView tv_top_12;
    private ImageView iv_bg;
    private Button nextConfig;
    private TitleView mTitleViewl;
    private String ziId;
    private String largeClass;
    private CheckBox selectUnnorReveal;
    /**
     * Created only when the "voice" preference is on, so it may stay null. It is released when
     * leaving for step two and again in onDestroy.
     */
    private MediaPlayer mediaPlayer01;
    private String deviceAddress;
    /**
     * Replaced by the parsed server reply on code 163. The default instance is not read before
     * that.
     */
    private BlindTestEntity blindTestEntity = new BlindTestEntity();
    private LoadingDialog mLoadingDialog;

    /**
     * Any EventBusEntity event, whatever its message, closes this screen through code 1008.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtains_learn);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaPlayer01 != null) {
            mediaPlayer01.release();   //释放资源
        }
    }

    private void initView() {

        // getExtras() and every key read here must be present. A missing extra throws when
        // toString() is called.
        largeClass = getIntent().getExtras().get("largeClass").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();


        tv_top_12 = (TextView) findViewById(R.id.tv_top_12);

        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        // Checkbox taps are sent to this activity's onClick(View), which enables or disables the
        // next button.
        selectUnnorReveal.setOnClickListener(this);

        iv_bg = (ImageView) findViewById(R.id.iv_bg);

        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);

        // The button starts grey and disabled, so the request cannot be sent before the checkbox
        // is ticked.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);

        // Replaces the listener set a few lines above. From here on, taps on the button reach
        // createTestBlind through onNoDoubleClick and never reach onClick(View).
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                createTestBlind();
            }
        });

        mTitleViewl = (TitleView) findViewById(R.id.title_light_learn);



        // A largeClass of "1" gets its own title, background image and recording_65 prompt. Any
        // other value gets the add_smart_c title, the layout's default image and recording_35.
        // Either prompt plays only when the "voice" preference is true.
        if (largeClass.equals("1")) {
            mTitleViewl.setHead(R.string.add_smart_c_screen);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_gauze_learn01));

            if(SharedpreferencesUtil.get("voice")){
                mediaPlayer01 = MediaPlayer.create(this,R.raw.recording_65);   //读取音乐文件
                mediaPlayer01.start(); // 开始播放
            }
        } else {
            mTitleViewl.setHead(R.string.add_smart_c);
            if(SharedpreferencesUtil.get("voice")){
                mediaPlayer01 = MediaPlayer.create(this,R.raw.recording_35);   //读取音乐文件
                mediaPlayer01.start(); // 开始播放
            }
        }

        mTitleViewl.setTitleListener(new OnTitleItemClickListener() {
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
        tv_top_12.setText("1/2");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_unnor_reveal:
                // The button's state follows the checkbox: ticked gives the round style and
                // enabled, unticked gives the grey style and disabled.
                if (selectUnnorReveal.isChecked()) {
                    nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    nextConfig.setClickable(true);
                    nextConfig.setEnabled(true);
                } else {
                    nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    nextConfig.setClickable(false);
                    nextConfig.setEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example coming back from step two, so the user
        // has to tick the checkbox again before resending.
        selectUnnorReveal.setChecked(false);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 1008:
                finish();
                break;
            case 163:
                // Step two opens only when the reply carries open, close and stop codes that are
                // all non-null. Otherwise a short retry toast is shown and the screen stays put.
                blindTestEntity = (BlindTestEntity)message.obj;
                Intent intent=new Intent(CurtainsReAddOneActivity.this, CurtainsReAddTwoActivity.class);
                if (blindTestEntity != null && blindTestEntity.getObj().getOpenCode()!= null && blindTestEntity.getObj().getCloseCode()!= null
                        && blindTestEntity.getObj().getStopCode()!= null) {
                    intent.putExtra("openCode",blindTestEntity.getObj().getOpenCode());
                    intent.putExtra("closeCode",blindTestEntity.getObj().getCloseCode());
                    intent.putExtra("stopCode",blindTestEntity.getObj().getStopCode());
                    intent.putExtra("codePid",blindTestEntity.getObj().getCodePid());
                    intent.putExtra("addressId",blindTestEntity.getObj().getAddressId());
                    intent.putExtra("pid",blindTestEntity.getObj().getPid());
                    intent.putExtra("ziId",ziId);
                    intent.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                    intent.putExtra("deviceAddress",deviceAddress);
                    intent.putExtra("largeClass",largeClass);

                    // The codes in this screen's own intent are passed on as openCode1, closeCode1
                    // and stopCode1, so they stay separate from the codes just returned by the
                    // server.
                    intent.putExtra("relatedId",getIntent().getExtras().get("relatedId").toString());
                    intent.putExtra("openCode1",getIntent().getExtras().get("openCode").toString());
                    intent.putExtra("closeCode1",getIntent().getExtras().get("closeCode").toString());
                    intent.putExtra("stopCode1",getIntent().getExtras().get("stopCode").toString());
                    startActivity(intent);

                    // Stops and frees the voice prompt when moving to step two, so it does not
                    // keep playing behind the next screen.
                    if (mediaPlayer01 != null) {
                        mediaPlayer01.release();   //释放资源
                    }
                }else {
                    Toast.makeText(this, "匹配未成功，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case 164:
                // obj holds either the server's msg or the network error text, put there by
                // createTestBlind.
                ToastUtil.show(CurtainsReAddOneActivity.this,(String)  message.obj);
                break;
        }
    }

    /**
     * 向网络层发送一个就智能学习需求
     */
    private void createTestBlind() {

        // Sends ziId and addressId from the launching intent, with the current largeClass as
        // blindType.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        params.put("addressId", getIntent().getExtras().get("addressId").toString());
        params.put("blindType", largeClass);

        util.requestPostByAsynew("blind/createTestBlind?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity bean = JSON.parseObject(result, BlindTestEntity.class);
                // Only a flag of exactly 1 counts as success and hands the whole parsed bean on as
                // code 163. Any other flag passes the server's msg as code 164.
                if(1 == bean.getFlag()){
                    Message message = Message.obtain();
                    message.what = 163;
                    message.obj = bean;
                    callBackUiThread(message);
                }else{
                    Message message = Message.obtain();
                    message.what = 164;
                    message.obj = bean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {

                // A transport failure is reported the same way as a rejected reply: code 164 with
                // the error text, shown as a toast.
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + errMsg);
                Message message = Message.obtain();
                message.what = 164;
                message.obj = errMsg;
                callBackUiThread(message);

            }
        });
    }


}
