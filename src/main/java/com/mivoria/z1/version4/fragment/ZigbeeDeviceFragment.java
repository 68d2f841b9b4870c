/*
 * A static page that only inflates its layout. attachToRoot is false because the fragment manager
 * adds the view to the container itself.
 */
package com.mivoria.z1.version4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivoria.z1.R;
import com.mivoria.z1.fragment.BaseFragment;

/**
 * zigbee子设备（031-038）共用的控制页，不带设备数据，只提示在网关上操作
 */
public class ZigbeeDeviceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zigbee_device, container, false);
    }
}
