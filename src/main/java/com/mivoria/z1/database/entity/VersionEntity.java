/*
 * Holds a flag, a message and a nested payload that pairs a count with a version record. The
 * version record holds a version id and a service address string, and every object level stays
 * null until its setter runs.
 */
package com.mivoria.z1.database.entity;

public class VersionEntity {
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

    public static class ObjEntity {
        /**
         * Primitive int, so an unset count reads 0; the accessor names keep the doubled n, giving
         * the bean property name sysMsgNnum.
         */
        private int sysMsgNnum;
        private ObjEntity.VersionInfoBean versionInfo;

        public int getSysMsgNnum() {
            return sysMsgNnum;
        }

        public void setSysMsgNnum(int sysMsgNnum) {
            this.sysMsgNnum = sysMsgNnum;
        }

        public ObjEntity.VersionInfoBean getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(ObjEntity.VersionInfoBean versionInfo) {
            this.versionInfo = versionInfo;
        }

        /**
         * Version record; both values are strings, so comparing versions is left to the caller.
         */
        public static class VersionInfoBean {
            private String serviceUrl;
            private String versionId;

            public String getServiceUrl() {
                return serviceUrl;
            }

            public void setServiceUrl(String serviceUrl) {
                this.serviceUrl = serviceUrl;
            }

            public String getVersionId() {
                return versionId;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }
        }
    }
}
