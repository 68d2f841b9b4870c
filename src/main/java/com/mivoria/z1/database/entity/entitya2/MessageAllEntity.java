/*
 * Holds an int flag, a message and one ObjEntity payload. The payload carries onlineBindFlag, a
 * totalNum, and two sub-records: SafeMsgBean with an execTime string and a count, and SysMsgBean
 * with a msgInfo string and a count. Every field is set and read through plain accessors with no
 * checks, so unset ints read as 0 and unset objects as null.
 */
package com.mivoria.z1.database.entity.entitya2;

public class MessageAllEntity {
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
        private int onlineBindFlag;
        /**
         * Null until setSafeMsg, so getSafeMsg().getNum() throws NullPointerException on a payload
         * without it.
         */
        private ObjEntity.SafeMsgBean safeMsg;
        private ObjEntity.SysMsgBean sysMsg;
        /**
         * Stored on its own; nothing here sums the num fields of safeMsg and sysMsg into it, so
         * the three can disagree.
         */
        private int totalNum;

        public int getOnlineBindFlag() {
            return onlineBindFlag;
        }

        public void setOnlineBindFlag(int onlineBindFlag) {
            this.onlineBindFlag = onlineBindFlag;
        }

        public ObjEntity.SafeMsgBean getSafeMsg() {
            return safeMsg;
        }

        public void setSafeMsg(ObjEntity.SafeMsgBean safeMsg) {
            this.safeMsg = safeMsg;
        }

        public ObjEntity.SysMsgBean getSysMsg() {
            return sysMsg;
        }

        public void setSysMsg(ObjEntity.SysMsgBean sysMsg) {
            this.sysMsg = sysMsg;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public static class SafeMsgBean {
            /**
             * Kept as a raw string; no date parsing or format check happens here.
             */
            private String execTime;
            private int num;

            public String getExecTime() {
                return execTime;
            }

            public void setExecTime(String execTime) {
                this.execTime = execTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }

        public static class SysMsgBean {
            private String msgInfo;
            private int num;

            public String getMsgInfo() {
                return msgInfo;
            }

            public void setMsgInfo(String msgInfo) {
                this.msgInfo = msgInfo;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
