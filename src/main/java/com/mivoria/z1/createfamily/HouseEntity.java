/*
 * Holds one floor: its code, a flag, a message and the room entries in DataBean. Floors sort by
 * floorCode through compareTo, numerically when both codes parse as integers and as text
 * otherwise. The class and its rooms implement Serializable, so a whole floor can be put into an
 * Intent or Bundle.
 */
package com.mivoria.z1.createfamily;

import java.io.Serializable;
import java.util.List;

/**
 * The natural order is by floor code, so sorting a list of these orders the floors.
 */
public class HouseEntity implements Serializable, Comparable<HouseEntity> {
    /**
     * The rooms on this floor; stays null until set.
     */
    private List<DataBean> data;
    private int flag;
    /**
     * Kept as text; compareTo orders it numerically only when both sides parse.
     */
    private String floorCode;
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

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 楼层排序：按 floorCode 的数值从低到高，不是数字时按字符串比较。
     */
    @Override
    public int compareTo(HouseEntity o) {
        try {
            // When both codes parse, 2 sorts before 10 because compare(2, 10) is negative.
            return Integer.compare(Integer.parseInt(floorCode), Integer.parseInt(o.floorCode));
        } catch (NumberFormatException e) {
            // If either code is not an integer, or is null, text order applies, with null compared
            // as "null"; "10" against "B1" puts "10" first, since '1' sorts before 'B'.
            return String.valueOf(floorCode).compareTo(String.valueOf(o.floorCode));
        }
    }

    /**
     * One room on the floor as drawn by FloorRoomAdapter, which reads name and addressTypeName for
     * the tile label.
     */
    public static class DataBean implements Serializable {
        private String addressTypeCode;
        /**
         * The label FloorRoomAdapter falls back to when name is empty.
         */
        private String addressTypeName;
        private String bindHardwareChannel;
        private String code;
        private String deviceType;
        private String deviceTypeCode;
        /**
         * The room's own floor code, held separately from the enclosing HouseEntity's floorCode.
         */
        private String floorCode;
        private String hotelId;
        private String icon;
        private String id;
        /**
         * Shown on the room tile whenever it is non-empty.
         */
        private String name;
        private String postStatus;
        private String roomId;
        private String roomType;
        private String roomTypeName;
        private int sort;
        private String tvChannelName;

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

        public String getBindHardwareChannel() {
            return bindHardwareChannel;
        }

        public void setBindHardwareChannel(String bindHardwareChannel) {
            this.bindHardwareChannel = bindHardwareChannel;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceTypeCode() {
            return deviceTypeCode;
        }

        public void setDeviceTypeCode(String deviceTypeCode) {
            this.deviceTypeCode = deviceTypeCode;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getPostStatus() {
            return postStatus;
        }

        public void setPostStatus(String postStatus) {
            this.postStatus = postStatus;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTvChannelName() {
            return tvChannelName;
        }

        public void setTvChannelName(String tvChannelName) {
            this.tvChannelName = tvChannelName;
        }
    }
}
