/*
 * Holds a flag, a message and one data object, not a list, carrying hotelId, id and name strings.
 * Setters store what they are given without checks, so an unset data reads as null and must be
 * tested before its fields are read.
 */
package com.mivoria.z1.database.entity.entity5;

public class RoomTypeEntity {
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
        /**
         * Stored as a separate string from id. Nothing here checks that the two are related.
         */
        private String hotelId;
        private String id;
        private String name;

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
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
    }
}
