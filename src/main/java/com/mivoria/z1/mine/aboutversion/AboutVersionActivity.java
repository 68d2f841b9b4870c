/*
 * Shows the about-version screen: the installed version label, links to the privacy policy,
 * version declaration and feedback, a hotline call, and sharing a bundled image to WeChat. On
 * start it registers with the WeChat SDK and runs UpdateAppUtils with the version name and
 * download URL already held in MainActivity4.versionId and DifferConstans.versionUrl. The update
 * row posts the user's state to the server. A flag-1 reply becomes message 51, whose version id
 * (first two characters dropped) and service URL replace those shared static values before a
 * second check with mode 2. PersonalActivity compares the same versionId with the installed
 * version to decide its badge.
 */
package com.mivoria.z1.mine.aboutversion;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.VersionEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.PersonFragment;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppUtils;
import com.mivoria.z1.mine.feedback.FeedBackActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 关于版本
 */
public class AboutVersionActivity extends BaseActivity implements IWXAPIEventHandler {
    private RelativeLayout scoreRl;
    private TextView serviceHotlineTv;
    private RelativeLayout versionDecalreRl;
    private RelativeLayout versionUpdateRl;
    /**
     * Created in onCreate; showDioalog uses it to check that WeChat is installed and to send share
     * requests.
     */
    private IWXAPI iwxapi;
    private ImageView iv_code;
    private TextView tv_public_goto;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_version);
        //引入IWXAPI接口
        iwxapi = WXAPIFactory.createWXAPI(this, DifferConstans.WX_APP_ID, false);
        // Passes the starting intent to the SDK with this activity as event handler; its onReq and
        // onResp do nothing. registerApp then registers the same id before any sendReq call.
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.registerApp(DifferConstans.WX_APP_ID);
        TitleView mTitle = (TitleView) findViewById(R.id.title_about_version);
        mTitle.setHead(R.string.about_version);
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

        scoreRl = (RelativeLayout) findViewById(R.id.rl_to_score);
        serviceHotlineTv = (TextView) findViewById(R.id.tv_customer_service_hotline);
        versionDecalreRl = (RelativeLayout) findViewById(R.id.rl_version_declare);
        versionUpdateRl = (RelativeLayout) findViewById(R.id.rl_version_update);
        iv_code = findViewById(R.id.iv_code);
        tv_public_goto = findViewById(R.id.tv_public_goto);
        tv_version = findViewById(R.id.tv_version);
        // The label is "V" followed by the package version from AppGenerUtil.
        tv_version.setText("V" + AppGenerUtil.getPackageVersion(AboutVersionActivity.this));


        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutVersionActivity.this, WebViewActivity.class);
                // The privacy page is opened through WebViewActivity with the extra "platform" set
                // to "register".
                intent.putExtra("platform", "register");
                startActivity(intent);
            }
        });
        // This first check uses mode 1 and whatever versionId and versionUrl hold at this point,
        // before any server reply.
        checkUpdate(1);


        // Both the code image and the link open the same share dialog.
        iv_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDioalog();
            }
        });

        tv_public_goto.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onClick(v);
                showDioalog();
            }
        });

        scoreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score row opens the feedback screen.
                startActivity(new Intent(AboutVersionActivity.this, FeedBackActivity.class));
            }
        });

        versionDecalreRl.setOnClickListener(new NoDoubleClickListener() {  //版本声明
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AboutVersionActivity.this, VersionDecalreActivity.class);
                // The extra "activity" tells VersionDecalreActivity which screen opened it.
                intent.putExtra("activity", "AboutVersionActivity");
                startActivity(intent);
            }
        });

        // A plain click listener, so every tap sends a new request through updataUserState.
        versionUpdateRl.setOnClickListener(new View.OnClickListener() { //检查更新
            @Override
            public void onClick(View v) {
                updataUserState();
            }
        });

        serviceHotlineTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                //弹出是否拨打电话的弹框
                callHotline();

            }
        });

    }

    private void callHotline() {
        // On confirm (result 1), if PermissionUtil reports CALL_PHONE as rejected before, it shows
        // a dialog pointing to system settings instead of asking again. Otherwise SoulPermission
        // requests the permission: granted calls callPhone, and denied passes the permissions to
        // rejectPermission. Any other result does nothing.
        ConfirmDialog dialog = new ConfirmDialog(UniKongApp.getActivity(), new Callback() {
            @Override
            public void callback(int result) {
                //根据返回的结果进行其他操作
                if (result == 1){

                    if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.CALL_PHONE)){
                        PermissionUtil.INSTANCE.showOpenPermissionDialog(AboutVersionActivity.this,"开启该功能需要使用拨打电话权限,请前往系统设置页面打开拨打电话权限");
                    }else{
                        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CALL_PHONE), new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] permission) {
                                callPhone("4000123456");
                            }

                            @Override
                            public void onPermissionDenied(Permission[] permissions) {
                                PermissionUtil.INSTANCE.rejectPermission(permissions);
                            }
                        });
                    }
                }
            }
        });
        // The dialog shows the formatted hotline number, while callPhone receives digits only.
        dialog.setContent("4000-123-456");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.call);
        dialog.setCancelable(false);
        dialog.show();
    }




    /**
     * Builds a "tel:" URI and fires ACTION_CALL, which dials without the dialer's confirmation and
     * needs CALL_PHONE granted; callHotline reaches it only after the permission check.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The show argument goes to update(): 1 from onCreate and 2 after a server reply. The version
     * code (5), check mode (1001), download mode (1003) and non-forced flag are fixed; only the
     * version name and APK path change between calls.
     */
    private void checkUpdate(int show) {
        UpdateAppUtils.
                from(this)
                .checkBy(1001)     // 更新检测方式
                .serverVersionName(MainActivity4.versionId)             // apk 最新版本的名称 （例：3.2.1）
                .serverVersionCode(5)// 最新版本的版本号（例：3）
                .apkPath(DifferConstans.versionUrl)         // 最新版 apk 下载地址
                .downloadBy(1003) // 下载方式
                .isForce(false)
                .update(show);
    }




    private void showDioalog() {
        // Without WeChat installed, it shows a toast and returns before any bitmap is decoded.
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(this, getString(R.string.not_installed_Wechat), Toast.LENGTH_SHORT).show();
            return;
        }

        //初始化WXImageObject和WXMediaMessage对象
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_public_code);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
        msg.thumbData = PersonFragment.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        //要向微信发送的请求对象
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("Req");
        final DeviceBottomDialog dialog = new DeviceBottomDialog(this, new Callback() {
            @Override
            public void callback(int result) {
                // Result 3 sends to a chat session and result 1 to the timeline; any other result
                // sends nothing.
                switch (result){
                    case 3:
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        iwxapi.sendReq(req);
                        break;
                    case 1:
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        iwxapi.sendReq(req);
                        break;
                }

            }
        });
        dialog.setContent();
        dialog.setTop(getString(R.string.WeChat_friends));
        dialog.setBottom(getString(R.string.WeChat_friends_circle));
        dialog.setLearn();
        dialog.setCancelable(false);
        // Anchoring the window at the bottom with MATCH_PARENT width makes the dialog span the
        // screen's lower edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        dialog.show();
    }

    private String buildTransaction(final String type) {
        // The type followed by the current milliseconds, e.g. "Req" plus the digits; a null type
        // gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 51) {
            VersionEntity.ObjEntity mObj = ((VersionEntity.ObjEntity) msg.obj);
            String ss = mObj.getVersionInfo().getVersionId();
            // Keeps everything after the first two characters of the server version id, e.g.
            // "ab1.2.3" gives "1.2.3". An id shorter than 2 characters throws here.
            String vid = ss.substring(2);
            MainActivity4.versionId = vid;
            // The download URL is replaced as well, so checkUpdate(2) uses server values for both
            // name and APK path.
            DifferConstans.versionUrl = mObj.getVersionInfo().getServiceUrl();
            checkUpdate(2);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }


    /**
     * 检查新版本
     */
    private void updataUserState() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        // The userId parameter is the phone number stored under "userphone", together with the
        // fixed app and brand ids.
        paramMap.put("userId", SharedpreferencesUtil.get("userphone", ""));
        paramMap.put("appId", DifferConstans.APPID_S);
        paramMap.put("appBrandId", DifferConstans.APPID_S_VOICE);
        String url = "userInfo/updateUserInfoOfState?";
        util.requestPostByAsynew(url, paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updataUserState", "onSuccess: " + result);
                // Replies shorter than 100 characters are dropped before parsing, with no message
                // sent, so the screen stays as it was.
                if (result.length() < 100) {
                    return;
                }

                VersionEntity responeEntity = JSON.parseObject(result, VersionEntity.class);
                // Maps the flag to a message code: -401 gives 14 with the whole entity, 1 gives 51
                // with its object, and other flags give 52 with the server message. A failed
                // request also becomes 52 with the failure text.
                if (-401 == responeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    msg.obj = responeEntity;
                    callBackUiThread(msg);
                } else if (1 == responeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 51;
                    msg.obj = responeEntity.getObj();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 52;
                    msg.obj = responeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 52;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
}
