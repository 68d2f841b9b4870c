/*
 * Holds an int flag, a message and a DataBean of three Strings (a connect flag, a standard code
 * and a version), exposed only through get/set pairs.
 */
package com.mivoria.z1.database.entity.entity4;

public class A1A2Entity {
    /**
     * Null until setData runs, so reads through getData() need a null check.
     */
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
         * Kept as a String here, whereas BindEntity.ObjBean.AloneDevicesBean keeps a field of the
         * same name as an int, so values cannot move between them without conversion.
         */
        private String connectFlag;
        private String standardCode;
        private String ver;

        public String getConnectFlag() {
            return connectFlag;
        }

        public void setConnectFlag(String connectFlag) {
            this.connectFlag = connectFlag;
        }

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }
    }
}
