/*
 * Holds an int flag, a message and a DataBean made of an id, a model name and a model type. All
 * three are Strings, set and read through plain accessors with no checks.
 */
package com.mivoria.z1.database.entity.entity4;

public class AddPanelModelEntity {
    /**
     * Null until setData is called, so callers must check it before reading
     * getData().getModelName().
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
         * A String, so two ids must be compared with equals rather than ==.
         */
        private String id;
        private String modelName;
        private String modelType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }
    }
}
