/*
 * Plain holder for a reply made of an int flag, a message and a list of entries, each entry
 * holding keyId, keyInfrared and zip. It has only getters and setters with no checks, so obj stays
 * null until setObj is called.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class TvTryEntity {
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

    /**
     * Static nested class, so an entry can be created and filled without a TvTryEntity instance.
     */
    public static class ObjEntity {
        private String keyId;
        private String keyInfrared;
        private int zip;

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getKeyInfrared() {
            return keyInfrared;
        }

        public void setKeyInfrared(String keyInfrared) {
            this.keyInfrared = keyInfrared;
        }

        public int getZip() {
            return zip;
        }

        public void setZip(int zip) {
            this.zip = zip;
        }
    }
}
