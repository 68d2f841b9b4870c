/*
 * Reuses Child485Adapter unchanged, so model cells bind, highlight and report taps exactly as the
 * type grid does.
 */
package com.mivoria.z1.panel485;

import android.content.Context;

import com.mivoria.z1.createfamily.HouseEntity;

import java.util.List;

/**
 * RS485子设备的型号列表（九宫格），与 Child485Adapter 相同，选中的一项高亮。
 */
public class Child485DetailAdapter extends Child485Adapter {

    public Child485DetailAdapter(Context context, List<HouseEntity.DataBean> dataBeans) {
        super(context, dataBeans);
    }
}
