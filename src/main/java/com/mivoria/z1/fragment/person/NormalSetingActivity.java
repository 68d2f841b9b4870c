/*
 * Shows general settings, with two toggles and two navigation rows. The voice toggle stores its
 * state in shared preferences under "voice". The auto-upgrade toggle updates the static
 * PersonFragment.isAutoOtaUpgrade flag and posts the value to the server. The other two rows open
 * the system permission settings through SoulPermission, or open ChangeLanguageActivity. The
 * checkboxes get their starting state from the same preference and static flag when the screen
 * opens.
 */
package com.mivoria.z1.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qw.soul.permission.SoulPermission;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.fragment.person.language.ChangeLanguageActivity;
import com.mivoria.z1.fragment.person.language.Languagetils;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 *  通用设置的activity。包含语音播报、自动静默升级、语言切换、权限设置。
 */

public class NormalSetingActivity extends BaseActivity {

    private RelativeLayout positionSet;
    private RelativeLayout changeLanguage;
    private TitleView mTitleView;
    private TextView tv_language;
    private CheckBox voiceCb;
    private CheckBox solidUpdateCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_setting);
        initView();
    }

    private void initView() {
        tv_language = findViewById(R.id.tv_language);
        positionSet = findViewById(R.id.rl_position_set);
        changeLanguage = findViewById(R.id.rl_change_language);
        voiceCb = findViewById(R.id.cb_voice);
        solidUpdateCb = findViewById(R.id.cb_solid_update);
        voiceCb.setOnClickListener(this);
        solidUpdateCb.setOnClickListener(this);
        positionSet.setOnClickListener(this);
        changeLanguage.setOnClickListener(this);
        mTitleView = findViewById(R.id.title_normal_set);
        mTitleView.setHead(R.string.normal_setting);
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
        // Shows the stored voice setting, so the box matches the value that onClick writes.
        if (SharedpreferencesUtil.get("voice")) {
            voiceCb.setChecked(true);
        } else {
            voiceCb.setChecked(false);
        }

        // Reads the shared static flag, so a change made here is seen by PersonFragment without a
        // reload.
        if (PersonFragment.isAutoOtaUpgrade) {
            solidUpdateCb.setChecked(true);
        } else {
            solidUpdateCb.setChecked(false);
        }
        // Types 0 and 2 both show simplified Chinese, 1 shows English, and any other value shows
        // traditional Chinese.
        int languageType = Languagetils.getLanguageType(this);
        if (languageType == 0) {
            tv_language.setText(R.string.setting_simplified_chinese);
        } else if (languageType == 1) {
            tv_language.setText(R.string.setting_language_english);
        } else if (languageType == 2) {
            tv_language.setText(R.string.setting_simplified_chinese);
        } else {
            tv_language.setText(R.string.setting_traditional_chinese);
        }

    }

    /**
     * No messages are dispatched here, because saveAppSetting only logs its response.
     */
    @Override
    public void callBackUiThread(Message message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_position_set:
                SoulPermission.getInstance().goPermissionSettings();
                break;
            case R.id.rl_change_language:
                startActivity(new Intent(NormalSetingActivity.this, ChangeLanguageActivity.class));
                break;
            case R.id.cb_voice:
                // CheckBox toggles its state before calling the click listener, so isChecked()
                // already holds the new value.
                if (voiceCb.isChecked()) {
                    SharedpreferencesUtil.save("voice", true);
                } else {
                    SharedpreferencesUtil.save("voice", false);
                }
                break;

            case R.id.cb_solid_update:
                if (solidUpdateCb.isChecked()) {
                    // The static flag changes at once. onFail is empty, so the local value stays
                    // changed even if the server request fails.
                    PersonFragment.isAutoOtaUpgrade = true;
                    saveAppSetting(true);
                } else {
                    PersonFragment.isAutoOtaUpgrade = false;
                    saveAppSetting(false);
                }
                break;
        }
    }

    private void saveAppSetting(boolean isAutoOtaUpgrade) {
        HashMap<String, String> appSettingEntity = new HashMap<>();
        // Concatenating with "" turns the boolean into the text "true" or "false" for the form
        // field.
        appSettingEntity.put("autoOtaUpgrade", "" + isAutoOtaUpgrade);
        NetWorkUtil.instans().requestPostByAsynew("userInfo/saveAppSetting?", appSettingEntity, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("saveAppSetting", "UpdatePwActivity onSuccess()" + obj);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }


    /**
     * Tries two vendor security apps in a fixed order and launches the first one installed.
     * Otherwise it opens this app's system detail screen.
     */
    private void getAppDetailSettingIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.iqoo.secure");
        if (null != intent) {
            context.startActivity(intent);
            return;
        }
        intent = packageManager.getLaunchIntentForPackage("com.oppo.safe");
        if (null != intent) {
            context.startActivity(intent);
            return;
        }
        intent = new Intent();
        // The flag lets the fallback intent start a new task when it is launched from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On GINGERBREAD and later, the standard app-details action is used with a package URI. On
        // FROYO and earlier, the legacy InstalledAppDetails component is used with a package-name
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
}
