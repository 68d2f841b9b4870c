/*
 * Declares a dialog callback that carries a result code and two strings.
 */
package com.mivoria.z1.mine.aboutversion.feature;

/**
 * 带两个取值的对话框回调：code 1 确定，0 取消。
 */
public interface Callback3 {
    void callback(int code, String value, String mode);
}
