/*
 * Holds a flag, a message and a DataBean with an int bind status, an isAdd String and a user token
 * String, all read and written through plain accessors.
 */
package com.mivoria.z1.database.entity.entity4;

public class CheckBindEntity {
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
         * Primitive int, so an unset status reads as 0 and cannot be told from a status explicitly
         * set to 0.
         */
        private int bindStatus;
        /**
         * Despite the is-prefix this is a String, so callers compare text rather than test a
         * boolean.
         */
        private String isAdd;
        private String userToken;

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public String getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(String isAdd) {
            this.isAdd = isAdd;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }
    }
}
