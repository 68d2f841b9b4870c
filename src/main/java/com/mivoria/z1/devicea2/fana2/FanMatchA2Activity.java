/*
 * Lets the user step through a brand's infrared code rounds, send each one to a device and confirm
 * the one the device answers to. On creation it reads the device type and device id from the
 * launching intent, sets the prompt and an optional voice cue, then fetches the round list; the
 * raw reply is kept in allData, and the list's size becomes totalIndex. The next, up and down
 * buttons and the number dialog change currentIndex and call searchRound, which posts that round's
 * code. Every network reply becomes a numbered Message routed through callBackUiThread. Confirming
 * opens a try screen chosen by device type, and the other button switches to FanStepOneActivity.
 */
package com.mivoria.z1.devicea2.fana2;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.RomoteListA2Entity;
import com.mivoria.z1.device.airconditioner.AirhandFailActivity;
import com.mivoria.z1.devicea2.aira2.AirTryA2Activity;
import com.mivoria.z1.devicea2.sweepa2.SweepTryA2Activity;
import com.mivoria.z1.devicea2.tva2.TvOneTryA2Activity;
import com.mivoria.z1.devicea2.tva2.TvTryA2Activity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VibratorUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 风扇匹配界面
 */
public class FanMatchA2Activity extends BaseActivity {

    private TitleView mTitleView;
    /**
     * Message codes share one switch in callBackUiThread with the server codes 133, 134, 181 and
     * 182 and the close code 1008; code 1 shows currentIndex again and resends that round.
     */
    public final int MESSAGE_SEARCH_PROGRESS = 1;//更新位置显示
    /**
     * Posted by ThreadSearch when its loop ends; callBackUiThread has no case for 2, so it changes
     * nothing there.
     */
    public final int MESSAGE_SEARCH_COMPLETE = 2;//查找结束
    private TextView mDeclare;
    private TextView lossAuto;
    private TextView currentNumber;
    private TextView totalNumber;
    private LinearLayout ll_current_number;
    private ImageView iv_fan_match_up;
    private ImageView iv_fan_match_down;

    private ImageView rotateIv;
    private TextView longClick;
    private Button sureBt;
    private RotateAnimation rotateAnimation;

    private String mBrand;
    private List<String> mBrandList;
    private List<String> mGroupList;
    private String mGroup;
    private String deviceType;//设备类型
    private boolean b_first; //首次启动
    /**
     * Set by ThreadSearch once it steps past the last round, which ends its loop.
     */
    private boolean b_stop_flag;
    private long[] pattern = {30, 400, 30, 400};
    /**
     * One-based number of the round last sent; 0 means no round has been sent yet, so the first
     * press of longClick also reveals the down and confirm buttons.
     */
    private int currentIndex = 0;
    /**
     * Size of the fetched round list. It stays 0 until code 133 arrives, so the up and next guards
     * (currentIndex < totalIndex) block stepping until then.
     */
    private int totalIndex;
    private static long lastClickTime;
    private static long actionUpTime;
    /**
     * Starts empty and is replaced by the list from a successful round-list reply. searchRound
     * indexes it with a round number minus one.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * initLoadDialog replaces this with a new dialog on each request, and the reply handlers
     * dismiss whichever dialog is current.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Raw JSON text of the round-list reply. It is passed unchanged to most try screens together
     * with currentIndex.
     */
    private String allData;
    private String ziId;//设备ID
    private boolean isActionUp = false;
    /**
     * Created only for device types 001, 003 and 005 when the "voice" preference is on. Otherwise
     * it stays null.
     */
    private MediaPlayer mediaPlayer01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_match);
        initView();
        initListener();
        // Must run after initView, because the request sends the deviceType and ziId that initView
        // reads from the intent.
        getRoundInfoByBrandId(deviceType);

    }

    /**
     * A posted event whose message is "关闭" is turned into code 1008, which finishes this screen.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        String str = eventBusEntity.getMsg();
        Log.e("nettyUtil", str);
        if (str.equals("关闭")) {
            Message message = new Message();
            message.what = 1008;
            callBackUiThread(message);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The launching intent must carry deviceType and ziId extras; a missing key makes get
        // return null, and toString then throws a NullPointerException.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        mDeclare = (TextView) findViewById(R.id.tv_declare);
        lossAuto = (TextView) findViewById(R.id.bt_loss_auto);
        currentNumber = (TextView) findViewById(R.id.tv_current_number);
        totalNumber = (TextView) findViewById(R.id.tv_total_number);
        ll_current_number = (LinearLayout) findViewById(R.id.ll_current_number);
        iv_fan_match_up = (ImageView) findViewById(R.id.iv_fan_match_up);
        iv_fan_match_down = (ImageView) findViewById(R.id.iv_fan_match_down);
        currentNumber.setText("0");
        rotateIv = (ImageView) findViewById(R.id.iv_rotate);
        longClick = (TextView) findViewById(R.id.tv_long_click);
        sureBt = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_fan_match);
        mTitleView.setHead(R.string.match_remote);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                // 当点击事件后退按钮时触发
                finish();
            }
        });
        // The device type code selects the prompt text and, for 001, 003 and 005, a voice clip.
        // Type 003 sets no text, so it keeps the layout's text, and unknown codes change nothing.
        switch (deviceType) {
            case "001"://空调
                mDeclare.setText("等待空调被打开，点击确定");
                //验证全局音量是否开启
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(FanMatchA2Activity.this, R.raw.recording_51);
                    mediaPlayer01.start();
                }
                break;
            case "003":
                //验证全局音量是否开启
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(FanMatchA2Activity.this, R.raw.recording_49);
                    mediaPlayer01.start();
                }
                break;
            case "004"://电视
                mDeclare.setText("观察电视音量增加，点击确定");
                break;
            case "005": //扫地机器人
                mDeclare.setText("等待扫地机被打开，点击确定");
                //验证全局音量是否开启
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(FanMatchA2Activity.this, R.raw.recording_52);
                    mediaPlayer01.start();
                }
                break;
            case "006": //机顶盒
                mDeclare.setText("观察机顶盒音量增加，点击确定");
                break;
            case "028"://投影仪
                mDeclare.setText("等待投影仪被打开，点击确定");
                break;
            case "029": //净化器
                mDeclare.setText("等待净化器被打开，点击确定");
                break;
            case "057": //独立空调
                mDeclare.setText("观察独立空调被打开，点击确定");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the player exists only for voice-prompt types with the
        // preference on.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // The activity is the listener for these five views, and onClick tells them apart by view
        // id.
        sureBt.setOnClickListener(this);
        iv_fan_match_up.setOnClickListener(this);
        iv_fan_match_down.setOnClickListener(this);
        lossAuto.setOnClickListener(this);
        ll_current_number.setOnClickListener(this);
        // longClick works as the "next" control.
        longClick.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Before any round has been sent there is nothing to confirm or step back to. So
                // the first press relabels the control and shows the down and confirm buttons,
                // then falls through to send round 1.
                if (currentIndex == 0) {
                    longClick.setText("下一个");
                    iv_fan_match_down.setVisibility(View.VISIBLE);
                    sureBt.setVisibility(View.VISIBLE);

                }
                // With totalIndex 5, presses move currentIndex 0→1→…→5 and send each round; at 5
                // the next press only shows the "last one" toast.
                if (currentIndex < totalIndex) {
                    currentIndex += 1;
                    currentNumber.setText(currentIndex + "");
                    searchRound(currentIndex);
                } else {
                    ToastUtil.show(FanMatchA2Activity.this, "已到最后一个");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_loss_auto:
                // Switches to FanStepOneActivity with fanStateTag "0" and forwards brand, device
                // and ziId. rid is forwarded only when the intent holds it, because toString on a
                // missing extra would throw. finish() removes this screen so back does not return
                // to it.
                Intent intent =new Intent(this,FanStepOneActivity.class);
                intent.putExtra("brandId", getIntent().getExtras().get("brandId").toString());
                intent.putExtra("brandName",getIntent().getExtras().get("brandName").toString());
                intent.putExtra("fanStateTag","0");
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                if(getIntent().getExtras().get("rid")!=null){
                intent.putExtra("rid", getIntent().getExtras().get("rid").toString());}
                startActivity(intent);
                finish();
                break;
            case R.id.bt_sure_config:
                //加载离线数据
                switch(deviceType){
                    case "001": //空调
                    case "057": //独立空调
                        Intent intentAir =new Intent(this,AirTryA2Activity.class);
                        intentAir.putExtra("allData",allData);
                        intentAir.putExtra("currentIndex",currentIndex);
                        intentAir.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                        intentAir.putExtra("ziId", ziId);
                        intentAir.putExtra("deviceType", deviceType);
                        startActivity(intentAir);
                        break;
                    case "003":
                    case "028": //投影仪
                    case "029": //净化器
                        Intent intentFan =new Intent(this,FanTryA2Activity.class);
                        intentFan.putExtra("allData",allData);
                        intentFan.putExtra("currentIndex",currentIndex);
                        intentFan.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                        intentFan.putExtra("ziId", ziId);
                        intentFan.putExtra("deviceType", deviceType);
                        startActivity(intentFan);
                        break;
                    case "004": //电视
                        Intent intentTv =new Intent(this,TvTryA2Activity.class);
                        intentTv.putExtra("currentIndex",currentIndex);
                        intentTv.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                        intentTv.putExtra("ziId", ziId);
                        intentTv.putExtra("deviceType", deviceType);
                        intentTv.putExtra("brandId", getIntent().getExtras().get("brandId").toString());
                        startActivity(intentTv);
                        break;
                    case "005": //扫地机器人
                        Intent intentSweep =new Intent(this,SweepTryA2Activity.class);
                        intentSweep.putExtra("allData",allData);
                        intentSweep.putExtra("currentIndex",currentIndex);
                        intentSweep.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                        intentSweep.putExtra("ziId", ziId);
                        intentSweep.putExtra("deviceType", deviceType);
                        startActivity(intentSweep);
                        break;
                    case "006": //机顶盒
                        Intent intentTvOne =new Intent(this,TvOneTryA2Activity.class);
                        intentTvOne.putExtra("allData",allData);
                        intentTvOne.putExtra("currentIndex",currentIndex);
                        intentTvOne.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                        intentTvOne.putExtra("ziId", ziId);
                        intentTvOne.putExtra("deviceType", deviceType);
                        if(getIntent().getExtras().get("rid")!=null){
                        intentTvOne.putExtra("rid", getIntent().getExtras().get("rid").toString());}
                        startActivity(intentTvOne);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_fan_match_down:
                // The guard stops at 1, so once a round has been sent the down button never
                // reaches 0 or a negative index.
                if (currentIndex > 1) {
                    currentIndex -= 1;
                    currentNumber.setText(currentIndex + "");
                    searchRound(currentIndex);
                } else {
                    ToastUtil.show(FanMatchA2Activity.this, "已到第一个");
                }
                break;
            case R.id.iv_fan_match_up:
                // Same range check as longClick, but leaving 0 here does not reveal the down and
                // confirm buttons.
                if (currentIndex < totalIndex) {
                    currentIndex += 1;
                    currentNumber.setText(currentIndex + "");
                    searchRound(currentIndex);

                } else {
                    ToastUtil.show(FanMatchA2Activity.this, "已到最后一个");
                }
                break;
            case R.id.ll_current_number:
                // Opens an input dialog for jumping straight to a round number. Callback num 1 is
                // the confirm button and 0 is cancel.
                final RenameNameDialog RenameNameDialog = new RenameNameDialog(FanMatchA2Activity.this, new RenameNameDialog.Callback1() {
                    @Override
                    public void callback(int num, String name) {
                        switch (num) {
                            case 1://确定
                                // Empty input closes with no message, and non-numeric input shows
                                // the same hint toast as an out-of-range number.
                                if (name.isEmpty()) {
                                    return;
                                }
                                int inputIndex;
                                try {
                                    inputIndex = Integer.parseInt(name);
                                } catch (NumberFormatException e) {
                                    ToastUtil.show(FanMatchA2Activity.this, "请输入小于" + totalIndex + "的数字");
                                    return;
                                }
                                // An out-of-range number keeps the previous round.
                                if (inputIndex > totalIndex || inputIndex < 1) {
                                    ToastUtil.show(FanMatchA2Activity.this, "请输入小于" + totalIndex + "的数字");
                                    return;
                                }
                                currentIndex = inputIndex;
                                // Only values from 1 to totalIndex reach this point.
                                if (currentIndex >= 1) {
                                    currentNumber.setText(currentIndex + "");
                                    searchRound(currentIndex);
                                }
                                // A typed jump can start from 0, so the same controls are revealed
                                // as on the first press of longClick.
                                longClick.setText("下一个");
                                iv_fan_match_down.setVisibility(View.VISIBLE);
                                sureBt.setVisibility(View.VISIBLE);
                                break;
                            case 0://取消
                                break;
                        }
                    }
                });
                RenameNameDialog.setMaxEms(12);
                RenameNameDialog.setHintName("输入小于" + totalIndex + "的数字");
                RenameNameDialog.setContent("输入匹配项");
                RenameNameDialog.setCancleBtn(R.string.cancel);
                RenameNameDialog.setSureBtn(R.string.save);
                // Not cancelable, so the dialog closes only through its confirm or cancel buttons.
                RenameNameDialog.setCancelable(false);
                RenameNameDialog.show();
                break;

        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Handles each numbered Message from the requests, ThreadSearch and the close event on the
        // calling thread.
        switch (msg.what) {
            case MESSAGE_SEARCH_PROGRESS://更新位置显示
                currentNumber.setText(currentIndex + "");
                searchRound(currentIndex);
                break;
            // Stores the fetched list and takes totalIndex from its size. For example, 8 rounds
            // shows "8" and lets up and next go as far as round 8.
            case 133://获取成功
                mRoundListEntities = ((RomoteListA2Entity) msg.obj).getObj().getRoundList();
                totalNumber.setText(mRoundListEntities.size() + "");
                totalIndex = mRoundListEntities.size();
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // Failure from either request: obj holds the server message or the network error text,
            // shown as a toast.
            case 134://获取失败
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            // A round was sent successfully, so the loading dialog is only dismissed.
            case 181:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // The server's message is shown for every flag other than 1 in searchRound.
            case 182:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, ((SimpleEntty) msg.obj).getMsg().toString());
                break;
            // Sent by onEventMainThread when the close event arrives.
            case 1008://关闭界面
                finish();
                break;
        }
    }

    /**
     * 查找轮次
     *
     * @param searchNumber 从1开始的轮次序号
     */
    private void searchRound(int searchNumber) {
        // Each send shakes, shows a new loading dialog and then posts. The reply later dismisses
        // that dialog through code 181, 182 or 134.
        ShakeUtil.setShake(FanMatchA2Activity.this);
        initLoadDialog();
        // The round's code is posted to the device whose id is ziId, sent as macId.
        NetWorkUtil.instans().requestPostByAsynewApi("infrared/cmd/sendRound?",
                new HashMap<String, Object>() {
                    {
                        put("macId", ziId);
                        // Rounds are numbered from 1 and the list from 0, so round 3 sends the
                        // entry at index 2. Callers must pass 1..totalIndex. The code value is
                        // built from that entry's int zip and its keyInfrared.
                        put("code", mRoundListEntities.get(searchNumber - 1).getZip() + mRoundListEntities.get(searchNumber - 1).getKeyInfrared());
                    }
                },
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("searchRound", "ShareDeviceActivity onSuccess()" + result);
                        // The reply is parsed as a SimpleEntty, and its flag decides the message
                        // code.
                        SimpleEntty bean = JSON.parseObject(result, SimpleEntty.class);
                        // Flag 1 leads to 181; flag 5003 also refreshes the netty handler, and it,
                        // flag 1004 and any other flag lead to 182.
                        if (1 == bean.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 181;
                            msg.obj = bean;
                            msg.arg1 = R.string.position;
                            callBackUiThread(msg);
                        } else if (5003 == bean.getFlag()) {
                            NettyHandlerUtil.getInstance();
                            Message msg = Message.obtain();
                            msg.what = 182;
                            msg.obj = bean;
                            callBackUiThread(msg);
                        } else if (1004 == bean.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 182;
                            msg.obj = bean;
                            callBackUiThread(msg);
                        } else {

                            Message msg = Message.obtain();
                            msg.what = 182;
                            msg.obj = bean;
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // A network failure is reported through code 134 with the error text as
                        // the toast.
                        Message msg = Message.obtain();
                        msg.what = 134;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });

    }


    /**
     * 初始化进度条
     */
    private void initLoadDialog() {
        // Each call builds and shows a fresh dialog and overwrites the field, so only the latest
        // dialog can be dismissed by the handlers.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * The parameter shadows the deviceType field. onCreate passes that field, so both hold the
     * same value.
     */
    private void getRoundInfoByBrandId(String deviceType) {
        initLoadDialog();
        NetWorkUtil.instans().requestGetByAsy("infrared/yky/round/list?",
                new HashMap<String, String>() {
                    {
                        put("ziId", ziId);
                        put("deviceType", deviceType);
                        // The intent must also carry brandId, because toString is called on it
                        // without a null check.
                        put("brandId", getIntent().getExtras().get("brandId").toString());
                    }
                }, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // allData is stored before the flag check, so it holds the reply text even
                        // when the server reports failure.
                        allData = result;
                        Log.i("getRoundInfoByBrandId", "ShareDeviceActivity onSuccess()" + result);
                        RomoteListA2Entity bean = JSON.parseObject(result, RomoteListA2Entity.class);
                        // Flag 1 delivers the parsed list through code 133, and any other flag
                        // sends the server's message through code 134.
                        if (1 == bean.getFlag()) {
                            Message msg = Message.obtain();
                            msg.obj = bean;
                            msg.what = 133;
                            msg.arg1 = R.string.position;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 134;
                            msg.obj = bean.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        msg.what = 134;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });

    }

    /**
     * 查找轮次
     */
    class ThreadSearch extends Thread {
        /**
         * Automatic search: walks from currentIndex up to totalIndex + 1, sending each round
         * through MESSAGE_SEARCH_PROGRESS. For example, with currentIndex 3 and totalIndex 4 it
         * sends rounds 3 and 4, then at 5 opens AirhandFailActivity and finishes this screen.
         */
        @Override
        public void run() {
            int index = currentIndex;
            // The bound totalIndex + 1 lets the loop make one pass past the last round, which
            // reaches the failure branch. b_stop_flag then ends the loop.
            while (index <= totalIndex + 1 && !b_stop_flag) {
                currentIndex = index;
                if ((currentIndex) > totalIndex) {

                    b_stop_flag = true;
                    // Stops the rotation and the vibration before the failure screen is opened
                    // with the brand name as tmp_brand.
                    rotateAnimation.cancel();
                    VibratorUtil.cancle();

                    Intent intentFail = new Intent(FanMatchA2Activity.this, AirhandFailActivity.class);
                    intentFail.putExtra("ziId", ziId);
                    intentFail.putExtra("deviceType", deviceType);
                    intentFail.putExtra("tmp_brand", getIntent().getExtras().get("brandName").toString());
                    startActivity(intentFail);
                    finish();

                } else {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_SEARCH_PROGRESS;
                    callBackUiThread(msg);
                }
                try {
                    // TV and set-top box rounds (004, 006) wait 4 seconds between sends and other
                    // types wait 2 seconds. The wait also runs after the failure branch, before
                    // the loop ends.
                    if (deviceType.equals("004") || deviceType.equals("006")) {
                        Thread.sleep(4000);
                    } else {
                        Thread.sleep(2000);
                    }
                } catch (InterruptedException e) {
                    // An interruption is only printed, so the loop goes on to the next round
                    // instead of stopping.
                    e.printStackTrace();
                }
                index++;
            }
            // Posted once the loop ends, whether it stopped by passing the last round or because
            // b_stop_flag was already set.
            Message msg = Message.obtain();
            msg.what = MESSAGE_SEARCH_COMPLETE;
            callBackUiThread(msg);
        }
    }
}
