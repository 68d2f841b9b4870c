/*
 * Result holder with an int flag, a message, and one nested record of air-conditioner state
 * fields. The nested values are all strings, so readers must parse values such as temperature or
 * speed before doing arithmetic. Nothing here checks ranges or formats.
 */
package com.mivoria.z1.database.entity;

public class AirStateEntity {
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
     * Every state field is a String, including temp, speed and openFlag, and each is null until
     * set. A numeric comparison on temp needs an explicit parse, which can fail on null or
     * non-numeric text.
     */
    public static class ObjEntity {
        private String airScreen;
        private String airSwitch;
        private String model;
        private String openFlag;
        private String speed;
        private String temp;

        public String getAirScreen() {
            return airScreen;
        }

        public void setAirScreen(String airScreen) {
            this.airScreen = airScreen;
        }

        public String getAirSwitch() {
            return airSwitch;
        }

        public void setAirSwitch(String airSwitch) {
            this.airSwitch = airSwitch;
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
    }
}
