/*
 * Nests three levels of plain holders. The top level has a flag and a message with a list of
 * records, each record has an id, a name and a list of attribute entries, and each entry holds one
 * string value. Values stay strings here, so any numeric use needs parsing by the caller.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;

public class ColorTemperatureEntity {
    private List<DataBean> data;
    private int flag;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
         * DataBean.AttrsBean names the same nested type as plain AttrsBean would inside DataBean.
         * Each list element carries only a string value.
         */
        private List<DataBean.AttrsBean> attrs;
        private String id;
        private String name;

        public List<DataBean.AttrsBean> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<DataBean.AttrsBean> attrs) {
            this.attrs = attrs;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class AttrsBean {
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
