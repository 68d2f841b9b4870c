/*
 * Immutable pair of a scene id and a name, set in the constructor and only read after that.
 */
package com.mivoria.z1.baiduai.model;

/**
 * 语音助手的场景（场景 ID 与名称）
 */
public class Scene {
    private int id;
    private String name;

    public Scene(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
