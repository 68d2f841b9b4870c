package com.mivoria.z1.view.springmenu;

/**
 * SpringMenu 的状态回调。enableSliding 返回 false 时不能从屏幕左边缘拖出菜单，只能调用 openMenu。
 */
public interface MenuListener {
    void onMenuOpen();

    void onMenuClose();

    /** percentOpen 0 为关闭，1 为完全打开 */
    void onProgressUpdate(float percentOpen, boolean opened);

    default boolean enableSliding() {
        return true;
    }
}
