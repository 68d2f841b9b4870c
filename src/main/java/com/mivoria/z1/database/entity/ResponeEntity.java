/*
 * Holds a status flag and message together with two separate payload objects, data and obj, each
 * describing a user with name, avatar or photo fields and a nested user id. The two payload types
 * overlap in some field names but share no code, and nothing copies values between them, so a
 * reader has to check which of the two was filled. Both payload types and their inner user types
 * implement Serializable, while the outer class does not.
 */
package com.mivoria.z1.database.entity;

import java.io.Serializable;

public class ResponeEntity {
    /**
     * Null until set, and independent of obj below.
     */
    private DataBean data;
    private int flag;
    private String msg;
    /**
     * Second payload, typed by the nested Obj class rather than DataBean. Its user is
     * Obj.UserBean, a different class from DataBean.UserBean even though both hold only an id, so
     * one cannot be assigned to the other.
     */
    private Obj obj;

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

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    /**
     * Implements Serializable, which Java serialization can apply only if every non-transient
     * field value is serializable too; its strings, boolean and UserBean all are.
     */
    public static class DataBean implements Serializable {
        /**
         * Primitive boolean, so an instance never given a value reports false.
         */
        private boolean autoOtaUpgrade;
        private String avatar;
        private String nickName;
        private String session;
        /**
         * Typed by the inner UserBean and null until set, so getUser().getId() needs a null check
         * first.
         */
        private DataBean.UserBean user;
        private String userId;
        private String userName;
        private String wxId;

        public boolean isAutoOtaUpgrade() {
            return autoOtaUpgrade;
        }

        public void setAutoOtaUpgrade(boolean autoOtaUpgrade) {
            this.autoOtaUpgrade = autoOtaUpgrade;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(DataBean.UserBean user) {
            this.user = user;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

        public static class UserBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Like DataBean, it implements Serializable and nests its own serializable UserBean, but its
     * fields are headUrl and photoVersion rather than avatar, nickName and session.
     */
    public static class Obj implements Serializable {
        private String headUrl;
        private String photoVersion;
        private Obj.UserBean user;
        private String userName;
        private String wxId;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getPhotoVersion() {
            return photoVersion;
        }

        public void setPhotoVersion(String photoVersion) {
            this.photoVersion = photoVersion;
        }

        public Obj.UserBean getUser() {
            return user;
        }

        public void setUser(Obj.UserBean user) {
            this.user = user;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

        public static class UserBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
