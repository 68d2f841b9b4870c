/*
 * Holds a flag, a message and a DataBean of fields such as area, device count, floor list, address
 * entries, category, type code and name, id, coordinates, name, picture URL, place and room type
 * name. The address entries are HouseAddressesBean objects, each a code paired with a name.
 * Everything is plain state behind get/set pairs, with no validation or derived values.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class HomeDetailEntity {
    /**
     * Null until setData runs.
     */
    private DataBean data;
    private int flag;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        private String area;
        /**
         * A String, unlike houseCategory, so a count such as "3" must be parsed before arithmetic
         * and may be null.
         */
        private String deviceCount;
        /**
         * A single String rather than a list, despite the name; splitting it into separate floors,
         * if needed, is left to callers.
         */
        private String floorList;
        /**
         * Stored and returned by reference and may be null; a caller that changes the list from
         * getHouseAddresses() changes this bean.
         */
        private List<DataBean.HouseAddressesBean> houseAddresses;
        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int houseCategory;
        private String houseTypeCode;
        private String houseTypeName;
        private String id;
        /**
         * lat and lon are Strings, so map or distance code must parse them and handle null or
         * malformed text.
         */
        private String lat;
        private String lon;
        private String name;
        private String picUrl;
        private String place;
        private String roomTypeName;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(String deviceCount) {
            this.deviceCount = deviceCount;
        }

        public String getFloorList() {
            return floorList;
        }

        public void setFloorList(String floorList) {
            this.floorList = floorList;
        }

        public List<DataBean.HouseAddressesBean> getHouseAddresses() {
            return houseAddresses;
        }

        public void setHouseAddresses(List<DataBean.HouseAddressesBean> houseAddresses) {
            this.houseAddresses = houseAddresses;
        }

        public int getHouseCategory() {
            return houseCategory;
        }

        public void setHouseCategory(int houseCategory) {
            this.houseCategory = houseCategory;
        }

        public String getHouseTypeCode() {
            return houseTypeCode;
        }

        public void setHouseTypeCode(String houseTypeCode) {
            this.houseTypeCode = houseTypeCode;
        }

        public String getHouseTypeName() {
            return houseTypeName;
        }

        public void setHouseTypeName(String houseTypeName) {
            this.houseTypeName = houseTypeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        /**
         * Pairs an address type code with its name; nothing here checks that the two match.
         */
        public static class HouseAddressesBean {
            private String addressTypeCode;
            private String addressTypeName;

            public String getAddressTypeCode() {
                return addressTypeCode;
            }

            public void setAddressTypeCode(String addressTypeCode) {
                this.addressTypeCode = addressTypeCode;
            }

            public String getAddressTypeName() {
                return addressTypeName;
            }

            public void setAddressTypeName(String addressTypeName) {
                this.addressTypeName = addressTypeName;
            }
        }
    }
}
