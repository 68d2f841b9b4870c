package com.mivoria.z1.baiduai.model;

public class Scene {
    private int id;
    private String name;

    public Scene(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
