/*
 * Holds a flag, a message and one data object, not a list, which wraps a page count and a list of
 * records, each with an id and a time string. Reaching a record means calling getData, then
 * getRecords, then indexing. Each step can return null if that part was never set.
 */
package com.mivoria.z1.database.entity.entity5;

public class LockLogEntity {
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
         * Page count as given. Nothing here ties it to how many records the list holds.
         */
        private int pages;
        private java.util.List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public java.util.List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(java.util.List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            private String id;
            /**
             * Held as a plain string, so any date parsing or ordering by time falls to callers.
             */
            private String time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
