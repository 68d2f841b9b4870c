/*
 * Holds a flag, a message and obj, a list of records that each pair a conndeviceId with an id,
 * both strings. The list reference is kept and returned as given, with no copying or checks.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class DeviceAllEntity {
    private int flag;
    private String msg;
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
         * Stored separately from id. Nothing here links or compares the two.
         */
        private String conndeviceId;
        private String id;

        public String getConndeviceId() {
            return conndeviceId;
        }

        public void setConndeviceId(String conndeviceId) {
            this.conndeviceId = conndeviceId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
