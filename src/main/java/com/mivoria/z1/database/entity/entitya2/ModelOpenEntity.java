/*
 * Holds an outer int flag and message plus an ObjEntity payload with its own flag and a modelName.
 */
package com.mivoria.z1.database.entity.entitya2;

public class ModelOpenEntity {
    private int flag;
    private String msg;
    /**
     * Null until setObj, so reading the inner flag needs a null check first.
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
         * Separate from the outer flag; setting one leaves the other untouched, and both read 0
         * until set.
         */
        private int flag;
        private String modelName;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }
}
