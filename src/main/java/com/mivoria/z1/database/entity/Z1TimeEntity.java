/*
 * Holds a flag, a message and an ObjEntity whose four String fields carry a command type, a minute
 * value, a time and a week value, all behind plain get/set pairs with no checks.
 */
package com.mivoria.z1.database.entity;

public class Z1TimeEntity {
    /**
     * Defaults to 0 when never set.
     */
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
     * min, time and week are Strings, so a value such as "30" must be parsed by the caller before
     * any arithmetic; nothing here checks their range.
     */
    public static class ObjEntity {
        private String cmdType;
        private String min;
        private String time;
        private String week;

        public String getCmdType() {
            return cmdType;
        }

        public void setCmdType(String cmdType) {
            this.cmdType = cmdType;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }
}
