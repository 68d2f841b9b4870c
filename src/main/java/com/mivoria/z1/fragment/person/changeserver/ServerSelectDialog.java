/*
 * Supplies BaseServerDialog with three things. The current server comes from
 * NetWorkUrl.getSERVER(). There are two fixed candidate lists. The setter passes the chosen string
 * to SP.getPublic() under the key "server".
 */
package com.mivoria.z1.fragment.person.changeserver;

import android.app.Activity;

import com.mivoria.z1.net.NetWorkUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换开发码头,测试码头,正式码字等弹窗
 */

public class ServerSelectDialog extends BaseServerDialog {

    public ServerSelectDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getServerUrl() {
        return NetWorkUrl.getSERVER();
    }

    @Override
    protected void setServerUrl(String str) {
        SP.getPublic().put("server", str);
    }

    @Override
    protected List<String> defaultServerUrlList() {
        List<String> list = new ArrayList<>();
        list.add("https://main.host-one.example:443/");
        list.add("https://load.host-one.example:443/");
        list.add("http://192.168.3.117:18181/");
        list.add("https://main.host-two.example:443/");
        return list;
    }

    @Override
    protected List<String> defaultServerUrlList1() {
        // Entries here are host:port pairs with no scheme or trailing slash, unlike the full URLs
        // in defaultServerUrlList.
        List<String> list = new ArrayList<>();
        list.add("192.168.3.114:25533");
        list.add("192.168.3.119:25533");

        return list;
    }

}
