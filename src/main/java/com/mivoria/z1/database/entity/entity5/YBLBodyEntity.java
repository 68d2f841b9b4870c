/*
 * Holds four address and code strings, a sendSetAddress string and a list of ItemsBean entries,
 * each entry carrying seven strings. Most getters and setters turn null into an empty string. The
 * exception is sendSetAddress, which is stored and returned as given. getItems never returns null
 * either, but when no list was set it hands back a new empty list on each call without keeping it.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.ArrayList;
import java.util.List;

public class YBLBodyEntity {

    /**
     * addressNo :
     * parentId :
     * code :
     * deviceCount :
     * items : [{"modeId":"","code":"","subtype":"","deviceName":"","yblId":"","yblType":"","addressId":""}]
     */

    private String addressNo;
    private String parentId;
    private String code;
    private String deviceCount;
    private String sendSetAddress;

    /**
     * A null items field yields a fresh ArrayList that is not stored, so adding to it does not
     * change this object. Call setItems to attach a list that later getItems calls return and
     * share.
     */
    public List<ItemsBean> getItems() {
        return items==null?new ArrayList<>():items;
    }

    /**
     * The only accessor pair here without a null guard: setSendSetAddress(null) stores null and
     * this getter returns it.
     */
    public String getSendSetAddress() {
        return sendSetAddress;
    }

    public void setSendSetAddress(String sendSetAddress) {
        this.sendSetAddress = sendSetAddress;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Declared after its accessors; it stays null until setItems runs, and getItems masks that
     * null.
     */
    private List<ItemsBean> items;

    public String getAddressNo() {
        return addressNo==null?"":addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo==null?"":addressNo;
    }

    public String getParentId() {
        return parentId==null?"":parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId==null?"":parentId;
    }

    public String getCode() {
        return code==null?"":code;
    }

    public void setCode(String code) {
        this.code = code==null?"":code;
    }

    public String getDeviceCount() {
        return deviceCount==null?"":deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount==null?"":deviceCount;
    }

    /**
     * Every field of an entry has a setter and a getter that map null to "", so an entry built
     * without calling any setter still reads as seven empty strings.
     */
    public static class ItemsBean {
        /**
         * modeId :
         * code :
         * subtype :
         * deviceName :
         * yblId :
         * yblType :
         * addressId :
         */

        private String modeId;
        private String code;
        private String subtype;
        private String deviceName;
        private String yblId;
        private String yblType;
        private String addressId;

        public String getModeId() {
            return modeId==null?"":modeId;
        }

        public void setModeId(String modeId) {
            this.modeId = modeId==null?"":modeId;
        }

        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code==null?"":code;
        }

        public String getSubtype() {
            return subtype==null?"":subtype;
        }

        public void setSubtype(String subtype) {
            this.subtype = subtype==null?"":subtype;
        }

        public String getDeviceName() {
            return deviceName==null?"":deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName==null?"":deviceName;
        }

        public String getYblId() {
            return yblId==null?"":yblId;
        }

        public void setYblId(String yblId) {
            this.yblId = yblId==null?"":yblId;
        }

        public String getYblType() {
            return yblType==null?"":yblType;
        }

        public void setYblType(String yblType) {
            this.yblType = yblType==null?"":yblType;
        }

        public String getAddressId() {
            return addressId==null?"":addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId==null?"":addressId;
        }
    }
}
