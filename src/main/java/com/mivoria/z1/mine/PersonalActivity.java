/*
 * Shows the signed-in user's profile screen: a cached avatar and name from shared preferences,
 * badges driven by static fields of MainActivity4, a voice toggle, and rows that open other
 * screens. onCreate builds the views and listeners, then requests the user's details only when a
 * network is connected. A flag-1 reply becomes message 12, which stores the details in mMine,
 * replaces the avatar and name, and writes the new avatar URL back to preferences. The profile
 * screen is opened for result 1006, and the name or icon it returns updates this screen. Logging
 * out clears the stored login keys and opens the login screen.
 */
package com.mivoria.z1.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.AboutVersionActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.feedback.FeedBackActivity;
import com.mivoria.z1.mine.messagecenter.MssageCenterActivity;
import com.mivoria.z1.mine.mydevice.MyDeviceActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.mine.sevicecenter.SeviceCenterActivity;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.CircleImageView;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 我的个人资料
 */
public class PersonalActivity extends BaseActivity {
    /**
     * Mirrors the "voice" preference: initView sets it from the stored value, and each click saves
     * the new checked state.
     */
    private CheckBox voiceCb;
    /**
     * redCircleFind shows MainActivity4.msgViewNum as text, while redCircleMe is only shown or
     * hidden.
     */
    private TextView redCircleMe, redCircleFind;
    private Button mExit;
    /**
     * Phone number stored under "userphone", sent as the userId parameter of the details request;
     * it is an empty string when nothing is stored.
     */
    private String userId;
    private CircleImageView mUserIcon;
    private TextView mUsername;
    /**
     * Stays 0 until the profile screen returns an "icon" extra, then becomes 1; while it is 0,
     * avatar clicks pass mMine to the profile screen, and afterwards they pass nothing.
     */
    private int iconTag = 0;
    /**
     * Holds the details from the last flag-1 response; it is null until that reply arrives, so an
     * earlier avatar click puts a null "user" extra into the bundle.
     */
    private ResponeEntity.Obj mMine;
    private TitleView mTitle;
    private RelativeLayout mydeviceRl;
    private RelativeLayout serviceCenterRl;
    private RelativeLayout messageCenterRl;
    private RelativeLayout aboutVersionRl;
    private RelativeLayout feedBackRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initView();
        initListener();
        // When offline, the screen keeps whatever initView loaded from preferences and only shows
        // a toast.
        if (DensityUtil.isNetworkConnected(PersonalActivity.this)) {
            initUserData();
        } else {
            ToastUtil.show(PersonalActivity.this, R.string.Unconnected_network);
        }
    }

    private void initView() {
        voiceCb = findViewById(R.id.cb_voice);
        redCircleMe = findViewById(R.id.tv_notify_red_circle);
        redCircleFind = findViewById(R.id.tv_notify_red_circle_find);
        mExit = findViewById(R.id.btn_exit);
        userId = SharedpreferencesUtil.get("userphone", "");
        mUserIcon = findViewById(R.id.civ_personl);
        mUsername = findViewById(R.id.tv_user);
        mydeviceRl = (RelativeLayout) findViewById(R.id.rl_person_mydevice);
        serviceCenterRl = (RelativeLayout) findViewById(R.id.rl_person_service_center);
        messageCenterRl = (RelativeLayout) findViewById(R.id.rl_person_message_center);
        aboutVersionRl = (RelativeLayout) findViewById(R.id.rl_person_about_version);
        feedBackRl = (RelativeLayout) findViewById(R.id.rl_person_iv_person_feed_back);
        mTitle = findViewById(R.id.title_personl);
        mTitle.setHead(R.string.mine);
        mTitle.clearBackGroud();

        //加载头像和用户名
        if (SharedpreferencesUtil.get("usericon", "").toString() != null) {
            GlideExts.INSTANCE.load(SharedpreferencesUtil.get("usericon", "").toString(), mUserIcon);
        }
        if (SharedpreferencesUtil.get("userName", "").toString() != null) {
            mUsername.setText(SharedpreferencesUtil.get("userName", "").toString());
        }
        // A non-zero unread count shows both badges, but only redCircleFind gets the count as
        // text.
        if (MainActivity4.msgViewNum != 0) {
            redCircleFind.setText("" + MainActivity4.msgViewNum);
            redCircleFind.setVisibility(View.VISIBLE);
        }
        if (MainActivity4.msgViewNum != 0) {
            redCircleMe.setVisibility(View.VISIBLE);
        }
        // The stored boolean decides the initial check state, so the toggle survives restarts.
        if (SharedpreferencesUtil.get("voice")) {
            voiceCb.setChecked(true);
        } else {
            voiceCb.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to this screen, so badge state is recomputed
        // from the current static values instead of being kept from initView.
        super.onResume();
        if (MainActivity4.msgViewNum != 0) {
            redCircleFind.setText("" + MainActivity4.msgViewNum);
            redCircleFind.setVisibility(View.VISIBLE);
        } else {
            redCircleFind.setVisibility(View.GONE);
        }
        // Here redCircleMe follows the version, not the messages: it is shown when
        // MainActivity4.versionId differs from the installed version name (e.g. "1.2.4" against
        // "1.2.3") and hidden when they match. If the version name is null, the badge keeps its
        // earlier state.
        if (AppGenerUtil.getVersionName(this) != null) {
            if (!MainActivity4.versionId.equals(AppGenerUtil.getVersionName(this))) {
                redCircleMe.setVisibility(View.VISIBLE);
            } else {
                redCircleMe.setVisibility(View.GONE);
            }
        }
    }


    private void initListener() {
        // Every click target is routed to this activity's onClick, which dispatches on the view
        // id.
        voiceCb.setOnClickListener(PersonalActivity.this);
        mUserIcon.setOnClickListener(PersonalActivity.this);
        mydeviceRl.setOnClickListener(PersonalActivity.this);
        serviceCenterRl.setOnClickListener(PersonalActivity.this);
        messageCenterRl.setOnClickListener(PersonalActivity.this);
        aboutVersionRl.setOnClickListener(PersonalActivity.this);
        feedBackRl.setOnClickListener(PersonalActivity.this);

        mExit.setOnClickListener(PersonalActivity.this);
        mTitle.setTitleListener(new OnTitleItemClickListener() {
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
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cb_voice:
                // isChecked already reflects the toggle made by this click, so the saved value is
                // the new state that initView reads back next time.
                if (voiceCb.isChecked()){
                    SharedpreferencesUtil.save("voice",true);
                }else {
                    SharedpreferencesUtil.save("voice",false);
                }
                break;
            case R.id.btn_exit:
                logOut();
                break;
            case R.id.civ_personl:
                // Request code 1006 ties the reply to onActivityResult, which reads the "data"
                // (name) and "icon" extras back.
                Intent intent = new Intent(PersonalActivity.this, PersonCenterActivity.class);
                if (iconTag == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", mMine);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1006);
                break;
            case R.id.rl_person_mydevice: //我的设备
                startActivity(new Intent(PersonalActivity.this, MyDeviceActivity.class));
                break;
            case R.id.rl_person_service_center: //服务中心
                Intent intent1 = new Intent(PersonalActivity.this, SeviceCenterActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_person_message_center: //消息中心
                startActivity(new Intent(PersonalActivity.this, MssageCenterActivity.class));
                break;
            case R.id.rl_person_about_version://关于版本
                startActivity(new Intent(PersonalActivity.this, AboutVersionActivity.class));
                break;
            case R.id.rl_person_iv_person_feed_back://意见反馈
                startActivity(new Intent(PersonalActivity.this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 退出帐号,跳转至登录界面
     */
    private void logOut() {
        // Only result 1 logs out; any other result leaves everything as it was, and
        // setCancelable(false) keeps the dialog open until a button decides.
        ConfirmDialog dialog = new ConfirmDialog(PersonalActivity.this, new Callback() {
            @Override
            public void callback(int result) {
                if (result == 1) {
                    // Resets seven keys to empty strings, so later reads such as "userphone"
                    // return empty values, as if no user were stored.
                    SharedpreferencesUtil.save("userphone", "");
                    SharedpreferencesUtil.save("userId", "");
                    SharedpreferencesUtil.save("userName", "");
                    SharedpreferencesUtil.save("usericon", "");
                    SharedpreferencesUtil.save("usersex", "");
                    SharedpreferencesUtil.save("sessionId", "");
                    SharedpreferencesUtil.save("password", "");
                    PersonalActivity.this.finish();
                    Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                    // activities above it are finished and it is brought to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        dialog.setContent(R.string.sure_exit);
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initUserData() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        // If no phone number is stored, the request is still sent with an empty userId.
        paramMap.put("userId", userId);
        Log.i("personals", "PersonalActivity initUserData()");
        String url = "user/getUserInfoDetail?";
        util.requestGetByAsy(url, paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("personals", result);
                ResponeEntity responeEntity = JSON.parseObject(result, ResponeEntity.class);
                // Maps the server flag to a message code: -401 gives 14 with the object, 1 gives
                // 12 with the details object, and any other flag gives 13 with the server message.
                // A network failure also becomes 13, carrying the failure text.
                if (responeEntity.getFlag() == -401) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    msg.obj = responeEntity.getObj();
                    callBackUiThread(msg);
                } else if (responeEntity.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 12;
                    msg.obj = responeEntity.getObj();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 13;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("personal", result);
                Message msg = Message.obtain();
                msg.what = 13;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 12) {
            ResponeEntity.Obj mObj = ((ResponeEntity.Obj) msg.obj);
            mMine = mObj;
            initViewData(mObj);
        }

    }

    private void initViewData(ResponeEntity.Obj mObj) {
        if (mObj != null) {
            // A photoVersion of "0" means no suffix, so the URL is SERVER_URL_PHOTO + user id +
            // ".png". Any other value is appended after an underscore: id 42 and version 3 give
            // SERVER_URL_PHOTO + "42_3.png". Saving the URL lets initView show it on the next
            // launch.
            if (mObj.getPhotoVersion().toString() != null && "0".equals(mObj.getPhotoVersion().toString())) {
                String url = NetWorkUrl.SERVER_URL_PHOTO + mObj.getUser().getId() + ".png";
                GlideExts.INSTANCE.load(url, mUserIcon);
                SharedpreferencesUtil.save("usericon", url);
            } else {
                String url = NetWorkUrl.SERVER_URL_PHOTO + mObj.getUser().getId() + "_" + mObj.getPhotoVersion() + ".png";
                GlideExts.INSTANCE.load(url, mUserIcon);
                SharedpreferencesUtil.save("usericon", url);
            }
            // The name is replaced only when the server sends one; otherwise the cached name
            // stays.
            if (mObj.getUserName() != null) {
                mUsername.setText(mObj.getUserName());
            }
        } else {
            // With no details object, the stored phone number serves as both the shown name and
            // the avatar file name, and nothing is saved.
            mUsername.setText(SharedpreferencesUtil.get("userphone", ""));
            String url = NetWorkUrl.SERVER_URL_PHOTO + SharedpreferencesUtil.get("userphone", "") + ".png";
            GlideExts.INSTANCE.load(url, mUserIcon);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reply to the avatar click is handled; resultCode is not checked, so any extras
        // the profile screen set are applied.
        if (requestCode == 1006) {
            if (data != null) {
                if (data.getExtras().get("data") != null) {
                    mUsername.setText((String) data.getExtras().get("data"));
                    if (mMine != null) {
                        // Also copied into mMine, so the next avatar click passes the updated
                        // name.
                        mMine.setUserName((String) data.getExtras().get("data"));
                    }
                }
            }
            if (data != null) {
                if (data.getExtras().get("icon") != null) {
                    GlideExts.INSTANCE.load(data.getExtras().get("icon").toString(), mUserIcon);
                    // From now on, avatar clicks open the profile screen without the "user" extra.
                    iconTag = 1;
                }
            }
        }
    }
}
