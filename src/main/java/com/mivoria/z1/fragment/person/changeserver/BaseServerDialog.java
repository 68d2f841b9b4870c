/*
 * Dialog for choosing which servers the app talks to. Subclasses supply the current API address,
 * the way to store a new one, and two address lists. onCreate shows the current API address and
 * the stored "port" value, then fills two lists. Tapping a row in either list stores that entry
 * and closes the dialog.
 */
package com.mivoria.z1.fragment.person.changeserver;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.util.List;

/**
 * 切换服务器弹窗：上面列出接口地址（defaultServerUrlList），下面列出长连接地址 host:port（defaultServerUrlList1）。
 * 选中的接口地址交给 setServerUrl 保存，长连接地址存到 "port"（NettyHandlerUtil 读取）。
 */
public abstract class BaseServerDialog extends Dialog {

    public BaseServerDialog(Activity context) {
        super(context);
    }

    protected abstract String getServerUrl();

    protected abstract void setServerUrl(String str);

    protected abstract List<String> defaultServerUrlList();

    protected abstract List<String> defaultServerUrlList1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_server_select);
        TextView serverNow = findViewById(R.id.tv_server_now);
        serverNow.setText(getServerUrl() + "\n" + SharedpreferencesUtil.get("port", ""));

        List<String> servers = defaultServerUrlList();
        ListView serverList = findViewById(R.id.lv_server);
        serverList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, servers));
        // The tapped position indexes the same list given to the adapter, so the value passed on
        // is exactly the shown text.
        serverList.setOnItemClickListener((parent, view, position, id) -> {
            setServerUrl(servers.get(position));
            dismiss();
        });

        List<String> nettyServers = defaultServerUrlList1();
        ListView nettyList = findViewById(R.id.lv_netty);
        nettyList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, nettyServers));
        nettyList.setOnItemClickListener((parent, view, position, id) -> {
            // The entry is stored whole under "port", so its text format is whatever
            // defaultServerUrlList1 returns.
            SharedpreferencesUtil.save("port", nettyServers.get(position));
            dismiss();
        });
    }
}
