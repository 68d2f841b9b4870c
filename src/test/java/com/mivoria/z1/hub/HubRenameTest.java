/*
 * Renames a hub and changes its room on DeviceDetailActivity, then sets its position on
 * DeviceA2FirstPosActivity. Each change is checked against toasts, the page's text and the hub's
 * fields on the server through state(). Blank input and a missing position are refused before
 * anything is saved.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rename a hub and move it to another room from DeviceDetailActivity (results 1001 and 1009); first position. */
public class HubRenameTest extends HubTestBase {

    @Test
    public void renameAndMoveTheHub() {
        ownerWithHub("13800001203", "A2HUB0003", "客厅主机");
        host.open(screen("com.mivoria.z1.mine.mydevice.DeviceDetailActivity").putExtra("ziId", hub.getString("mac"))
                .putExtra("deviceVersion", "2").putExtra("isOwner", 1).putExtra("deviceName", hub.getString("name"))
                .putExtra("devicePosition", "客房"));
        assertTrue(host.screen(), host.waitForText("客厅主机", 5000));

        host.tap("rl_device_detail_top");
        // Input made only of spaces counts as empty and is refused with the toast.
        host.type("editText", "   ");
        host.tap("保存");
        assertEquals("输入内容不能为空", toast());
        host.type("editText", "书房主机");
        host.waitMs(1100); // the title's save ignores a second tap within a second
        host.tap("保存");
        host.waitMs(2000);
        assertTrue(host.screen(), host.activity().getClass().getSimpleName().equals("DeviceDetailActivity")
                && host.find("书房主机") != null);
        // The new name must reach the server, not just the page title.
        assertEquals("书房主机", state("name"));

        host.tap("rl_device_position");
        assertTrue(host.screen(), host.waitForText("主卧", 5000));
        host.tap("主卧");
        // Picking 主卧 and pressing next returns to the detail page, whose address row must then
        // read 主卧.
        host.tap("下一步");
        host.waitMs(2000);
        assertTrue(host.screen(), host.activity().getClass().getSimpleName().equals("DeviceDetailActivity")
                && "主卧".equals(((android.widget.TextView) host.find("tv_device_address")).getText().toString()));
        // On the server, the move is stored as addressId "2".
        assertEquals("2", state("addressId"));

        // a home tile without a position opens the first-position screen
        host.back();
        host.open(screen("com.mivoria.z1.mine.mydevice.DeviceA2FirstPosActivity").putExtra("ziId", hub.getString("mac"))
                .putExtra("isShowAll", true).putExtra("tag", "a2"));
        assertTrue(host.screen(), host.find("书房") != null);
        // Confirming before any position box is ticked is refused with the position toast.
        host.tap("bt_sure_config");
        assertEquals("位置不能为空", toast());
        host.tap("cb_position4");
        host.tap("bt_sure_config");
        host.waitMs(2000);
        assertEquals("修改成功", toast());
        // Ticking cb_position4 and confirming stores 书房 as the hub's deviceAddress.
        assertEquals("书房", state("deviceAddress"));
    }
}
