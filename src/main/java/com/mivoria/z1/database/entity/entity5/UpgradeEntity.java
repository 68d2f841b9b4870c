/*
 * Holds a flag, a message and one data object with id, progress, reason and status. Progress is a
 * string while status is an int, so numeric use of progress needs parsing. An unset status reads
 * as 0, which callers cannot tell apart from an explicit 0.
 */
package com.mivoria.z1.database.entity.entity5;

public class UpgradeEntity {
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
        private String id;
        private String progress;
        /**
         * Free text stored as given. It stays null if never set.
         */
        private String reason;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
