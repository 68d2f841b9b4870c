/*
 * Runs the first step of adding a curtain: the user must tick a confirmation checkbox before the
 * start button is enabled. Pressing the button posts a study request whose JSON body carries a
 * subtype taken from the largeClass extra. Every network result is wrapped in a Message and
 * handled by callBackUiThread according to its what code. A success opens
 * CurtainAndWindowTestActivity with the intent extras and the returned data, a failure shows a
 * toast, and any EventBusEntity event closes the screen.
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

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowTestActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

public class CurtainsStepOneActivity extends BaseActivity {
    private TitleView mTitleViewl;
    private CheckBox selectUnnorReveal;
    private LoadingDialog mLoadingDialog;

    /**
     * Message codes for callBackUiThread; MSG_CREATE_TEST_BLIND_SUC has no branch there, so that
     * message is dropped without effect.
     */
    private static final int MSG_INIT_GET_NETTY = 1008;
    private static final int MSG_CREATE_TEST_BLIND_SUC = 163;
    private static final int MSG_CREATE_TEST_BLIND_FAIL = 164;
    private static final int MSG_SUBSET_STUDY_SUC = 169;
    private static final int MSG_SUBSET_STUDY_FAIL = 170;
    private String deviceAddress;
    private BlindTestEntity blindTestEntity = new BlindTestEntity();
    /**
     * Starts as an empty JSON object and is overwritten by subsetStudy before each request.
     */
    private String bodyMap = "{}";
    private boolean isReAddCurtain = false;
    private String relatedId;
    private ImageView iv_bg;
    private String largeClass;
    private String ziId;
    private Button nextConfig;
    private MediaPlayer mediaPlayer01;

    /**
     * Any EventBusEntity delivered here closes the screen, whatever its message text, by routing
     * MSG_INIT_GET_NETTY to callBackUiThread.
     */
    public void onEventMainThread(EventBusEntity msgEntity) {
        Log.e("nettyUtil", msgEntity.getMsg());
        Message msg = new Message();
        msg.what = MSG_INIT_GET_NETTY;
        callBackUiThread(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtains_learn);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example back from the test activity, so the
        // user must tick the checkbox again before continuing.
        selectUnnorReveal.setChecked(false);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if the voice preference was on in initView, hence the null check
        // before releasing it.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }

    }

    private void initView() {
        // Any non-null value under isReAddCurtain, even Boolean false, marks this as a re-add, and
        // relatedId must then also be present or toString throws.
        if (getIntent().getExtras().get("isReAddCurtain") != null) {
            isReAddCurtain = true;
            relatedId = getIntent().getExtras().get("relatedId").toString();
        }
        // largeClass and ziId are required extras; a missing one makes toString throw a
        // NullPointerException during onCreate.
        largeClass = getIntent().getExtras().get("largeClass").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        selectUnnorReveal.setOnClickListener(this);
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        // The NoDoubleClickListener set just below replaces this listener, so button taps reach
        // subsetStudy rather than onClick.
        nextConfig.setOnClickListener(this);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                subsetStudy();
            }
        });

        mTitleViewl = (TitleView) findViewById(R.id.title_light_learn);
        // largeClass "1" selects the screen title, the gauze background and recording_65; any
        // other value keeps the default background and uses recording_35.
        if (largeClass.equals("1")) {
            mTitleViewl.setHead(R.string.add_smart_c_screen);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_gauze_learn01));
            // The prompt is played only when the voice preference is true, which leaves
            // mediaPlayer01 null otherwise.
            if (SharedpreferencesUtil.get("voice")) {
                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_65);
                mediaPlayer01.start();
            }
        } else {
            mTitleViewl.setHead(R.string.add_smart_c);
            if (SharedpreferencesUtil.get("voice")) {
                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_35);
                mediaPlayer01.start();
            }
        }

        mTitleViewl.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                CurtainsStepOneActivity.this.finish();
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
        // Only the checkbox is routed here; its checked state alone decides whether the start
        // button looks active and accepts clicks.
        if (v.getId() == R.id.iv_select_unnor_reveal) {
            if (selectUnnorReveal.isChecked()) {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                nextConfig.setClickable(true);
                nextConfig.setEnabled(true);
            } else {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                nextConfig.setClickable(false);
                nextConfig.setEnabled(false);
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case MSG_INIT_GET_NETTY:
                finish();
                break;
            case MSG_SUBSET_STUDY_SUC:
                // The dialog opened by initLoadDialog is closed before the next screen starts, so
                // it does not stay up over it.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                Intent intent = new Intent(CurtainsStepOneActivity.this, CurtainAndWindowTestActivity.class);
                // deviceModel "0" and deviceType "009" repeat the values sent in subsetStudy, so
                // the test screen works on the same device kind.
                intent.putExtra("deviceModel", "0");
                intent.putExtra("deviceType", "009");
                intent.putExtra("ziId", ziId);
                intent.putExtra("subtype", largeClass);
                // addressId is another required extra, read here only at the moment of success and
                // passed on under the key addressTypeCode.
                intent.putExtra("addressTypeCode", getIntent().getExtras().get("addressId").toString());
                intent.putExtra("isReAddCurtain", isReAddCurtain);
                if (isReAddCurtain) {
                    intent.putExtra("relatedId", relatedId);
                }
                Bundle bundle = new Bundle();
                // The data object returned by the study request is handed over unchanged as the
                // serializable extra body.
                bundle.putSerializable("body", baseVersion5Entity.getData());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case MSG_SUBSET_STUDY_FAIL:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is a String here, either the server's message on a non-1 flag or the
                // error text from onFail.
                ToastUtil.show(CurtainsStepOneActivity.this, (String) msg.obj);
                break;
            case MSG_CREATE_TEST_BLIND_FAIL:
                ToastUtil.show(CurtainsStepOneActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * Posts ziId, addressId and largeClass as blindType; the parsed BlindTestEntity or its message
     * is sent to callBackUiThread.
     */
    private void createTestBlind() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ziId", getIntent().getExtras().get("ziId").toString());
        parms.put("addressId", getIntent().getExtras().get("addressId").toString());
        parms.put("blindType", largeClass);
        mNetWorkUtil.requestPostByAsynew("blind/createTestBlind?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity baseEntity = JSON.parseObject(result, BlindTestEntity.class);
                // A flag of 1 means success; for any other flag only the server's msg text is
                // passed on.
                if (1 == baseEntity.getFlag()) {
                    Message msgInto = Message.obtain();
                    msgInto.what = MSG_CREATE_TEST_BLIND_SUC;
                    msgInto.obj = baseEntity;
                    callBackUiThread(msgInto);
                } else {
                    Message msgInto = Message.obtain();
                    msgInto.what = MSG_CREATE_TEST_BLIND_FAIL;
                    msgInto.obj = baseEntity.getMsg();
                    callBackUiThread(msgInto);

                }
            }

            @Override
            public void onFail(String error) {
                // Logs the failure under the createTestBlind tag, then routes the error text as
                // MSG_CREATE_TEST_BLIND_FAIL so it is shown as a toast.
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + error);
                Message msgInto = Message.obtain();
                msgInto.what = MSG_CREATE_TEST_BLIND_FAIL;
                msgInto.obj = error;
                callBackUiThread(msgInto);
            }
        });
    }

    private void subsetStudy() {
        // For example, largeClass "1" gives {"subtype":1}, while "0" or any other value gives
        // {"subtype":0}.
        if (largeClass.equals("1")) {
            bodyMap = "{\"subtype\":1}";
        } else {
            bodyMap = "{\"subtype\":0}";
        }
        // The loading dialog opens before the request and is dismissed only in the
        // MSG_SUBSET_STUDY_SUC and MSG_SUBSET_STUDY_FAIL branches.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("deviceModel", "0");
        parms.put("deviceType", "009");
        parms.put("ziId", ziId);
        // Sends the map of device fields along with the JSON subtype body; both callbacks report
        // through callBackUiThread and never touch views directly.
        mNetWorkUtil.requestPostByAsyBody("subset/study?", parms, bodyMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetStudy", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 forwards the whole entity so its data can go to the next screen; any
                // other flag forwards only the message text.
                if (1 == baseEntity.getFlag()) {
                    Message msgInto = Message.obtain();
                    msgInto.what = MSG_SUBSET_STUDY_SUC;
                    msgInto.obj = baseEntity;
                    callBackUiThread(msgInto);
                } else {
                    Message msgInto = Message.obtain();
                    msgInto.what = MSG_SUBSET_STUDY_FAIL;
                    msgInto.obj = baseEntity.getMsg();
                    callBackUiThread(msgInto);

                }
            }

            @Override
            public void onFail(String error) {
                // A transport failure is handled like a rejected request, closing the dialog and
                // showing the error text.
                Message msgInto = Message.obtain();
                msgInto.what = MSG_SUBSET_STUDY_FAIL;
                msgInto.obj = error;
                callBackUiThread(msgInto);
            }
        });
    }

    private void initLoadDialog() {
        // A new dialog is built on each call and replaces the stored reference, so only the latest
        // one can be dismissed.
        mLoadingDialog = new LoadingDialog(CurtainsStepOneActivity.this);
        mLoadingDialog.show();
    }
}
