/*
 * Base for full-screen dialog fragments. onCreateView inflates the subclass layout into mRootView,
 * then calls initView and then setListener, so controls exist before listeners are attached.
 * onStart stretches the dialog window to the screen, stores it in mWindow and calls
 * initImmersionBar. The resulting BarSetting collects status bar, navigation bar and keyboard
 * options that take effect only when init() runs.
 */
package com.mivoria.z1.devicea2.safedevice.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

/**
 * 全屏对话框的基类：子类给出布局 setLayoutId()，在 initView() 里找控件，setListener() 里加点击；
 * onStart 时窗口铺满屏幕，mWindow 可用。initImmersionBar() 调整状态栏/导航栏（mImmersionBar）。
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;
    /**
     * Null until onStart finds a dialog. initView and setListener run before it is set and must
     * not use it.
     */
    protected Window mWindow;
    protected BarSetting mImmersionBar;

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected void setListener() {
    }

    /**
     * Subclasses can override this to configure mImmersionBar and call init(). The base version
     * only creates the settings object and applies nothing.
     */
    protected void initImmersionBar() {
        mImmersionBar = new BarSetting(mWindow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title plus a no-title theme, so the window holds only the subclass layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView();
        setListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            mWindow = dialog.getWindow();
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            initImmersionBar();
        }
    }

    /**
     * 对话框窗口的状态栏与导航栏设置，链式调用，init() 时生效。
     */
    public static class BarSetting {
        private final Window window;
        private View titleBar;
        private boolean darkFont;
        private int navigationBarColor;
        private boolean keyboardEnable;

        BarSetting(Window window) {
            this.window = window;
        }

        public BarSetting titleBar(View view) {
            titleBar = view;
            return this;
        }

        public BarSetting statusBarDarkFont(boolean dark) {
            darkFont = dark;
            return this;
        }

        public BarSetting navigationBarColor(int colorRes) {
            navigationBarColor = colorRes;
            return this;
        }

        public BarSetting keyboardEnable(boolean enable) {
            keyboardEnable = enable;
            return this;
        }

        /**
         * Only options that were set are applied. A zero color resource, false flags and a null
         * title bar leave the window as it is.
         */
        public void init() {
            if (window == null) {
                return;
            }
            View decor = window.getDecorView();
            if (darkFont) {
                // The light status bar flag is OR-ed into the current flags, so flags set
                // elsewhere are kept. It is never removed here when darkFont is false.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (navigationBarColor != 0) {
                // navigationBarColor holds a color resource id, which is resolved through the
                // decor view's context.
                window.setNavigationBarColor(ContextCompat.getColor(decor.getContext(), navigationBarColor));
            }
            if (keyboardEnable) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (titleBar != null) {
                //标题栏不被状态栏盖住
                int id = decor.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int top = id > 0 ? decor.getResources().getDimensionPixelSize(id) : 0;
                // The top padding is replaced rather than added to, so calling init twice still
                // gives one status bar height.
                titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
    }
}
