/*
 * Builds and shows a bottom popup menu for adding a device. setMenuList picks one of two label
 * sets from the host's subVersion, and the delegate renders the labels. A tap closes the popup and
 * sends message 54 to the handler with the value at the tapped index. A cancel row under the menu
 * only closes it. setDelegate and setMenuList must both be called before show, because show uses
 * the delegate and a tap uses the handler.
 */
package com.mivoria.z1.devicea2.childdevicea2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.childdevice.ViewPagerDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A2主机的添加设备菜单(底部弹出)。菜单文字取自字符串资源, 随语言; 选中后发 what 54 给handler, obj为设备类型编号("安防"除外, 为名称);
 * subVersion "Y" 的主机(MainFragment4 交给 handler3)时obj为设备名称。
 */
public class SmartMic2 {
    /**
     * WORDS and CODES are parallel lists of 11: the label at an index sends the code at the same
     * index. For example, the third entry, tv, sends "004".
     */
    private static final int[] WORDS = {R.string.air, R.string.fan, R.string.tv, R.string.sweep, R.string.tv2, R.string.main_add_music, R.string.light, R.string.curtains, R.string.Switch, R.string.main_add_hanger, R.string.main_add_safe};
    private static final List<String> CODES = Arrays.asList("001", "003", "004", "005", "006", "017", "008", "009", "010", "019", "安防");
    /**
     * LABELS_Y and WORDS_Y are parallel lists of 7 in the same way; for example, the fourth entry,
     * air, sends "空调".
     */
    private static final List<String> LABELS_Y = Arrays.asList("安防", "灯光", "电视", "空调", "风扇", "扫地机", "背景音乐");
    private static final int[] WORDS_Y = {R.string.main_add_safe, R.string.light, R.string.tv, R.string.air, R.string.fan, R.string.sweep, R.string.main_add_music};

    private final View mParent;
    private ViewPagerDelegate mDelegate;
    private Handler mHandler;
    private PopupWindow mPopupWindow;
    /**
     * True only when the host's subVersion is exactly "Y"; it picks the label set and the value a
     * tap sends.
     */
    private boolean mByName;

    public SmartMic2(View parent) {
        mParent = parent;
    }

    public SmartMic2 setDelegate(ViewPagerDelegate2 delegate) {
        // Stored as a ViewPagerDelegate; only createMenuView is used from it.
        mDelegate = delegate;
        return this;
    }

    public SmartMic2 setMenuList(DeviceEntityV4.DataBean bean, Handler handler) {
        mHandler = handler;
        mByName = "Y".equals(bean.getSubVersion());
        return this;
    }

    public void show() {
        LinearLayout content = new LinearLayout(mParent.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        List<String> words = new ArrayList<>();
        for (int id : mByName ? WORDS_Y : WORDS) {
            words.add(mParent.getContext().getString(id));
        }
        content.addView(mDelegate.createMenuView(mParent.getContext(), words, new ViewPagerDelegate.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                dismiss();
                Message msg = Message.obtain();
                msg.what = 54;
                msg.obj = mByName ? LABELS_Y.get(index) : CODES.get(index);
                mHandler.sendMessage(msg);
            }
        }));
        TextView cancel = new TextView(mParent.getContext());
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel);
        // Each show builds a new window. It is focusable, and with a background set and outside
        // touch enabled, a tap outside closes it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when show has not run or the window is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
