/*
 * Shows and edits the signed-in user's profile: avatar, nickname, masked phone number and WeChat
 * binding state. Its rows open child screens for the nickname, a phone change, account deletion
 * and a password reset. On creation it requests the user detail, and the network callbacks report
 * through Message.what codes that callBackUiThread dispatches on. A new avatar goes from a bottom
 * popup through the camera or gallery to a crop screen that swaps bitmaps through static fields of
 * CutImageViewActivity, then into MediaStore and an upload service. WeChat binding sends an SDK
 * auth request whose code returns through onResp, an EventBus WxLoginEvent and onEventMainThread
 * before quickLogin posts it to the server.
 */
package com.mivoria.z1.mine.personcenter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.WxLoginEvent;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.login.forgetpw.ForgetPWActivity;
import com.mivoria.z1.login.register.WxRegisterActivity;
import com.mivoria.z1.mine.PersonalActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.service.UploadHeadIconService;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonCenterActivity extends BaseActivity implements IWXAPIEventHandler{
    /**
     * Request codes for startActivityForResult. onActivityResult tells the camera, gallery and
     * crop results apart by these values, so they must stay distinct from each other and from
     * 1006, which the child profile screens use.
     */
    public static final int PHOTO_ALBUM = 4002;
    public static final int TAKING_PICTURES = 4001;
    public static final int CUT_IMAGE = 4005;
    private View layoutPricture;
    private PopupWindow popPricture;
    private RelativeLayout relativeLayout;
    private TextView userNicknameTv;// 用户昵称
    private TextView userPhoneTv;// 用户手机号
    private RelativeLayout changePhoneRl;// 更换手机
    private RelativeLayout userDeleteRl;// 注销账户
    private ImageView userIconCiv;
    private RelativeLayout userNicknameRl;
    private RelativeLayout userIcaonRl;
    private RelativeLayout userModifyPwRl;
    private RelativeLayout userWxRl;
    private TextView phoneNumberTv;
    private TitleView mTitle;
    private TextView wx_binding;
    /**
     * File-system path of the cropped avatar, resolved from its MediaStore URI in onActivityResult
     * and handed to UploadHeadIconService; null until a crop finishes.
     */
    String headPath = null;
    private IWXAPI iwxapi;
    /**
     * Last user detail parsed from the getUserInfoDetail response, set when message 12 is handled.
     */
    private ResponeEntity.DataBean obj;
    /**
     * Content URI string of the newest cropped avatar. When non-null, both back handlers return it
     * as the icon extra so the calling screen can refresh its own avatar.
     */
    private  String imageIconFile;
    /**
     * Receives the WxLoginEvent that onResp posts with the auth code. EventBus calls this
     * main-thread handler on a registered subscriber, and it forwards the code as message 213 so
     * that callBackUiThread starts quickLogin.
     */
    public void onEventMainThread(WxLoginEvent EventData){
        String tip = EventData.getMsg();
        Log.e("nettyUtil",tip);
        Message msg = new Message();
        msg.what = 213;
        msg.obj = tip;
        callBackUiThread(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initListener attaches to the rows it looks up, and initData's
        // result writes into those views.
        setContentView(R.layout.activity_personal_center);
        initView();
        initListener();
        initData();
        // The SDK handle is created after the views exist. handleIntent lets an intent that
        // launched this screen deliver an SDK reply to onReq or onResp, and registerApp registers
        // the app id that later sendReq calls in wxLogin use.
        iwxapi	=	WXAPIFactory.createWXAPI(this,	DifferConstans.WX_APP_ID,	true);
        iwxapi.handleIntent(getIntent(),	this);
        iwxapi.registerApp(DifferConstans.WX_APP_ID);
    }

    private void initView() {
        wx_binding = (TextView) findViewById(R.id.wx_binding);
        userNicknameTv = (TextView) this.findViewById(R.id.tv_user_nickname);
        userPhoneTv = (TextView) this.findViewById(R.id.tv_user_phone);
        phoneNumberTv = (TextView) this.findViewById(R.id.tv_change_phone);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        userIconCiv = (ImageView) this.findViewById(R.id.HeadImage);
        userIcaonRl = (RelativeLayout) this.findViewById(R.id.rl_user_icon);
        userModifyPwRl = (RelativeLayout) this.findViewById(R.id.rl_user_modifyPw);
        userWxRl = (RelativeLayout) this.findViewById(R.id.rl_user_wx);
        userNicknameRl = (RelativeLayout) this.findViewById(R.id.rl_user_nickname);
        changePhoneRl = (RelativeLayout) this.findViewById(R.id.rl_change_phone);
        mTitle = (TitleView) this.findViewById(R.id.title_personl_center);
        userDeleteRl = (RelativeLayout) this.findViewById(R.id.rl_user_delete);
        mTitle.setHead(R.string.person_center);
        // The title back button mirrors onBackPressed. It returns result 1006 with the trimmed
        // nickname as data and, only after a new avatar was cropped, its URI as icon.
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
               Intent intent=new Intent(PersonCenterActivity.this,PersonalActivity.class);
               intent.putExtra("data",userNicknameTv.getText().toString().trim());
                if(imageIconFile!=null){
                    intent.putExtra("icon",imageIconFile);
                }
               setResult(1006,intent);
               finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

        });
        // Shows the avatar URL that updateDetail cached on an earlier visit, so an image appears
        // before the network detail arrives.
        if (SharedpreferencesUtil.get("usericon", "").toString() != null) {
            GlideExts.INSTANCE.loadCircleCrop(SharedpreferencesUtil.get("usericon", "").toString(), userIconCiv);
        }
    }
    /**
     * Same result as the title back button, so the calling screen gets the nickname and any new
     * avatar whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(PersonCenterActivity.this,PersonalActivity.class);
        intent.putExtra("data",userNicknameTv.getText().toString().trim());
        if(imageIconFile!=null){
            intent.putExtra("icon",imageIconFile);
        }
        setResult(1006,intent);
        finish();
    }
    /**
     * The activity itself is the click listener for all six rows; onClick tells them apart by view
     * id.
     */
    private void initListener() {
        userIcaonRl.setOnClickListener(this);
        userNicknameRl.setOnClickListener(this);
        changePhoneRl.setOnClickListener(this);
        userDeleteRl.setOnClickListener(this);
        userModifyPwRl.setOnClickListener(this);
        userWxRl.setOnClickListener(this);
    }

    /**
     * Looks up the profile with the stored phone number as userId. Flag 1 sends the data bean as
     * message 12 for updateDetail; any other flag, or a transport failure, sends the text as
     * message 13, which is shown as a toast.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        NetWorkUtil.instans().requestGetByAsy("user/getUserInfoDetail?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {
                android.util.Log.i("personal", obj);
                ResponeEntity entity = JSON.parseObject(obj, ResponeEntity.class);
                if ((entity.getFlag() == 1)) {
                    Message msg = Message.obtain();
                    msg.what = 12;
                    msg.obj = entity.getData();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 13;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 13;
                msg.obj = obj;
                callBackUiThread(msg);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The phone, deletion and nickname screens all use request code 1006 and receive the
        // currently shown value as content. The password screen is started without a result,
        // tagged with this class name.
        switch (v.getId()) {
            case R.id.rl_change_phone:// 更换手机
                Intent intent = new Intent(PersonCenterActivity.this, ChangePhoneActivity.class);
                intent.putExtra("content", userPhoneTv.getText().toString());
                startActivityForResult(intent,1006);
                break;
            case R.id.rl_user_delete:// 注销账户
                Intent delete = new Intent(PersonCenterActivity.this, UserDeleteActivity.class);
                delete.putExtra("content", userPhoneTv.getText().toString());
                startActivityForResult(delete,1006);
                break;

            case R.id.rl_user_icon:// 更换头像
                setIcon();
                break;
            case R.id.rl_user_nickname:// 更换昵称
                Intent i = new Intent(PersonCenterActivity.this, NickNameActivity.class);
                i.putExtra("content", userNicknameTv.getText().toString());
                startActivityForResult(i,1006);
                break;
            case R.id.rl_user_modifyPw:
                Intent pwIntent = new Intent(PersonCenterActivity.this, ForgetPWActivity.class);
                pwIntent.putExtra("tag","PersonCenterActivity");
                startActivity(pwIntent);
                break;
            case R.id.rl_user_wx:
                // Branches on the label that updateDetail and message 214 set. The bound label
                // asks for confirmation before unbinding; any other label starts a new WeChat
                // authorization, or stops with a toast when the app is not installed.
                if (wx_binding.getText().equals("已绑定")){
                    ConfirmDialog confirmDialog = new ConfirmDialog(this,new Callback(){
                        @Override
                        public void callback(int item) {
                            // Only callback item 1 calls cancleBinding; any other item closes the
                            // dialog without a request.
                            if (item == 1){
                                cancleBinding();
                            }
                        }
                    });
                    confirmDialog.setContent("解除绑定？");
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                }else {
                    boolean wxAppInstalled = iwxapi.isWXAppInstalled();
                    if (!wxAppInstalled) {
                        Toast.makeText(PersonCenterActivity.this, this.getString(R.string.not_installed_Wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    wxLogin();
                }
                break;
        }
    }
    /**
     * Asks the WeChat app for an auth code with the user-info scope. The reply comes back
     * asynchronously through onResp, not as a return value.
     */
    private void wxLogin(){
        SendAuth.Req req=new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state="wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }
    /**
     * Flag 1 in the reply becomes message 214, which relabels the row as unbound; other flags
     * become message 215 carrying the server text.
     */
    private void cancleBinding(){
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        instans.requestPostByAsynewApi("login/cancleBinding?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("cancleBinding", "onSuccess: "+obj);
                SimpleEntty entty = JSON.parseObject(obj,SimpleEntty.class);
                if (1==entty.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 214;
                    msg.obj = entty;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 215;
                    msg.obj =entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 点击更换头像,弹出底部菜单
     */
    private void setIcon() {
        // Tapping the row while the popup is open dismisses it and reuses its layout; otherwise
        // the menu layout is inflated anew. Either way the three buttons are rewired and a new
        // PopupWindow is shown.
        if (popPricture != null && popPricture.isShowing()) {
            popPricture.dismiss();
        } else {
            // 获取弹出菜单布局的视图
            layoutPricture = getLayoutInflater().inflate(R.layout.pop_user_icon_send, null);
        }
        Button btn_photograph = (Button) layoutPricture.findViewById(R.id.photograph);
        // The camera path first checks each permission for a rejected state, which opens a dialog
        // pointing to system settings and ends the tap. Only after that does SoulPermission
        // request both, and the camera opens only when both are granted.
        btn_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断相机权限
                if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.CAMERA)) {
                    PermissionUtil.INSTANCE.showOpenPermissionDialog(PersonCenterActivity.this, "开启该功能需要使用相机权限,请前往系统设置页面打开相机权限");
                    return;
                }
                //判断存储权限
                if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtil.INSTANCE.showOpenPermissionDialog(PersonCenterActivity.this, "开启该功能需要使用存储权限,请前往系统设置页面打开存储权限");
                    return;
                }
                SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                // 调用系统的拍照功能
                                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The result arrives in onActivityResult under TAKING_PICTURES.
                                // With no output URI set, the camera returns only a small bitmap
                                // in the data extra.
                                startActivityForResult(intentCamera, TAKING_PICTURES);
                                popPricture.dismiss();
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                // Refused permissions go to PermissionUtil, and the popup stays
                                // open.
                                PermissionUtil.INSTANCE.rejectPermission(refusedPermissions);
                            }
                        });
            }
        });
        Button btn_pick_photo = (Button) layoutPricture.findViewById(R.id.album);
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick any image through a content chooser; the chosen URI comes
                // back under PHOTO_ALBUM.
                Intent pictureIntent = new Intent();

                pictureIntent.setType("image/*");// 设置文件类型

                pictureIntent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(pictureIntent, PHOTO_ALBUM);

                popPricture.dismiss();
            }
        });
        Button btn_cancel = (Button) layoutPricture.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPricture.dismiss();
            }
        });
        // Full-width, content-height window. Outside touches are both allowed and intercepted, so
        // a tap outside the menu closes it.
        popPricture = new PopupWindow(layoutPricture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x000000);
        popPricture.update();
        popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popPricture.setTouchable(true);
        popPricture.setOutsideTouchable(true);
        popPricture.setTouchable(true);
        // Anchored to the root relative layout with bottom gravity and no offset, so it sits along
        // the bottom edge.
        popPricture.showAtLocation(relativeLayout, Gravity.BOTTOM, 0, 0);// 在底部显示
        popPricture.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // ACTION_OUTSIDE reaches this interceptor because outside touches are enabled. Returning
        // true consumes that touch after dismissing the popup; other touches pass through.
        popPricture.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popPricture.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatcher for the result codes used in this class: 12 and 13 from initData, 213 from
        // the WeChat event, 214 and 215 from cancleBinding and quickLogin, and 216 from
        // quickLogin.
        switch (msg.what) {
            case 12:
                obj = (ResponeEntity.DataBean) msg.obj;
                updateDetail(obj);
                break;
            case 13:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 14://注销返回登录页
                startActivity(new Intent(PersonCenterActivity.this,LoginActivity.class));
            case 214:
                wx_binding.setText("未绑定");
                break;
            case 215:
                // The openid/token failure text is suppressed; any other server message from
                // unbinding or quick login is shown as a toast.
                if (!"获取openid或token失败".equals(msg.obj)){
                    ToastUtil.show(this, (String) msg.obj);
                }
                break;
            case 216:
                // Reached for quick-login flags 1011 or 1013. The wx id, head URL and user name
                // from the response open WxRegisterActivity, tagged with this class name.
                ResponeEntity entity = (ResponeEntity) msg.obj;
                Intent intent = new Intent(this, WxRegisterActivity.class);
                intent.putExtra("wxId",entity.getObj().getWxId());
                intent.putExtra("headUrl",entity.getObj().getHeadUrl());
                intent.putExtra("userName",entity.getObj().getUserName());
                intent.putExtra("tag","PersonCenterActivity");
                startActivity(intent);
                break;
            case 213:
                String code = (String) msg.obj;
                quickLogin(code);
                break;
        }
    }
    /**
     * Sends the auth code together with the app id to the quick-login endpoint. Flag 1 maps to
     * message 214, flags 1011 and 1013 pass the whole response as 216, and any other flag sends
     * the server message as 215.
     */
    private void quickLogin(String code){
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("code",code);
        map.put("appId", DifferConstans.APPID_S);
        instans.requestPostByAsynewApi("login/quickLogin?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("quickLogin", "onSuccess: "+obj);
                ResponeEntity resp = JSON.parseObject(obj,ResponeEntity.class);
                if (1==resp.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 214;
                    msg.obj = resp;
                    callBackUiThread(msg);
                }else if (1011==resp.getFlag() || 1013==resp.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 216;
                    msg.obj = resp;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 215;
                    msg.obj = resp.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * A null detail falls back entirely to the stored phone number: a server image URL built from
     * it and the phone shown as the nickname. With a detail, a non-null avatar is shown and cached
     * for the next initView; otherwise the image URL also appends the user id. A missing nickname
     * falls back to the phone, and a non-empty wx id marks the row bound.
     */
    private void updateDetail(ResponeEntity.DataBean obj2) {
        if (obj2 != null) {
            if (obj2.getAvatar() != null) {
                GlideExts.INSTANCE.loadCircleCrop(obj2.getAvatar(), userIconCiv);
                SharedpreferencesUtil.save("usericon", obj2.getAvatar());
            } else {
                String url = "https://api.app-server.example:443/" + SharedpreferencesUtil.get("userphone", "")+obj2.getUser().getId()+".png";
                GlideExts.INSTANCE.loadCircleCrop(url, userIconCiv);
            }
            if (obj2.getNickName() != null) {
                userNicknameTv.setText(obj2.getNickName());
            }else {
                userNicknameTv.setText(SharedpreferencesUtil.get("userphone", ""));
            }
            if (obj2.getWxId() != null && !TextUtils.isEmpty(obj2.getWxId())){
                wx_binding.setText("已绑定");
            }else {
                wx_binding.setText("未绑定");
            }
        } else {//默认头像
            String url = "https://api.app-server.example:443/" + SharedpreferencesUtil.get("userphone", "")+".png";
            GlideExts.INSTANCE.loadCircleCrop(url, userIconCiv);
            userNicknameTv.setText(SharedpreferencesUtil.get("userphone", ""));
        }
        // The phone row and its masked copy are filled in both branches.
        userPhoneTv.setText(SharedpreferencesUtil.get("userphone", ""));
        setPhone(SharedpreferencesUtil.get("userphone", ""));
    }

    /**
     * Masks the fourth to seventh characters (indices 3 to 6) of numbers longer than six
     * characters. For example, 12345678901 becomes 123****8901 and 1234567 becomes 123****. Empty
     * or shorter numbers leave the view unchanged.
     */
    private void setPhone(String number) {
        if (!TextUtils.isEmpty(number) && number.length() > 6) {
            StringBuilder phoneSB = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                char a = number.charAt(i);
                // 第4到第7位显示为星号
                if (i >= 3 && i <= 6) {
                    phoneSB.append('*');
                } else {
                    phoneSB.append(a);
                }
            }
            phoneNumberTv.setText(phoneSB.toString());
        }
    }

    // 点击拍照获取图片成功后回调 点击从相册获取图片成功后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are used only for a non-cancelled result that carries an
        // intent. Both hand the bitmap to CutImageViewActivity through its static myBitmap field
        // and open that screen for cropping under CUT_IMAGE.
        if (resultCode != 0 && data != null) {
            if (requestCode == PHOTO_ALBUM) {
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();
                try {
                    // The URI is read fully into bytes with CutImageViewActivity's static helpers
                    // and then decoded. Any read or decode exception is printed, and no crop
                    // screen opens.
                    Bitmap	photo	=	CutImageViewActivity.getPicFromBytes(CutImageViewActivity.readStream(resolver.openInputStream(Uri.parse(originalUri.toString()))),	null);
                    CutImageViewActivity.myBitmap=photo;
                    Intent intent = new Intent(PersonCenterActivity.this,CutImageViewActivity.class);
                    startActivityForResult(intent, CUT_IMAGE);
                }catch (Exception e) {
                     e.printStackTrace();
                }
            }
            if (requestCode == TAKING_PICTURES) {
                // The camera's small bitmap is taken from the data extra, so no file is read here.
                CutImageViewActivity.myBitmap=  (Bitmap) data.getExtras().get("data");
                Intent intent = new Intent(PersonCenterActivity.this,CutImageViewActivity.class);
                startActivityForResult(intent, CUT_IMAGE);
            }
        }

        // The crop result is handled whatever its result code or intent. The static cutBitmap is
        // inserted into MediaStore, and only a non-null returned URI updates the avatar.
        if(requestCode==CUT_IMAGE){
            String uriTempFilePath = MediaStore.Images.Media.insertImage(getContentResolver(),
                    CutImageViewActivity.cutBitmap, null, null);
            if (uriTempFilePath!=null){
                Uri uri = Uri.parse(uriTempFilePath);
                imageIconFile = uri.toString();
                // The URI string is kept for the back result and the Glide preview. The upload
                // service gets the resolved file path in a one-item list, with the stored phone as
                // parentId.
                headPath = uri2Path(uri);
                GlideExts.INSTANCE.loadCircleCrop(imageIconFile, userIconCiv);
                ArrayList<String> arrayList = new ArrayList<String>();
                Intent headIntent = new Intent(this, UploadHeadIconService.class);
                arrayList.add(headPath);
                headIntent.putExtra("data", arrayList);
                headIntent.putExtra("parentId", SharedpreferencesUtil.get("userphone", null));
                startService(headIntent);
                Log.i("alex", "PersonalCenterActivity onActivityResult()" + uriTempFilePath + "--" + uri + "--wrapper_type-------" + headPath);
            }
        }
        // Any child started with 1006 that returns a data extra overwrites the nickname text with
        // it, whichever of the three screens replied.
        if (requestCode==1006&&data!=null) {
             if (data.getExtras().get("data")!=null) {
                 userNicknameTv.setText((String) data.getExtras().get("data"));
             }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a MediaStore content URI to the file path in its DATA column, reading the first row
     * and closing the cursor before returning.
     */
    private String uri2Path(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    /**
     * Requests that the WeChat app sends to this one are ignored; only auth responses are acted
     * on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * The response is cast to SendAuth.Resp, the type of the only request wxLogin sends. Only
     * ERR_OK posts the code as a WxLoginEvent for onEventMainThread; cancellations and errors end
     * here with no feedback.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("BaseReq",""+baseResp.openId+"---"+baseResp.transaction+"==="+baseResp.errCode+"=="+baseResp.errStr);
        String code = ((SendAuth.Resp) baseResp).code;
        Log.i("BaseReq","LoginActivity onResp()"+code);
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK: //授权成功
                getString(R.string.Share_success);
                EventBus.getDefault().post(new WxLoginEvent(code));
                break;
        }
    }
}
