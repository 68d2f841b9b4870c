/*
 * Connects drop zones to one shared callback. bindDragInZone installs a drag listener on each
 * zone, and any drop carrying a local state calls the DragStatus most recently passed to
 * setCallBack.
 */
package com.mivoria.z1.fragment.person.binddevice;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

/**
 * 拖拽绑定：把组件注册为放置区域，拖拽的 localState 是 "列表位置 + 来源标志"
 * （HorizontalAdapter 的未绑定设备为 "0"，VerticalAdapter 的已绑定行为 "1"），
 * 放下时回调 DragStatus.complete(localState, 区域类型, 区域所在行)。
 */
public class DragUtils {

    /**
     * There is a single static callback, so setting a new one replaces it for every zone already
     * bound.
     */
    private static DragStatus mDragStatus;

    public interface DragStatus {
        void complete(String code, String type, int listItemPosition);
    }

    public static void setCallBack(DragStatus dragStatus) {
        mDragStatus = dragStatus;
    }

    /**
     * @param view     放置区域
     * @param type     区域类型："1" 绑定文字，"2" 绑定框，"3" 未绑定设备列表（解除绑定）
     * @param position 区域所在行，无行时为 -1
     */
    public static void bindDragInZone(View view, final String type, final int position) {
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving
                    // events for the drag, including the drop.
                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;
                    case DragEvent.ACTION_DROP:
                        Object state = event.getLocalState();
                        Log.i("rex", "drop " + state + " in zone " + type + " at " + position);
                        // Drops without a local state, or made while no callback is set, are
                        // accepted but ignored.
                        if (state != null && mDragStatus != null) {
                            mDragStatus.complete(state.toString(), type, position);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }
}
