/*
 * Holds an int flag and message plus an ObjBean with downUrl, md5 and versionName strings, filled
 * by setters and read by getters with no checks.
 */
package com.mivoria.z1.database.entity.entitya2;

public class SolidEntity {
    private int flag;
    private String msg;
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String downUrl;
        /**
         * Held as a plain string; nothing here computes or compares it against any data.
         */
        private String md5;
        /**
         * A string, so comparing two versions as text puts "1.10" before "1.9".
         */
        private String versionName;

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
