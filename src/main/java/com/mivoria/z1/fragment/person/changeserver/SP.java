/*
 * Wrapper over one SharedPreferences file named "public", created lazily as a single shared
 * instance. Reads fall back to a default when a key is missing, and writes are committed
 * synchronously.
 */
package com.mivoria.z1.fragment.person.changeserver;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivoria.z1.UniKongApp;

/**
 * 切换服务器用的公共存储。getPublic() 的 "server" 由 ServerSelectDialog 写入，NetWorkUrl.getSERVER() 读取。
 */
public class SP {

    private static SP publicSp;
    private final SharedPreferences sp;

    private SP(String name) {
        sp = UniKongApp.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SP getPublic() {
        if (publicSp == null) {
            publicSp = new SP("public");
        }
        return publicSp;
    }

    /**
     * 未保存时返回空串
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        // commit blocks until the write has been stored, unlike apply.
        sp.edit().putString(key, value).commit();
    }
}
