/*
 * Runs the first step of adding a switch or socket: it shows instructions for the device, lets a
 * confirmation checkbox enable the start button, and then does one of three things. It opens the
 * panel address screen, starts a timed socket search, or asks the server to begin learning. All
 * results arrive through callBackUiThread as message codes, sent from the network callbacks, the
 * event bus handlers and the countdown tick. For largeClass 3 or 5, a search request goes out and
 * YblLightEvent messages fill a set of found controllers. A once-a-second countdown from 60 then
 * opens SwitcherStepTwoActivity as soon as a controller is found, or offers a retry when time runs
 * out. The fields sec, isSearchEnd, mNettyEntities and nettyEntity are the state shared between
 * the event handlers and the countdown.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblLightEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.panel485.Panel485SetCodeActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 开关学习代码   第一步   开启学习模式页面
 */
public class SwitcherStepOneActivity extends BaseActivity {

    private TitleView mTitleView;

    private CheckBox selectUnnorReveal;
    private Button nextConfig;

    private ImageView iv_bg;
    /**
     * Read once from the intent in initView; "3" and "5" choose the timed search flow, "0" the
     * socket title, and any other value is sent as deviceModel in subsetStudy.
     */
    private String largeClass;
    private TextView tv_chazuo;
    private TextView tv_chazuo_wait;
    private StateButton mStateButton;
    /**
     * Seconds left in the search countdown; set to 60 on each retry and lowered by one on each
     * tick in callBackUiThread case 7.
     */
    private int sec = 60;
    private LoadingDialog mLoadingDialog;
    /**
     * Request body sent with subset/study, an empty JSON object.
     */
    private String bodyMap = "{}";

    private LinearLayout ll_bootom;
    private LinearLayout ll_check;
    private String ziId;
    private String deviceAddress;
    private MediaPlayer mediaPlayer01;
    /**
     * Controllers found during the current search; only types "01" and "1f" are added, repeats
     * collapse by YblEntity's equals and hashCode, and a non-empty set is what lets the countdown
     * open step two.
     */
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<YblEntity>();
    /**
     * Last entity parsed from a search event; this, not the set, is what step two receives as
     * "body".
     */
    private YblEntity nettyEntity;
    /**
     * Any EventBusEntity delivered to this screen logs its text and closes the screen through
     * message 1008.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    private BlindTestEntity blindTestEntity= new BlindTestEntity();
    /**
     * Handles one search event; once isSearchEnd is set, every later event is dropped until a
     * retry clears the flag.
     */
    public void onEventMainThread(YblLightEvent entity3Event) {

        if(isSearchEnd){
            return;
        }
        String msg = entity3Event.getMsg();
        Log.e("nettyUtil", msg+msg.length());
        // The completion text ends the search even when nothing was found, so the countdown runs
        // on to zero and then offers a retry.
        if(msg.equals("搜索完成")){
            isSearchEnd = true;
        }else{
            // Only messages shorter than 188 characters are parsed as a YblEntity; longer ones are
            // ignored.
            if(msg.length()<188){
                nettyEntity = JSON.parseObject(msg, YblEntity.class);
                // Checked before adding, so the toast fires for a repeat of any entity already in
                // the set, whatever the new one's type.
                if(mNettyEntities.contains(nettyEntity))
                {
                    ToastUtil.show(this,"发现一个重复的控制器");
                }
                // Types other than "01" and "1f" are parsed but not collected, so on their own
                // they never end the search.
                if(nettyEntity.getYblType().equals("01") || nettyEntity.getYblType().equals("1f")){
                    mNettyEntities.add(nettyEntity);
                }
                Log.e("nettyUtil", ""+mNettyEntities.size());
                // The first collected controller ends the search; the next countdown tick then
                // opens step two.
                if(mNettyEntities.size()>0){
                    // 跳转第二步
                    isSearchEnd = true;
                }
            }
        }

    }

    /**
     * Set by a collected controller or by the completion message, and cleared on retry; while
     * true, search events are ignored.
     */
    private boolean isSearchEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_step_one);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirmation box, when shown, is cleared on every return to this screen, so the user
        // has to tick it again before the button works.
        if (ll_check.getVisibility() == View.VISIBLE) {
            selectUnnorReveal.setChecked(false);
            nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
            nextConfig.setClickable(false);
            nextConfig.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the search request with type "301" each time the screen leaves the foreground,
        // including when it moves on to step two.
        yblSearch("301");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01 != null) mediaPlayer01.release();
    }

    private void initView() {
        // The extras ziId, largeClass and deviceAddress must be present, because toString is
        // called on each without a null check.
        ziId = getIntent().getExtras().get("ziId").toString();
        largeClass = getIntent().getExtras().get("largeClass").toString();
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        selectUnnorReveal.setOnClickListener(this);
        iv_bg = (ImageView)findViewById(R.id.iv_bg);

        ll_bootom = (LinearLayout)findViewById(R.id.linearLayout);
        ll_check = (LinearLayout)findViewById(R.id.tv_top);

        tv_chazuo = (TextView) findViewById(R.id.tv_chazuo);
        tv_chazuo_wait = (TextView) findViewById(R.id.tv_chazuo_wait);
        mStateButton =(StateButton)findViewById(R.id.bt_sec);



        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);
        // The start button starts out greyed and disabled until the checkbox is ticked in onClick.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        // 按钮点击
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // deviceType "042" goes to the panel address screen with fixed extras, plus code,
                // deviceModel, deviceId and codeList copied from this intent, and this screen
                // closes.
                if(getIntent().getExtras().get("deviceType").toString().equals("042")){
                    Intent mIntent = new Intent(SwitcherStepOneActivity.this, Panel485SetCodeActivity.class);
                    mIntent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    mIntent.putExtra("deviceType", "042");
                    mIntent.putExtra("largeClass", "5");
                    mIntent.putExtra("isFirst", "1");
                    mIntent.putExtra("deviceAddress", "1");
                    mIntent.putExtra("plugType", "0");
                    mIntent.putExtra("addressId", "1");
                    mIntent.putExtra("code", getIntent().getExtras().get("code").toString());
                    mIntent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                    mIntent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                    mIntent.putExtra("codeList", getIntent().getStringArrayListExtra("codeList"));
                    startActivity(mIntent);
                    finish();
                }else if(largeClass.equals("3") || largeClass.equals("5")){
                    // Retry path: clears the end flag and restarts the 60-second countdown and the
                    // search; the button is only shown here after a time-out with an empty set.
                    isSearchEnd = false;
                    sec = 60;
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                    // Schedules message 7, the countdown tick handled in callBackUiThread, one
                    // second from now.
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    ll_bootom.setVisibility(View.INVISIBLE);
                    yblSearch("3");
                    mStateButton.setVisibility(View.VISIBLE);
                }else{
                    // Any other class asks the server to start learning; the reply comes back as
                    // message 169 or 170.
                    subsetStudy();
                }

            }
        });

        mTitleView = (TitleView) this.findViewById(R.id.title_light_learn);
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        // The voice prompt plays only when the "voice" preference is set and the class is not 3 or
        // 5.
        if(SharedpreferencesUtil.get("voice")){
            if(largeClass.equals("3") || largeClass.equals("5")){

            }else{
                mediaPlayer01 = MediaPlayer.create(SwitcherStepOneActivity.this,R.raw.recording_100);
                mediaPlayer01.start();
            }

        }

        // Text and image are chosen in this order: panel model "0", panel model "1", socket class
        // "0", search classes "3"/"5", then every other class.
        if(getIntent().getExtras().get("deviceType").toString().equals("042") && getIntent().getExtras().get("deviceModel").toString().equals("0")){
            mTitleView.setHead("添加设备");
            tv_chazuo.setText("长按每个面板左侧第一个开关键20秒");
            tv_chazuo_wait.setText("等待指示灯闪烁");
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_485));
        }else if(getIntent().getExtras().get("deviceType").toString().equals("042") && getIntent().getExtras().get("deviceModel").toString().equals("1")){
            mTitleView.setHead("添加设备");
            tv_chazuo.setText("先拔掉其他面板线路，保留要添加面板的\n线路，后去设置序号（地址码）");
            tv_chazuo_wait.setVisibility(View.GONE);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_485_1));
        }else if (largeClass.equals("0")) {
            mTitleView.setHead(R.string.Add_socket);
        }else if(largeClass.equals("3") || largeClass.equals("5")){
            // For classes 3 and 5, the search and countdown start as soon as the screen opens,
            // with the checkbox area and start button hidden, so no click is needed.
            yblSearch("3");
            mHandler.sendEmptyMessageDelayed(7, 1000);
            mTitleView.setHead("添加设备");
            ll_bootom.setVisibility(View.INVISIBLE);
            ll_check.setVisibility(View.INVISIBLE);
            nextConfig.setVisibility(View.GONE);
            mStateButton.setVisibility(View.VISIBLE);
            tv_chazuo.setText("按一下智能插座上的开关键");
            tv_chazuo_wait.setText("并等待匹配");
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_t4_socket));
        } else {
            mTitleView.setHead(R.string.Add_Wall_socket);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_wallsocket));
        }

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
    public void onClick(View view) {
        // Only the checkbox is routed here; ticking it enables the start button and unticking
        // disables it again.
        switch (view.getId()) {
            case R.id.iv_select_unnor_reveal:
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
        }
    }


    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 164:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SwitcherStepOneActivity.this,(String) message.obj);
                break;
            case 288:
                ToastUtil.show(SwitcherStepOneActivity.this,(String) message.obj);
                break;
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The data of the subset/study reply goes to step two as "body"; unlike the search
                // path, this case does not call finish.
                BaseVersion5Entity verson5Entity = (BaseVersion5Entity)message.obj;
                Intent iIntent = new Intent(SwitcherStepOneActivity.this,SwitcherStepTwoActivity.class);
                iIntent.putExtra("addressId",getIntent().getExtras().get("addressId").toString());
                iIntent.putExtra("offInfrared","");
                iIntent.putExtra("onInfrared","");
                iIntent.putExtra("ziId",ziId);
                iIntent.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                iIntent.putExtra("deviceAddress",deviceAddress);
                iIntent.putExtra("plugType",getIntent().getExtras().get("plugType").toString());
                iIntent.putExtra("largeClass",largeClass);

                // name is optional and is forwarded only when present.
                if(getIntent().getExtras().get("name")!=null){
                    iIntent.putExtra("name",getIntent().getExtras().get("name").toString());
                }

                Bundle bBundle = new Bundle();
                bBundle.putSerializable("body",verson5Entity.getData());
                iIntent.putExtras(bBundle);
                startActivity(iIntent);
                if (mediaPlayer01 != null) mediaPlayer01.release();
                break;


            case 170:

                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SwitcherStepOneActivity.this,(String) message.obj);

                break;
            case 7:
                // Worked example: sec starts at 60, and each tick without a result lowers it by
                // one and reschedules, so the tick at sec 1 comes about 60 seconds after the start
                // and takes the final branch below.
                if(sec>1){
                    // Both conditions are needed, because the completion message alone sets
                    // isSearchEnd with an empty set, and in that case the countdown keeps running.
                    if(isSearchEnd && mNettyEntities.size()>0){
                        Intent iIntents = new Intent(SwitcherStepOneActivity.this,SwitcherStepTwoActivity.class);
                        iIntents.putExtra("addressId",getIntent().getExtras().get("addressId").toString());
                        iIntents.putExtra("offInfrared","");
                        iIntents.putExtra("onInfrared","");
                        iIntents.putExtra("ziId",ziId);
                        iIntents.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                        iIntents.putExtra("deviceAddress",deviceAddress);
                        iIntents.putExtra("plugType",getIntent().getExtras().get("plugType").toString());
                        iIntents.putExtra("largeClass",largeClass);

                        if(getIntent().getExtras().get("name")!=null){
                            iIntents.putExtra("name",getIntent().getExtras().get("name").toString());
                        }

                        Bundle bundle = new Bundle();
                        // Sends nettyEntity, the last parsed entity, and then closes this screen.
                        bundle.putSerializable("body",nettyEntity);
                        iIntents.putExtras(bundle);
                        startActivity(iIntents);
                        finish();
                    }else{
                        sec--;
                        mHandler.sendEmptyMessageDelayed(7,1000);
                        mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                    }
                }else{
                    // When time is up, any collected controller still leads to step two without
                    // needing isSearchEnd; otherwise the bottom area comes back with an enabled
                    // retry button that restarts the search through the click listener.
                    if(mNettyEntities.size()>0){
                        Intent iIntents = new Intent(SwitcherStepOneActivity.this,SwitcherStepTwoActivity.class);
                        iIntents.putExtra("addressId",getIntent().getExtras().get("addressId").toString());
                        iIntents.putExtra("offInfrared","");
                        iIntents.putExtra("onInfrared","");
                        iIntents.putExtra("ziId",ziId);
                        iIntents.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                        iIntents.putExtra("deviceAddress",deviceAddress);
                        iIntents.putExtra("plugType",getIntent().getExtras().get("plugType").toString());
                        iIntents.putExtra("largeClass",largeClass);

                        if(getIntent().getExtras().get("name")!=null){
                            iIntents.putExtra("name",getIntent().getExtras().get("name").toString());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("body",nettyEntity);
                        iIntents.putExtras(bundle);
                        startActivity(iIntents);
                        finish();
                    }else{
                        ll_bootom.setVisibility(View.VISIBLE);
                        mStateButton.setVisibility(View.GONE);
                        nextConfig.setVisibility(View.VISIBLE);
                        nextConfig.setText("重试");
                        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                        nextConfig.setClickable(true);
                        nextConfig.setEnabled(true);
                    }
                }

                break;
            case 1008:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts ziId and addressId to plug/createAddPlug; a flag other than 1, or a failed request,
     * goes to message 164, which closes the loading dialog and shows the text.
     */
    private void createAddPlug() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId",getIntent().getExtras().get("ziId").toString());
        map.put("addressId",getIntent().getExtras().get("addressId").toString());

        instans.requestPostByAsynewApi("plug/createAddPlug?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("createAddPlug","ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity blindTestEntity = JSON.parseObject(result, BlindTestEntity.class);
                if(1 == blindTestEntity.getFlag()){
                    Message message = Message.obtain();
                    message.what = 163;
                    message.obj = blindTestEntity;
                    callBackUiThread(message);
                }else{
                    Message message = Message.obtain();
                    message.what = 164;
                    message.obj = blindTestEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("createTestBlind","ShareDeviceActivity onSuccess()" + result);
                Message message = Message.obtain();
                message.what = 164;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * A new dialog is made on each call; the callbacks close whichever one mLoadingDialog points
     * to at the time.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Shows the loading dialog, then posts deviceModel (largeClass), deviceType "010" and ziId,
     * with bodyMap as the body; flag 1 maps to message 169 with the parsed reply, and anything
     * else or a failed request maps to 170 with its message.
     */
    private void subsetStudy(){
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceModel",largeClass);
        map.put("deviceType","010");
        map.put("ziId",ziId);

        instans.requestPostByAsyBody("subset/study?", map, bodyMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetStudy","ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);

                if(1 == baseVersion5Entity.getFlag()){
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = baseVersion5Entity;
                    callBackUiThread(message);
                }else{
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * type 3 扫描智能插座
     * @param type
     */

    private void yblSearch(String type){
        // A successful reply is only logged; a failure shows its text through message 288, which
        // leaves the loading dialog untouched.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId",getIntent().getExtras().get("ziId").toString());
        map.put("type",type);
        instans.requestPostByAsynewApi("subset/light/ybl/search?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("yblSearch","onSuccess()" + result);
            }

            @Override
            public void onFail(String result) {

                Message message = Message.obtain();
                message.what = 288;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


}
