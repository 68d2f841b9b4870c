/*
 * Plain holder for one module found by the network scan. Utils.decodeBroadcast2Module fills ip,
 * mac and optionally moduleID, and leaves id at 0.
 */
package com.mivoria.z1.tcpudp.model;

/**
 * 局域网扫描到的模块：序号、IP、MAC、模块型号
 */
public class Module {

    private int id;
    private String ip;
    private String mac;
    private String moduleID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }
}
