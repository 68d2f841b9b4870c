package com.mivoria.z1.baiduai.widget;

import android.widget.PopupWindow;

/**
 * 语音助手页的弹窗基类
 */
public class BasePopupWindow extends PopupWindow {
}
