/*
 * Holds a flag, a message and a DataBean of device state strings (brightness, model, open flag,
 * speed, temperature and travel control). The DataBean also has a RelatedLastInfoBean with its own
 * brightness and open flag. Every accessor reads or overwrites one field, with no parsing or range
 * checks.
 */
package com.mivoria.z1.database.entity.entity4;

public class DeviceStateEntity {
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
         * Kept as a String, like speed and temp, so a caller that needs a number must parse it and
         * handle null or non-numeric text.
         */
        private String brightness;
        private String model;
        private String openFlag;
        /**
         * Null unless set; its brightness and openFlag are separate from the same-named fields on
         * DataBean, so updating one pair leaves the other unchanged.
         */
        private DataBean.RelatedLastInfoBean relatedLastInfo;
        private String speed;
        private String temp;
        private String travelControl;

        public String getBrightness() {
            return brightness;
        }

        public void setBrightness(String brightness) {
            this.brightness = brightness;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(String openFlag) {
            this.openFlag = openFlag;
        }

        public DataBean.RelatedLastInfoBean getRelatedLastInfo() {
            return relatedLastInfo;
        }

        public void setRelatedLastInfo(DataBean.RelatedLastInfoBean relatedLastInfo) {
            this.relatedLastInfo = relatedLastInfo;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTravelControl() {
            return travelControl;
        }

        public void setTravelControl(String travelControl) {
            this.travelControl = travelControl;
        }

        /**
         * Holds two Strings only, with no model, speed or temperature.
         */
        public static class RelatedLastInfoBean {
            private String brightness;
            private String openFlag;

            public String getBrightness() {
                return brightness;
            }

            public void setBrightness(String brightness) {
                this.brightness = brightness;
            }

            public String getOpenFlag() {
                return openFlag;
            }

            public void setOpenFlag(String openFlag) {
                this.openFlag = openFlag;
            }
        }
    }
}
