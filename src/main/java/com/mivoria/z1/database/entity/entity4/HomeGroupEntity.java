/*
 * Holds a list of member entries next to an int flag and a message string, each reached through a
 * plain getter and setter pair. Each entry in data is a DataBean carrying an id, a login name, a
 * user id and an int isOwner value.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class HomeGroupEntity {
    /**
     * Stored and returned by reference with no copy, so if the caller later changes the list
     * passed to setData, getData shows that change; null until set.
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
        private String id;
        /**
         * An int rather than a boolean; it reads 0 when never set.
         */
        private int isOwner;
        private String loginName;
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
