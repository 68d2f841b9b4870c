/*
 * Holds one DataBean plus an int flag. The DataBean carries a name, a version and a nested
 * AdditionBean with linked, standard code and version strings, and all of these classes are plain
 * getter and setter holders.
 */
package com.mivoria.z1.database.entity.entity4;

public class PhoneChatInfoEntity {
    private DataBean data;
    /**
     * An int, so it reads 0 when never set.
     */
    private int flag;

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

    public static class DataBean {
        /**
         * Null until set, so callers must check it before reading the nested fields.
         */
        private DataBean.AdditionBean addition;
        private String name;
        /**
         * Separate from AdditionBean's own version field; setting one leaves the other unchanged.
         */
        private String version;

        public DataBean.AdditionBean getAddition() {
            return addition;
        }

        public void setAddition(DataBean.AdditionBean addition) {
            this.addition = addition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public static class AdditionBean {
            /**
             * A String rather than a boolean, so any true or false test is left to the caller.
             */
            private String linked;
            private String standardCode;
            private String version;

            public String getLinked() {
                return linked;
            }

            public void setLinked(String linked) {
                this.linked = linked;
            }

            public String getStandardCode() {
                return standardCode;
            }

            public void setStandardCode(String standardCode) {
                this.standardCode = standardCode;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
