/*
 * Models a device log reply that can carry its records in either of two shapes: data, with records
 * and a total, or obj, with a list and a page size. The two record types differ. RecordsBean holds
 * a numeric createDate and a title, while LogEntity holds createDate and id as strings plus a
 * title. All members are plain fields with getters and setters.
 */
package com.mivoria.z1.mine.mydevice;

import java.util.List;

public class DeviceLogEntity {
    /**
     * Stays null unless the reply fills the data shape.
     */
    private DataBean data;
    /**
     * flag and msg sit beside both shapes, as in SystemMessageEntity.
     */
    private int flag;
    private String msg;
    private ObjEntity obj;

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

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class DataBean {
        private List<RecordsBean> records;
        /**
         * A plain int that reads 0 when absent.
         */
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class RecordsBean {
            /**
             * A long here, unlike the string createDate in LogEntity, so code reading both shapes
             * has to handle each form separately.
             */
            private long createDate;
            private String title;

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    public static class ObjEntity {
        private List<LogEntity> list;
        /**
         * Reads 0 when the reply omits it.
         */
        private int pageSize;

        public List<LogEntity> getList() {
            return list;
        }

        public void setList(List<LogEntity> list) {
            this.list = list;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public static class LogEntity {
            /**
             * All strings. LogEntity has an id, which RecordsBean lacks.
             */
            private String createDate;
            private String id;
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
