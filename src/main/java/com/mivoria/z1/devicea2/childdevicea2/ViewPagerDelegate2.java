package com.mivoria.z1.devicea2.childdevicea2;

import com.mivoria.z1.device.childdevice.ViewPagerDelegate;

/**
 * A2主机添加设备菜单的排版, 与A1相同(每行4个)
 */
public class ViewPagerDelegate2 extends ViewPagerDelegate {
}
