/*
 * Plain holder for a brand name and its comma-separated list of code groups.
 */
package com.mivoria.z1.device.tv;

public class Brand {
    public String group_list;
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
