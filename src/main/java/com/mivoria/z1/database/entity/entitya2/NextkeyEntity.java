/*
 * Holds an int flag and message plus an ObjEntity with two strings, next_cmp_key and rid.
 */
package com.mivoria.z1.database.entity.entitya2;

public class NextkeyEntity {
    private int flag;
    private String msg;
    /**
     * Null until setObj, so getObj().getRid() throws NullPointerException when no payload was set.
     */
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

    public static class ObjEntity {
        /**
         * The snake-case field name is mirrored in getNext_cmp_key and setNext_cmp_key, unlike the
         * camelCase used elsewhere in this package.
         */
        private String next_cmp_key;
        private String rid;

        public String getNext_cmp_key() {
            return next_cmp_key;
        }

        public void setNext_cmp_key(String next_cmp_key) {
            this.next_cmp_key = next_cmp_key;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }
}
