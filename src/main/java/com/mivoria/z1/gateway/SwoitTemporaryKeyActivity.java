/*
 * Reuses the temporary-key screen for a lock behind a gateway: only the request URL changes, and
 * the parameters gain "ziId".
 */
package com.mivoria.z1.gateway;

import com.mivoria.z1.net.NetWorkUrl;

import java.util.HashMap;

/**
 * 门锁子设备的临时密码：经网关（ziId）获取。
 */
public class SwoitTemporaryKeyActivity extends TemporaryKeyActivity {

    @Override
    protected String snapKeyUrl() {
        return NetWorkUrl.GET_DOORLOCK_SNAPKEY;
    }

    @Override
    protected HashMap<String, String> snapKeyParams() {
        // Keeps the base "deviceId" entry, so both values are sent.
        HashMap<String, String> params = super.snapKeyParams();
        params.put("ziId", getIntent().getStringExtra("ziId"));
        return params;
    }
}
