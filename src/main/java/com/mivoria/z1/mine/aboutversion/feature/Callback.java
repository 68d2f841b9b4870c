package com.mivoria.z1.mine.aboutversion.feature;

/**
 * 对话框的选择回调：0 取消，1 确定，其他值见各对话框。
 */
public interface Callback {
    void callback(int flag);
}
