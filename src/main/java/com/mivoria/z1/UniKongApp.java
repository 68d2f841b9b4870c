/*
 * Application class that keeps static handles to itself, its application Context and the most
 * recently created or resumed activity. It applies the saved language to the app at startup and to
 * each activity as it is created, and runs DifferConstans.initDiffer and Utils.init. Image loading
 * is set up only by initSdk, which onCreate calls when the isOver preference is set and which
 * later code may call again. getImageLoaderOption builds one shared set of display options on
 * first use.
 */
package com.mivoria.z1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.language.Languagetils;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口。保存全局 Context、当前界面，按渠道初始化差异化常量；
 * 第三方 SDK 在用户同意隐私政策后（isOver 为 true）才由 initSdk() 初始化。
 */
public class UniKongApp extends Application {

    /**
     * Set in onCreate, so it is null until the Application has been created; initSdk reads it.
     */
    public static Context appContext;
    private static UniKongApp hiApp;
    private static Activity currentActivity;

    private DisplayImageOptions imageLoaderOption;

    @Override
    public void onCreate() {
        super.onCreate();
        hiApp = this;
        appContext = getApplicationContext();
        Languagetils.applyLanguage(this);   // 保存的语言，启动时即生效
        DifferConstans.initDiffer();
        Utils.init(this);
        // currentActivity is set on create and on resume. It is cleared on destroy only if it
        // still points at that activity, so destroying a background screen keeps the foreground
        // one. Example: with A below B, finishing B sets it to null, and it points at A again only
        // when A's onActivityResumed runs.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                Languagetils.applyLanguage(activity);   // 界面按保存的语言加载文字
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // 已同意过隐私政策的，启动时直接初始化
        if (SharedpreferencesUtil.get("isOver")) {
            initSdk();
        }
    }

    /**
     * 同意隐私政策后初始化 SDK（图片加载）
     */
    public static void initSdk() {
        // The isInited check turns repeated calls into no-ops, so both startup and a later call
        // can use it.
        if (!ImageLoader.getInstance().isInited()) {
            // Uses appContext, so it must run after onCreate has set that field.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
    }

    /**
     * 当前（最近创建或回到前台的）界面
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    public static UniKongApp getHiApp() {
        return hiApp;
    }

    /**
     * 头像等网络图片的显示参数：内存与磁盘缓存
     */
    public DisplayImageOptions getImageLoaderOption() {
        // Built on the first request and reused by every later call.
        if (imageLoaderOption == null) {
            imageLoaderOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return imageLoaderOption;
    }
}
