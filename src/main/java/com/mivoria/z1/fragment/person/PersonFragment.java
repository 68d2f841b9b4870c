/*
 * Builds the "me" page: onCreateView inflates the layout, initView binds the rows and fills the
 * name and avatar from SharedpreferencesUtil, and initListener routes row taps to onClick, which
 * opens the matching activity or, for logout, a confirm dialog. On each onResume with a network,
 * initUserData fetches the user's details asynchronously and passes the parsed result to
 * callBackUiThread, which stores it in mMine and redraws the name and avatar. mMine and iconTag
 * link the fetch, the avatar tap and onActivityResult: the cached user is handed to
 * PersonCenterActivity, and edits returned under request code 1006 are written back. Outside
 * callers toggle the red dots through isShowRedCircle, setBindCircle and setMessageNum.
 */
package com.mivoria.z1.fragment.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.database.entity.entitya2.MessageAllEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.fragment.message.MessageActivity;
import com.mivoria.z1.fragment.person.upgrade.DeviceUpgradeActivity;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.AboutVersionActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.feedback.FeedBackActivity;
import com.mivoria.z1.mine.mydevice.MyDeviceActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.mine.sevicecenter.SeviceCenterActivity;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.manager.DeviceManagerActivity;
import com.mivoria.z1.view.CircleImageView;
import com.mivoria.z1.view.TitleView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements IWXAPIEventHandler so that the IWXAPI created in onCreate can deliver SDK requests
 * and responses to onReq and onResp.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {

    private View fragView;
    private TitleView mTitleView;
    private CircleImageView mUserIcon;
    private TextView mUsername;
    private RelativeLayout normalSettingRl,xiaoaiRl,tMallRl,dingdongRl,deviceUpgradeRl,deviceManagerRl,
            personScoreRl,serviceCenterRl,messageCenterRl,aboutVersionRl,feedBackRl;
    private TextView mExit;
    private LinearLayout valueAddServiceLl;
    private String userId;
    /**
     * The last user record from a successful initUserData. It is null until then, and it is sent
     * as the "user" extra when the avatar is tapped while iconTag is 0.
     */
    private ResponeEntity.DataBean mMine;
    /**
     * Starts at 0 and becomes 1 once PersonCenterActivity returns an icon. From then on, an avatar
     * tap no longer attaches mMine.
     */
    private int iconTag = 0;
    private TextView redCircleMe;
    private TextView redCircleFind;
    private CheckBox voiceCb;
    private IWXAPI iwxapi;
    private TextView tv_bind_red_circle;
    private ImageView iv_device_manager_help;

    /**
     * Static, so it is shared across the process. It is true until the first successful user fetch
     * and is overwritten by each later one.
     */
    public static boolean isAutoOtaUpgrade = true;
    /**
     *  bitmap to bytearray
     */
    public static byte[]   bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI is created first so handleIntent can check the host activity's launching
        // intent and deliver any SDK callback to onReq or onResp. registerApp then registers the
        // app id from DifferConstans.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), DifferConstans.WX_APP_ID, false);
        iwxapi.handleIntent(getActivity().getIntent(), this);
        iwxapi.registerApp(DifferConstans.WX_APP_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against container. initView must run before initListener, because initListener
        // dereferences the views that initView binds.
        fragView = View.inflate(getActivity(), R.layout.fragment_person, null);
        initView();
        initListener();
        return fragView;
    }

    private void initView() {
        mTitleView = fragView.findViewById(R.id.title_me);
        redCircleMe = fragView.findViewById(R.id.tv_notify_red_circle);
        redCircleFind = fragView.findViewById(R.id.tv_notify_red_circle_find);
        mExit = fragView.findViewById(R.id.btn_exit);
        // Read once per view creation and reused by every initUserData call. A missing value
        // yields an empty string.
        userId = SharedpreferencesUtil.get("userphone","");
        mUserIcon = fragView.findViewById(R.id.civ_personl);
        mUsername = fragView.findViewById(R.id.tv_user);
        normalSettingRl = fragView.findViewById(R.id.rl_normal_setting);
        personScoreRl = fragView.findViewById(R.id.rl_person_score);
        serviceCenterRl = fragView.findViewById(R.id.rl_person_service_center);
        messageCenterRl = fragView.findViewById(R.id.rl_person_message_center);
        aboutVersionRl = fragView.findViewById(R.id.rl_person_about_version);
        feedBackRl = fragView.findViewById(R.id.rl_person_iv_person_feed_back);
        valueAddServiceLl = fragView.findViewById(R.id.ll_value_add_service);
        tMallRl = fragView.findViewById(R.id.rl_tmall);
        xiaoaiRl = fragView.findViewById(R.id.rl_xiaoai);
        dingdongRl = fragView.findViewById(R.id.rl_dingdong);
        deviceUpgradeRl = fragView.findViewById(R.id.rl_device_upgrade);
        deviceManagerRl = fragView.findViewById(R.id.rl_device_manager);
        tv_bind_red_circle = fragView.findViewById(R.id.tv_bind_red_circle);
        iv_device_manager_help = fragView.findViewById(R.id.iv_device_manager_help);

        // The cached avatar and name are drawn first, so the header shows something before the
        // fetch in onResume replaces it.
        if ((SharedpreferencesUtil.get("usericon","")).toString() != null) {
            GlideExts.INSTANCE.load((SharedpreferencesUtil.get("usericon","")).toString(), mUserIcon);
        }

        if ((SharedpreferencesUtil.get("userName","")).toString() != null) {
            mUsername.setText((SharedpreferencesUtil.get("userName","")).toString());
        }
        mTitleView.setHead(R.string.me_page);
        mTitleView.setHeadBackGone();
        mTitleView.setHeadFuntionGone();
        mTitleView.clearBackGroud();
        Log.i("server","PersonFragment initView()"+ NetWorkUrl.getSERVER());
        // Feature rows depend on build constants. With APPID_S "1101", the value-added section
        // stays, and its three voice-platform rows are hidden only when APPID_S_VOICE is "110102".
        // Any other APPID_S hides the section and all three rows.
        if(DifferConstans.APPID_S.equals("1101")){
            if(DifferConstans.APPID_S_VOICE.equals("110102")){
                tMallRl.setVisibility(View.GONE);
                xiaoaiRl.setVisibility(View.GONE);
                dingdongRl.setVisibility(View.GONE);
            }

        }else {
            valueAddServiceLl.setVisibility(View.GONE);
            tMallRl.setVisibility(View.GONE);
            xiaoaiRl.setVisibility(View.GONE);
            dingdongRl.setVisibility(View.GONE);
        }
        if(DifferConstans.APPID_S.equals("1103")){
        }else if (DifferConstans.APPID_S.equals("1105")){
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header refreshes each time the page returns to the front.
        // When offline, only a toast is shown and the cached name and avatar stay.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            initUserData();
        }else {
            ToastUtil.show(getActivity(),R.string.Unconnected_network);
        }

    }

    /**
     * Callers may invoke this before onCreateView has bound the view; the null check turns that
     * call into a no-op.
     */
    public void isShowRedCircle(boolean isShow) {
        if (redCircleMe != null) {
            if (isShow) {
                redCircleMe.setVisibility(View.VISIBLE);
            }else {
                redCircleMe.setVisibility(View.GONE);
            }
        }

    }


    private void initListener() {
        mUserIcon.setOnClickListener(this);
        personScoreRl.setOnClickListener(this);
        serviceCenterRl.setOnClickListener(this);
        messageCenterRl.setOnClickListener(this);
        aboutVersionRl.setOnClickListener(this);
        feedBackRl.setOnClickListener(this);
        mExit.setOnClickListener(this);
        normalSettingRl.setOnClickListener(this);
        xiaoaiRl.setOnClickListener(this);
        tMallRl.setOnClickListener(this);
        dingdongRl.setOnClickListener(this);
        deviceUpgradeRl.setOnClickListener(this);
        deviceManagerRl.setOnClickListener(this);
        iv_device_manager_help.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. rl_person_score and rl_person_service_center both open
        // SeviceCenterActivity. The message-center row opens FeedBackActivity, and the feedback
        // row opens MessageActivity.
        switch (v.getId()) {
            case R.id.btn_exit:
                logOut();
                break;
            case R.id.rl_person_score://服务中心
                startActivity(new Intent(getActivity(), SeviceCenterActivity.class));
                break;
            case R.id.rl_person_service_center://服务中心
                startActivity(new Intent(getActivity(), SeviceCenterActivity.class));
                break;
            case R.id.rl_person_message_center://公告中心
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl_person_mydevice:
                startActivity(new Intent(getActivity(), MyDeviceActivity.class));
                break;
            case R.id.rl_normal_setting://常见设置
                startActivity(new Intent(getActivity(), NormalSetingActivity.class));
                break;
            case R.id.rl_person_about_version://关于
                startActivity(new Intent(getActivity(), AboutVersionActivity.class));
                break;
            case R.id.rl_person_iv_person_feed_back://反馈
                startActivity(new Intent(getActivity(),MessageActivity.class));
                break;
            case R.id.civ_personl:
                Intent intent = new Intent(getActivity(), PersonCenterActivity.class);
                // mMine is attached under "user" only while iconTag is 0, and it may still be null
                // if no fetch has succeeded. Request code 1006 must match the case handled in
                // onActivityResult.
                if (iconTag == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", mMine);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent,1006);

                break;
            case R.id.rl_xiaoai:
                // The three voice-platform rows and the help icon all open WebViewActivity, which
                // picks its page from the "platform" extra. These strings must match the cases in
                // its switch.
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("platform","xiaoai");
                startActivity(intent1);
                break;
            case R.id.rl_tmall:
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("platform","tmall");
                startActivity(intent2);
                break;
            case R.id.rl_dingdong:
                Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                intent3.putExtra("platform","dingdong");
                startActivity(intent3);
                break;
            case R.id.rl_device_upgrade:
                startActivity(new Intent(getActivity(), DeviceUpgradeActivity.class));
                break;
            case R.id.rl_device_manager:
                startActivity(new Intent(getActivity(), DeviceManagerActivity.class));
                break;
            case R.id.iv_device_manager_help:
                Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                intent4.putExtra("platform","manager");
                startActivity(intent4);
                break;


        }
    }

    private void logOut() {
        // The callback receives the index of the tapped button. Only index 1 logs out; any other
        // index does nothing here.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new Callback() {
            @Override
            public void callback(int index) {
                if (index == 1) {
                    // Blanks the session, token and saved password, then closes the Netty context,
                    // before finishing the host activity and starting LoginActivity. userphone,
                    // userName and usericon are left untouched.
                    SharedpreferencesUtil.save("sessionId", "");
                    SharedpreferencesUtil.save("tokenId", "");
                    SharedpreferencesUtil.save("password", "");
                    NettyHandlerUtil.closeCtx();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }

            }
        });
        confirmDialog.setContent(R.string.sure_exit);
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn(R.string.sure);
        // With cancelable off, back presses and outside taps cannot dismiss the dialog, so the
        // user has to pick one of the two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();

    }

    private void initUserData() {
        HashMap<String, String> map = new HashMap<>();
        // The query is keyed only by userId. The session id is logged but not put into the map.
        map.put("userId", userId);
        Log.i("personals","PersonalActivity initUserData()"+ SharedpreferencesUtil.get("sessionId","null"));
        // The response is routed by flag. Flag 1 sends the data as code 12, -401 sends the data as
        // code 14, and any other flag sends the server message as code 13. A transport failure
        // sends the error text as code 13.
        NetWorkUtil.instans().requestGetByAsy("user/getUserInfoDetail?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("personals",result);
                ResponeEntity responeEntity = JSON.parseObject(result, ResponeEntity.class);
                if (responeEntity.getFlag() == -401){
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = responeEntity.getData();
                    callBackUiThread(message);
                }else if (responeEntity.getFlag()==1){
                    Message message = Message.obtain();
                    message.what = 12;
                    message.obj = responeEntity.getData();
                    callBackUiThread(message);
                }else {
                    Message message = Message.obtain();
                    message.what = 13;
                    message.obj = responeEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Log.i("personal", error);
                Message message = Message.obtain();
                message.what = 13;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void callBackUiThread(Message message) {
        // Only code 12 is acted on. Codes 13 and 14 match no case, so errors and the -401 flag
        // leave the page as it was.
        switch (message.what) {
            case 12:
                mMine = (ResponeEntity.DataBean) message.obj;
                initViewData(mMine);
                break;
        }

    }

    /**
     * A non-null record sets the static OTA flag, and the name only when the nickname is present.
     * It also loads the avatar and saves its URL, or an empty string when it is absent, to
     * usericon so that initView shows it next time. A null record falls back to the phone number
     * as the name, with an avatar URL built from SERVER_URL_PHOTO, the phone and ".png". For
     * example, phone 5551234 gives SERVER_URL_PHOTO + "5551234.png".
     */
    private void initViewData(ResponeEntity.DataBean mine) {
        if (mine != null) {
            isAutoOtaUpgrade = mine.isAutoOtaUpgrade();
            if (mine.getNickName() != null) {
                mUsername.setText(mine.getNickName());
            }
            if (mine.getAvatar() != null) {
                GlideExts.INSTANCE.load(mine.getAvatar(), mUserIcon);
                SharedpreferencesUtil.save("usericon",mine.getAvatar());
            } else {
                GlideExts.INSTANCE.load("", mUserIcon);
                SharedpreferencesUtil.save("usericon", "");
            }
        } else {
            mUsername.setText(SharedpreferencesUtil.get("userphone", ""));
            String phone = SharedpreferencesUtil.get("userphone", "");
            String imgUrl = NetWorkUrl.SERVER_URL_PHOTO + phone + ".png";
            GlideExts.INSTANCE.load(imgUrl, mUserIcon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1006 is handled, and resultCode is not checked, so any returned intent is
        // applied. "data" carries the new name and is also copied into mMine when it exists.
        // "icon" carries the new avatar URL, which is loaded, cached and sets iconTag to 1.
        switch (requestCode) {
            case 1006:
                if (data != null) {
                    if (data.getExtras().get("data") != null) {
                        mUsername.setText((String) data.getExtras().get("data"));
                        if (mMine != null) {
                            mMine.setUserName((String) data.getExtras().get("data"));
                        }
                    }

                }
                if (data != null) {
                    if (data.getExtras().get("icon") != null) {
                        GlideExts.INSTANCE.load(data.getExtras().get("icon").toString(), mUserIcon);
                        SharedpreferencesUtil.save("usericon", data.getExtras().get("icon").toString());
                        iconTag = 1;
                    }

                }
                break;

        }
    }



    @Override
    public void onReq(BaseReq baseReq) {
        // Only logs the open id and transaction of the incoming request.
        Log.i("BaseReq111",baseReq.openId+"---"+baseReq.transaction);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("BaseReq111",baseResp.openId+"---"+baseResp.transaction+"==="+baseResp.errCode+"=="+baseResp.errStr);

        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
        }
    }

    /**
     * Appends the current millisecond time to type, or returns the time alone when type is null.
     * For example, "img" at 1000 ms gives "img1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
     * reachable. handleMessage forwards each message to callBackUiThread on the handler's looper.
     */
    static class UIHandle extends Handler {
        WeakReference<PersonFragment> weakReference;

        public UIHandle(PersonFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * The entity must be non-null. The bind dot shows only when obj is present and onlineBindFlag
     * is non-zero, and a null obj hides it. A null view, meaning the layout is not yet inflated,
     * makes the call do nothing.
     */
    public void setBindCircle(MessageAllEntity messageAllEntity) {
        if (messageAllEntity.getObj() != null && tv_bind_red_circle!=null) {
            if (messageAllEntity.getObj().getOnlineBindFlag() != 0) {
                tv_bind_red_circle.setVisibility(View.VISIBLE);
            }else {
                tv_bind_red_circle.setVisibility(View.GONE);
            }
        }else if (tv_bind_red_circle != null ) {
            tv_bind_red_circle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the total count as text when obj is present and the count is non-zero; for example, 3
     * displays "3". Otherwise the badge is hidden. Unlike setBindCircle, there is no view null
     * check, so onCreateView must have run first.
     */
    public void setMessageNum(MessageAllEntity messageAllEntity) {
        if (messageAllEntity.getObj()!=null) {
            if (messageAllEntity.getObj().getTotalNum()!=0) {
                redCircleFind.setText(messageAllEntity.getObj().getTotalNum() + "");
                redCircleFind.setVisibility(View.VISIBLE);
            }else {
                redCircleFind.setVisibility(View.GONE);
            }
        }else {
            redCircleFind.setVisibility(View.GONE);
        }
    }

}
