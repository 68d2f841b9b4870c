/*
 * Shows a bottom popup menu of device kinds and reports the pick to a Handler. show builds the
 * labels from string resources, lays them out through the ViewPagerDelegate and adds a cancel row.
 * A pick closes the popup and sends message 54. setDelegate and setMenuList must both run before
 * show, since show uses the delegate and a pick uses the handler; setMenuList keeps only the
 * handler and ignores the bean.
 */
package com.mivoria.z1.device.childdevice;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A1主机的添加设备菜单(底部弹出)。菜单文字取自字符串资源, 随语言; 选中后发 what 54 给handler:
 * model "1" 时obj为设备类型编号, 其他model时obj为设备名称。
 */
public class SmartMic1 {
    /**
     * WORDS and CODES are parallel, both with ten entries: the label at index i is sent as the
     * code at i, e.g. index 2 gives "004".
     */
    private static final int[] WORDS = {R.string.air, R.string.fan, R.string.tv, R.string.sweep, R.string.tv2, R.string.light, R.string.curtains, R.string.Switch, R.string.main_add_music, R.string.main_add_hanger};
    private static final List<String> CODES = Arrays.asList("001", "003", "004", "005", "006", "008", "009", "010", "017", "019");
    /**
     * LABELS_3 and WORDS_3 are parallel, both with eight entries: WORDS_3 is shown and the fixed
     * LABELS_3 name at the same index is sent, so the message does not change with the language.
     */
    private static final List<String> LABELS_3 = Arrays.asList("安防", "灯光", "电视", "空调", "风扇", "扫地机", "情景面板", "背景音乐");
    private static final int[] WORDS_3 = {R.string.main_add_safe, R.string.light, R.string.tv, R.string.air, R.string.fan, R.string.sweep, R.string.Situational_panel, R.string.main_add_music};

    private final View mParent;
    private final String mModel;
    private ViewPagerDelegate mDelegate;
    private Handler mHandler;
    /**
     * Replaced on each show; dismiss acts on the latest popup.
     */
    private PopupWindow mPopupWindow;

    public SmartMic1(View parent, String model) {
        mParent = parent;
        mModel = model;
    }

    public SmartMic1 setDelegate(ViewPagerDelegate delegate) {
        mDelegate = delegate;
        return this;
    }

    public SmartMic1 setMenuList(DeviceEntityV4.DataBean bean, Handler handler) {
        mHandler = handler;
        return this;
    }

    public void show() {
        // Only model "1" uses the code menu; any other model, null included, uses the named menu.
        final boolean byCode = "1".equals(mModel);
        LinearLayout content = new LinearLayout(mParent.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        List<String> words = new ArrayList<>();
        for (int id : byCode ? WORDS : WORDS_3) {
            words.add(mParent.getContext().getString(id));
        }
        content.addView(mDelegate.createMenuView(mParent.getContext(), words, new ViewPagerDelegate.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                dismiss();
                Message msg = Message.obtain();
                msg.what = 54;
                // index is the label's position in the grid, so it always falls within the chosen
                // pair of arrays.
                msg.obj = byCode ? CODES.get(index) : LABELS_3.get(index);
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
        // Focusable, so the popup takes touches and the back key; with a background set, a touch
        // outside closes it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing before show or when the popup is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
