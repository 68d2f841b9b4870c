// Stand-in for Baidu chatkit (UNIT demo module): the author of a chat message.
package com.baidu.aip.chatkit.model;

import java.io.Serializable;

public class User implements Serializable {
    private final String id;
    private final String name;
    private final String version;
    private final String type;
    private final boolean online;

    public User(String id, String name, String version, String type, boolean online) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.type = type;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
