/*
 * Holds a flag, a message and a single obj record carrying ten strings: addressId, addressName,
 * openCode, closeCode, stopCode, codePid, pid, id, relatedId and voiceFlag. Every value is a
 * string, including voiceFlag, so flag-like fields must be compared as text rather than as
 * booleans or numbers. Accessors only store and return, and nothing here checks that the three
 * codes differ or are present.
 */
package com.mivoria.z1.database.entity.entitya2;

public class BlindTestEntity {
    private int flag;
    private String msg;
    /**
     * A single object named obj rather than data, null until setObj is called.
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
        private String addressId;
        private String addressName;
        /**
         * closeCode, openCode and stopCode are three independent strings. Setting one leaves the
         * others as they were, which is null by default.
         */
        private String closeCode;
        private String codePid;
        private String id;
        private String openCode;
        private String pid;
        /**
         * Kept apart from id and pid, with no check linking them.
         */
        private String relatedId;
        private String stopCode;
        private String voiceFlag;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getCloseCode() {
            return closeCode;
        }

        public void setCloseCode(String closeCode) {
            this.closeCode = closeCode;
        }

        public String getCodePid() {
            return codePid;
        }

        public void setCodePid(String codePid) {
            this.codePid = codePid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpenCode() {
            return openCode;
        }

        public void setOpenCode(String openCode) {
            this.openCode = openCode;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getRelatedId() {
            return relatedId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public String getStopCode() {
            return stopCode;
        }

        public void setStopCode(String stopCode) {
            this.stopCode = stopCode;
        }

        public String getVoiceFlag() {
            return voiceFlag;
        }

        public void setVoiceFlag(String voiceFlag) {
            this.voiceFlag = voiceFlag;
        }
    }
}
