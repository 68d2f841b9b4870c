package com.mivoria.z1.chat.widget;

/**
 * 更多面板的选项回调
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        /** 1 拍照，2 相册，3 常用语 */
        void onClick(int location);
    }
}
