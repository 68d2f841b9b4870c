/*
 * Runs a timed search for sub-devices and hands what it finds to the next screen. On create, it
 * posts a subset/search request using the deviceModel, deviceType and ziId extras, and keeps the
 * response data for later. It collects YblEntity JSON from YblLightEvent messages into an
 * insertion-ordered set, using one filter for the "009" device type and the opposite filter for
 * every other type. Each of the first five devices kept lights up one of five on-screen slots
 * through a circle, mark and icon animation. A once-a-second tick (message 7), started in
 * onResume, counts sec down from 20. When the end-of-search message has arrived with results, or
 * the count runs out, the tick opens FskListActivity, or YblLightSearchFailActivity if the set is
 * empty.
 */
package com.mivoria.z1.version5.clotheshanger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblLightEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.light.YblLightSearchFailActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Every UI step is routed through the inherited callBackUiThread hook and the inherited mHandler
 * field, neither of which is declared here.
 */
public class FSKSearchActivity extends BaseActivity{

    private StateButton mStateButton;
    private ImageView mScanTop;
    private TitleView mTitleView;
    private RotateAnimation rotateAnimation;
    /**
     * Seconds left in the search. Each tick lowers it by one until a tick finds it at 1 or less
     * and ends the search. While it is above 0, leaving the screen asks for confirmation.
     */
    private int sec = 20;
    /**
     * Message codes for the two-step slot animation: CIRCLE carries the slot number 1–5 in arg1,
     * while MARK carries it boxed in obj.
     */
    private static final int SEARCH_YBL_LIGHT_CIRCLE = 1;
    private static final int SEARCH_YBL_LIGHT_MARK = 2;
    private AlphaAnimation alphaAnimation;
    /**
     * Data part of a subset/search response whose flag was 1, forwarded to FskListActivity as the
     * "body" extra. It stays null if the request failed or had not answered by then.
     */
    private BaseVersion5Entity.DataBean body;
    private ImageView circleIv01, circleIv02, circleIv03, circleIv04, circleIv05;
    private ImageView mImageView01, mImageView02, mImageView03, mImageView04, mImageView05;
    private ImageView markIv01, markIv02, markIv03, markIv04, markIv05;
    /**
     * One-shot guards, one per slot, so each slot animates only the first time the set size
     * reaches its number. An event that leaves the size unchanged, such as a filtered or duplicate
     * entry, re-enters the same case without replaying it.
     */
    private boolean isOne = true;
    private boolean isTwo = true;
    private boolean isThree = true;
    private boolean isFour = true;
    private boolean isFive = true;
    /**
     * Set by the "搜索完成" event. It lets the next tick leave before the countdown ends, but only if
     * at least one device was kept.
     */
    private boolean isSearchEnd = false;
    /**
     * Empty until initView copies the deviceType extra. The value "009" selects the curtain filter
     * below and the curtain request body in subsetSearch.
     */
    private String deviceType = "";

    /**
     * Each broadcast is either the end-of-search text, a JSON device record shorter than 188
     * characters, or anything else, which is only logged and ignored.
     */
    public void onEventMainThread(YblLightEvent event) {
        String msg = event.getMsg();  // 收到广播加入数据
        Log.e("nettyUtil",msg +msg.length());

        if (msg.equals("搜索完成")){
            isSearchEnd = true;
        }else if (msg.length() < 188){
            // The set is a LinkedHashSet, so devices keep their arrival order, and a record equal
            // to one already held does not raise the count.
            YblEntity yblEntity = JSON.parseObject(msg, YblEntity.class);
            // 过滤设备
            if (!TextUtils.isEmpty(deviceType) && deviceType.equals("009")){ // ”窗帘“
                if (yblEntity.getYblType().equals("04")){ // 过滤窗帘
                    mNettyEntities.add(yblEntity);
                }
            }else {
                // 过滤窗帘
               if (!yblEntity.getYblType().equals("04")){
                   mNettyEntities.add(yblEntity);
               }
            }

            Log.e("nettyUtil",mNettyEntities.size()+"");
            // The layout has five slots, so only sizes 1 to 5 animate; a sixth device is still
            // collected and passed on but never shown. Example: the third distinct kept device
            // makes the size 3, clears isThree and animates slot 3 once.
            switch (mNettyEntities.size()){
                case 1:
                    if (isOne){
                        isOne = false;
                        // The message only comes from mHandler's pool; it is handed straight to
                        // callBackUiThread rather than queued, so the animation runs immediately
                        // on the calling thread.
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 1;
                        callBackUiThread(message);
                    }

                    break;
                case 2:
                    if (isTwo) {
                        isTwo = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 2;
                        callBackUiThread(message);
                    }
                    break;
                case 3:
                    if (isThree) {
                        isThree = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 3;
                        callBackUiThread(message);
                    }
                    break;
                case 4:
                    if (isFour) {
                        isFour = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 4;
                        callBackUiThread(message);
                    }
                    break;
                case 5:
                    if (isFive) {
                        isFive = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 5;
                        callBackUiThread(message);
                    }
                    break;
            }
        }
    }

    /**
     * Kept devices in arrival order. The set itself is put into the next screen's intent as a
     * Serializable extra.
     */
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_search);
        initView();
        initListener();
        NettyHandlerUtil.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending tick is removed before posting a new one, so pausing and resuming does not
        // start a second countdown. The first tick comes one second after resume.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }
    private void initView() {
        // The null check guards only this copy; both switches below and subsetSearch call toString
        // on the same extra directly, so the deviceType extra must be present.
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        mScanTop = (ImageView) findViewById(R.id.iv_scan_top);

        // The casts require these anim resources to have rotate and alpha roots. The single
        // alphaAnimation instance is shared by every mark and icon.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate360_anim);
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        mScanTop.startAnimation(rotateAnimation);

        mTitleView = (TitleView) findViewById(R.id.title_wifi_search);
        // Sets the title per device type; any type not listed keeps the layout's own heading.
        switch (getIntent().getExtras().get("deviceType").toString()) {
            case "019":
                mTitleView.setHead("添加智能晾衣机");
                break;
            case "008":
            case "050":
            case "040":
            case "049":
                mTitleView.setHead("添加设备");
                break;
            case "009":
                mTitleView.setHead("添加窗帘");
                break;
        }
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHeadFuntionTxt("");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                if (sec > 0){
                    showIsFinishThis();
                }else {
                    finish();
                }
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });

        mImageView01 = (ImageView) findViewById(R.id.imageView01);
        mImageView02 = (ImageView) findViewById(R.id.imageView02);
        mImageView03 = (ImageView) findViewById(R.id.imageView03);
        mImageView04 = (ImageView) findViewById(R.id.imageView04);
        mImageView05 = (ImageView) findViewById(R.id.imageView05);
        markIv01 = (ImageView) findViewById(R.id.iv_mark01);
        markIv02 = (ImageView) findViewById(R.id.iv_mark02);
        markIv03 = (ImageView) findViewById(R.id.iv_mark03);
        markIv04 = (ImageView) findViewById(R.id.iv_mark04);
        markIv05 = (ImageView) findViewById(R.id.iv_mark05);
        circleIv01 = (ImageView) findViewById(R.id.iv_circle_search01);
        circleIv02 = (ImageView) findViewById(R.id.iv_circle_search02);
        circleIv03 = (ImageView) findViewById(R.id.iv_circle_search03);
        circleIv04 = (ImageView) findViewById(R.id.iv_circle_search04);
        circleIv05 = (ImageView) findViewById(R.id.iv_circle_search05);
        // Picks the icon shown in all five slots. "009" and unlisted types keep the layout's
        // default images, and the "009" case only sets the same title again.
        switch (getIntent().getExtras().get("deviceType").toString()) {
            case "019":
                setImg(R.drawable.icon_search_airer);
                break;
            case "008":
                setImg(R.drawable.icon_search_illuminance_controller);
                break;
            case "009":
                mTitleView.setHead("添加窗帘");
                break;
            case "040":
                setImg(R.drawable.icon_device_temperature);
                break;
            case "049":
                setImg(R.drawable.icon_device_fresh_air);
                break;
            case "050":
                setImg(R.drawable.icon_device_heating);
                break;
        }

        // The request is sent last, after every view is bound, because its callbacks can already
        // reach callBackUiThread.
        subsetSearch();
    }

    /**
     * The same drawable is loaded once per slot, so all five slots show one device icon.
     */
    private void setImg(int drawable) {
        mImageView01.setImageDrawable(getResources().getDrawable(drawable));
        mImageView02.setImageDrawable(getResources().getDrawable(drawable));
        mImageView03.setImageDrawable(getResources().getDrawable(drawable));
        mImageView04.setImageDrawable(getResources().getDrawable(drawable));
        mImageView05.setImageDrawable(getResources().getDrawable(drawable));
    }

    private void initListener() {
    }

    @Override
    public void onBackPressed() {
        // While time remains, leaving asks for confirmation first; once the countdown has ended,
        // the screen closes at once.
        if (sec > 0){
            showIsFinishThis();
        }else {
            finish();
        }
    }
    private void showIsFinishThis() {
        // The dialog is built on the activity from UniKongApp.getActivity(), not on this one. A
        // callback result of 1 finishes the screen; any other result leaves the search running.
        ConfirmDialog confirmDialog = new ConfirmDialog(UniKongApp.getActivity(), new Callback() {
            @Override
            public void callback(int result) {
                if (result == 1) {
                    finish();
                }
            }
        });
        confirmDialog.setContent("您正在搜索设备中请勿退出，如有退出可能在接下来的20秒期间无法再次添加设备");
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn(R.string.sure);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanTop.clearAnimation();
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case SEARCH_YBL_LIGHT_CIRCLE:
                // Shows the slot's circle. setPicAnimate then, in the same call, fades the mark,
                // hides the circle again and fades the device icon.
                switch (message.arg1) {
                    case 1:
                        circleIv01.setVisibility(View.VISIBLE);
                        setPicAnimate(circleIv01,mImageView01,message.arg1);
                        break;
                    case 2:
                        circleIv02.setVisibility(View.VISIBLE);
                        setPicAnimate(circleIv02,mImageView02,message.arg1);
                        break;
                    case 3:
                        circleIv03.setVisibility(View.VISIBLE);
                        setPicAnimate(circleIv03,mImageView03,message.arg1);
                        break;
                    case 4:
                        circleIv04.setVisibility(View.VISIBLE);
                        setPicAnimate(circleIv04,mImageView04,message.arg1);
                        break;
                    case 5:
                        circleIv05.setVisibility(View.VISIBLE);
                        setPicAnimate(circleIv05,mImageView05,message.arg1);
                        break;
                }
                break;
            case SEARCH_YBL_LIGHT_MARK:
                // obj holds the boxed Integer slot number set by setPicAnimate; any other object
                // type would fail on the unboxing cast.
                switch ((int) message.obj) {
                    case 1:
                        markIv01.startAnimation(alphaAnimation);
                        break;
                    case 2:
                        markIv02.startAnimation(alphaAnimation);
                        break;
                    case 3:
                        markIv03.startAnimation(alphaAnimation);
                        break;
                    case 4:
                        markIv04.startAnimation(alphaAnimation);
                        break;
                    case 5:
                        markIv05.startAnimation(alphaAnimation);
                        break;
                }
                break;
            // Error text from either a failed request or a response whose flag is not 1.
            case 288:
                ToastUtil.show(FSKSearchActivity.this, (String) message.obj);
                break;
            case 71:
                // Keeps only the data part of a flag-1 response for the list screen.
                BaseVersion5Entity baseEntity = (BaseVersion5Entity) message.obj;
                body = baseEntity.getData();
                break;
            case 7:
                // Example: sec starts at 20, the first tick shows 19 and reposts itself; after
                // nineteen ticks sec is 1, and the next tick takes the final branch. Before that,
                // the search ends early only if the end message arrived and at least one device
                // was kept.
                if (sec > 1) {
                    if (isSearchEnd && mNettyEntities.size() > 0) {
                        Intent intent = new Intent(FSKSearchActivity.this, FskListActivity.class);
                        // The list screen gets the found set, the identifying extras, the device
                        // type as filtered here, and the response data.
                        intent.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType", deviceType);
                        // floor is optional and is forwarded only when the incoming intent has it.
                        if (getIntent().getExtras().get("floor") != null) {
                            intent.putExtra("floor", getIntent().getExtras().get("floor").toString());  // 选择楼层
                        }
                        Bundle bundle = new Bundle();
                        // DataBean is put in through putSerializable, so it travels as a
                        // Serializable extra; a null body is passed as null.
                        bundle.putSerializable("body", body);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        // No repost happens once the screen leaves, which stops the countdown.
                        sec--;
                        mHandler.sendEmptyMessageDelayed(7, 1000);
                        // sec_30 is a format string that takes the remaining seconds.
                        mStateButton.setText(getResources().getString(R.string.sec_30,sec));
                    }
                } else {
                    // 是否有扫描到设备
                    if (mNettyEntities.size() > 0){
                        // Time is up: any kept device leads to the list screen, even without the
                        // end-of-search message.
                        Intent intent = new Intent(FSKSearchActivity.this,FskListActivity.class);
                        intent.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        if (getIntent().getExtras().get("floor") != null) {
                            intent.putExtra("floor",getIntent().getExtras().get("floor").toString());  // 选择楼层
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("body", body);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }else {
                        // 未搜索到任何设备 = 搜索失败
                        Intent intent = new Intent(FSKSearchActivity.this,YblLightSearchFailActivity.class);
                        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType",getIntent().getExtras().get("deviceType").toString());
                        if (getIntent().getExtras().get("floor") != null) {
                            intent.putExtra("floor",getIntent().getExtras().get("floor").toString());  // 选择楼层
                        }
                        intent.putExtra("from", "FskListActivity");
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The parameters reuse the slot-1 field names but take any slot's views. position is boxed
     * into obj for the SEARCH_YBL_LIGHT_MARK case, which fades the mark before the circle is
     * hidden.
     */
    private void setPicAnimate(ImageView circleIv01, ImageView mImageView01, int position) {
        Message msg = mHandler.obtainMessage(SEARCH_YBL_LIGHT_MARK);
        msg.obj = position;
        callBackUiThread(msg);
        circleIv01.setVisibility(View.INVISIBLE);
        mImageView01.startAnimation(alphaAnimation);
    }
    /**
     * 查询子设备
     */
    private void subsetSearch() {
        // Non-curtain searches send an empty JSON object as the body. The three identifiers go as
        // request parameters.
        String typeBody = "{}";
        if (deviceType.equals("009")){ // "窗帘 ： {"type":"3"}
            typeBody = "{\"type\":\"3\"}";
        }
        String body = typeBody;
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        params.put("deviceType", getIntent().getExtras().get("deviceType").toString());
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        util.requestPostByAsyBody("subset/search?", params, body, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("subsetSearch", "ShareDeviceActivity onSuccess()" + result);
                        // fastjson parses the whole response; only flag 1 counts as success and
                        // stores body through case 71.
                        BaseVersion5Entity mEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                        // Any flag other than 1 is reported as 288, the same as onFail.
                        // callBackUiThread shows its message; body stays null.
                        if (1 == mEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 71;
                            msg.obj = mEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 288;
                            msg.obj = mEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        // A failed request shows its text as a toast, leaves body null and does
                        // not stop the countdown.
                        Message msg = Message.obtain();
                        msg.what = 288;
                        msg.obj = e;
                        callBackUiThread(msg);
                    }
                });
    }
}
