/*
 * Holds an integer flag, a message string and a nested object with an id and a login name. All
 * values are plain stored fields with getters and setters, defaulting to 0 or null.
 */
package com.mivoria.z1.database.entity;

public class RegisterEntity {
    private int flag;
    private String msg;
    private ObjEntity obj;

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

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Nested payload type; it is null in the outer object until setObj is called, so read it with
     * a null check.
     */
    public static class ObjEntity {
        private String id;
        private String loginName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }
    }
}
