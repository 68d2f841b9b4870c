package com.mivoria.z1.version5.light;

import android.os.Bundle;
import android.os.Message;

import com.mivoria.z1.activity.BaseActivity;

/**
 * 添加灯后的测试、选位置和重命名界面。修改房间/名称页把结果（addressId、deviceName、deviceNamePosition、icon）
 * 以本页为目标放进 setResult 的 Intent 交回调用方；本页打开时原样把收到的参数作为结果交回。
 */
public class LightTestAndModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1009, getIntent());
        finish();
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
