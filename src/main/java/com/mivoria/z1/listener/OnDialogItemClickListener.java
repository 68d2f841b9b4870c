package com.mivoria.z1.listener;

/**
 * 对话框条目点击监听。LoadingDialog 只接收它，目前没有调用方用到其中的方法。
 */
public interface OnDialogItemClickListener {
}
