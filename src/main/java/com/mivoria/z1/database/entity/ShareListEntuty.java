/*
 * Holds an integer flag, a message string and a list of entries, each describing one user with a
 * name, a photo reference, a photo version, an active marker and a nested user id. All values are
 * stored as given, and the list and every nested object may be null until set.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class ShareListEntuty {
    private int flag;
    private String msg;
    /**
     * Null until set, and distinct from an empty list; iterating it without a check can throw
     * NullPointerException.
     */
    private List<ObjEntity> obj;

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

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        /**
         * Kept as a string rather than a boolean, so callers compare its text themselves.
         */
        private String activeFlag;
        private String photoVersion;
        /**
         * Nested id holder, null until setUser is called.
         */
        private ObjEntity.UserBean user;
        private String userName;
        private String userPhoto;

        public String getActiveFlag() {
            return activeFlag;
        }

        public void setActiveFlag(String activeFlag) {
            this.activeFlag = activeFlag;
        }

        public String getPhotoVersion() {
            return photoVersion;
        }

        public void setPhotoVersion(String photoVersion) {
            this.photoVersion = photoVersion;
        }

        public ObjEntity.UserBean getUser() {
            return user;
        }

        public void setUser(ObjEntity.UserBean user) {
            this.user = user;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public static class UserBean {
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
