package com.mivoria.z1.houses;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivoria.z1.host.AppTestBase;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** House jobs: toasts, and results of screens opened for a result (the host does not hand them back). */
abstract class HousesTestBase extends AppTestBase {

    /** The screen on top; pass it to returned() once it has finished. */
    protected Activity top() {
        return host.activity();
    }

    /** Hands the finished screen's result to the screen now on top, as Android does when a screen closes. */
    protected void returned(Activity finished) {
        shadowOf(host.activity()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        host.settle();
    }

    /** Text of the last toast (ToastUtil shows it in a view of its own). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView());
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
