/*
 * Carries a list of entries along with an int flag and a message string; each entry is a DataBean
 * describing one place by id, name, room id, room type name, floor and detail fields, plus a
 * picture URL and a switch string. All members are plain accessors with no checks, so any field
 * read before being set returns its Java default: null for strings and the list, 0 for ints.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class HomeListEntity {
    /**
     * Kept as handed in, without copying; getData returns null until setData is called.
     */
    private List<DataBean> data;
    private int flag;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
        /**
         * defFlag and houseCategory are ints that read 0 when absent, so a stored 0 cannot be told
         * apart from a missing value.
         */
        private int defFlag;
        private String detailPlace;
        private String floor;
        /**
         * Held as a single String, unlike the List-typed data field; no parsing is done here.
         */
        private String floorList;
        private String id;
        private String name;
        private String roomId;
        private String roomTypeName;
        private int houseCategory;

        public int getHouseCategory() {
            return houseCategory;
        }

        public void setHouseCategory(int houseCategory) {
            this.houseCategory = houseCategory;
        }

        /**
         * These two fields are declared after the houseCategory accessors, but that placement has
         * no effect; they are ordinary instance fields with their own accessor pairs.
         */
        private String safeSwitch;
        private String picUrl;

        public String getSafeSwitch() {
            return safeSwitch;
        }

        public void setSafeSwitch(String safeSwitch) {
            this.safeSwitch = safeSwitch;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getDefFlag() {
            return defFlag;
        }

        public void setDefFlag(int defFlag) {
            this.defFlag = defFlag;
        }

        public String getDetailPlace() {
            return detailPlace;
        }

        public void setDetailPlace(String detailPlace) {
            this.detailPlace = detailPlace;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getFloorList() {
            return floorList;
        }

        public void setFloorList(String floorList) {
            this.floorList = floorList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }
    }
}
