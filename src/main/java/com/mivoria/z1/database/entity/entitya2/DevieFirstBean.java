/*
 * Pairs an address name with a list of DeviceEntityV4.DataBean items, both set and read through
 * plain accessors with no checks.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class DevieFirstBean {
    private String addressName = ""; // MainFragment4 reads an empty name as "not filled yet"
    /**
     * Stays null until setCitys is called.
     */
    private List<DeviceEntityV4.DataBean> citys;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public List<DeviceEntityV4.DataBean> getCitys() {
        return citys;
    }

    public void setCitys(List<DeviceEntityV4.DataBean> citys) {
        this.citys = citys;
    }
}
