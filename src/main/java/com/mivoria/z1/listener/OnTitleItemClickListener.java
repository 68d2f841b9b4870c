/*
 * Three no-argument callbacks for title bar taps; implementers leave unused ones empty.
 */
package com.mivoria.z1.listener;

/**
 * TitleView 的点击回调：左侧返回、右侧图标、右侧文字。
 */
public interface OnTitleItemClickListener {
    void onBack();

    void onFunction();

    void onFunctionText();
}
