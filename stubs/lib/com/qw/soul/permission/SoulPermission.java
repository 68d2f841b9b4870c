// Stand-in for SoulPermission (com.qw:soulpermission): checks with ContextCompat.checkSelfPermission, asks on the current activity (its result registry calls ActivityCompat.requestPermissions) and calls the listener with the result.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {
    private static final String TAG = "SoulPermission";
    private static SoulPermission instance;

    private Application application;
    private Activity topActivity;
    /** Requests made before any activity was seen; run when one resumes. */
    private final List<Runnable> pending = new ArrayList<>();
    private int requestSeq;

    private interface Result {
        void onResult(Permission[] all);
    }

    public static synchronized SoulPermission getInstance() {
        // one per application (a host that starts the app anew in one process gets a new one)
        if (instance == null || instance.application != currentApplication()) {
            instance = new SoulPermission();
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private SoulPermission() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            application = currentApplication();
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activities = threadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                Field activity = record.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                Activity a = (Activity) activity.get(record);
                // the screen that asks: not paused, and neither finishing nor stopped (a host may leave paused unset)
                if (!paused.getBoolean(record) && !a.isFinishing() && !(a instanceof ComponentActivity
                        && ((ComponentActivity) a).getLifecycle().getCurrentState() == Lifecycle.State.CREATED)) {
                    topActivity = a;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "current activity not found: " + e);
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { topActivity = a; }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) {
                    topActivity = a;
                    List<Runnable> run = new ArrayList<>(pending);
                    pending.clear();
                    for (Runnable r : run) {
                        r.run();
                    }
                }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) {
                    if (a == topActivity) {
                        topActivity = null;
                    }
                }
            });
        }
    }

    private Context context() {
        return application != null ? application : topActivity;
    }

    public Permission checkSinglePermission(String name) {
        return new Permission(name, ContextCompat.checkSelfPermission(context(), name));
    }

    public void checkAndRequestPermission(String name, final CheckRequestPermissionListener listener) {
        request(new String[]{name}, all -> {
            if (all[0].isGranted()) {
                listener.onPermissionOk(all[0]);
            } else {
                listener.onPermissionDenied(all[0]);
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        request(permissions.getPermissionsString(), all -> {
            List<Permission> refused = new ArrayList<>();
            for (Permission p : all) {
                if (!p.isGranted()) {
                    refused.add(p);
                }
            }
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(all);
            } else {
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        });
    }

    /** Opens this app's details page in the system settings. */
    public void goPermissionSettings() {
        Context ctx = topActivity != null ? topActivity : application;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + ctx.getPackageName()));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private void request(final String[] names, final Result result) {
        boolean allGranted = true;
        Permission[] all = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            all[i] = checkSinglePermission(names[i]);
            allGranted &= all[i].isGranted();
        }
        if (allGranted) {
            result.onResult(all);
        } else if (topActivity instanceof ComponentActivity) {
            launch((ComponentActivity) topActivity, names, result);
        } else {
            pending.add(() -> request(names, result));
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(ComponentActivity activity, final String[] names, final Result result) {
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("soul_permission_" + (++requestSeq),
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    launcher[0].unregister();
                    Permission[] all = new Permission[names.length];
                    for (int i = 0; i < names.length; i++) {
                        all[i] = new Permission(names[i], Boolean.TRUE.equals(granted.get(names[i]))
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    }
                    result.onResult(all);
                });
        launcher[0].launch(names);
    }
}
