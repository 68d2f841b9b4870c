// Stand-in for the Hi-Flying SmartLink SDK (com.hiflying.smartlink): hands the Wi-Fi name and password to new modules.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
