/*
 * Groups the many settings and status values of one device message into a single mutable holder,
 * plus a nested context object that itself nests a smaller snapshot of four settings. Every field
 * is only stored and returned, with no validation, conversion or derived value, so callers own all
 * parsing and consistency checks. Nearly all values are strings, including ones that read like
 * numbers such as counts, speed and temperature. The exceptions are the untyped command list, the
 * nested context, and the boolean and int inside that context. Unset references stay null, the
 * boolean false and the int 0.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class NettyEntity {
    private String addressId;
    private String airdrying;
    private String anion;
    private String authInfrared;
    private String brightness;
    private String cmdType;
    /**
     * The element type is Object, so whatever is stored comes back uncast; code reading an element
     * must check or cast its runtime type itself, and a null list is a different state from an
     * empty one.
     */
    private List<Object> cmds;
    /**
     * Null until setContext is called; callers that walk into the context, or on into its
     * last-info snapshot, must handle a null at either level.
     */
    private ContextBean context;
    /**
     * Kept as text like the other count and level fields; the getter returns exactly what was set,
     * so a caller needing the number parses it and must handle null or non-numeric text itself.
     */
    private String countNum;
    private String detailType;
    private String deviceIds;
    private String deviceType;
    private String deviceVersion;
    private String disinfect;
    private String exceptionType;
    private String infrared;
    private String light;
    private String loadNum;
    private String macId;
    private String model;
    private String openFlag;
    private String reply;
    private String screen;
    private String sleep;
    private String speed;
    private String stoving;
    /**
     * Named switchValue because switch is a reserved word in Java and cannot be a field name;
     * getSwitch and setSwitch expose it under the bean property name switch instead, so reflection
     * by field name sees switchValue while property lookup by accessor sees switch.
     */
    private String switchValue;
    private String temp;
    private String travelControl;
    private String type;
    private String voice;
    private String ziId;

    /**
     * Sets only authInfrared; every other field keeps its default of null until a setter fills it.
     */
    public NettyEntity(String authInfrared) {
        this.authInfrared = authInfrared;
    }

    /**
     * Declaring the one-argument constructor removes Java's implicit default constructor, so this
     * explicit empty one is what keeps new NettyEntity() and reflective no-argument creation
     * possible.
     */
    public NettyEntity() {
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAirdrying() {
        return airdrying;
    }

    public void setAirdrying(String airdrying) {
        this.airdrying = airdrying;
    }

    public String getAnion() {
        return anion;
    }

    public void setAnion(String anion) {
        this.anion = anion;
    }

    public String getAuthInfrared() {
        return authInfrared;
    }

    public void setAuthInfrared(String authInfrared) {
        this.authInfrared = authInfrared;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public List<Object> getCmds() {
        return cmds;
    }

    public void setCmds(List<Object> cmds) {
        this.cmds = cmds;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDisinfect() {
        return disinfect;
    }

    public void setDisinfect(String disinfect) {
        this.disinfect = disinfect;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getInfrared() {
        return infrared;
    }

    public void setInfrared(String infrared) {
        this.infrared = infrared;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getLoadNum() {
        return loadNum;
    }

    public void setLoadNum(String loadNum) {
        this.loadNum = loadNum;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStoving() {
        return stoving;
    }

    public void setStoving(String stoving) {
        this.stoving = stoving;
    }

    public String getSwitch() {
        return switchValue;
    }

    public void setSwitch(String switchValue) {
        this.switchValue = switchValue;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getZiId() {
        return ziId;
    }

    public void setZiId(String ziId) {
        this.ziId = ziId;
    }

    /**
     * Nested context holder that repeats deviceType, macId and ziId from the outer class. Nothing
     * copies values between the two levels, so each keeps whatever its own setters were given. It
     * is also a different type from the ContextBean nested in NewNettyEntity, so code importing
     * both must qualify the name.
     */
    public static class ContextBean {
        private String content;
        private String deviceId;
        private String deviceType;
        private String houseId;
        /**
         * Null until set; its four values are a separate copy from the outer class's model,
         * openFlag, speed and temp, and are not kept in step with them.
         */
        private ContextBean.LastInfoBean lastInfo;
        private String macId;
        /**
         * Primitive boolean, so a context that never had setOnline called reports false rather
         * than an unknown state; the isOnline getter gives it the bean property name online.
         */
        private boolean online;
        /**
         * Primitive int defaulting to 0 when never set, so a stored 0 cannot be told apart from an
         * unset value.
         */
        private int senderType;
        private String ziId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public ContextBean.LastInfoBean getLastInfo() {
            return lastInfo;
        }

        public void setLastInfo(ContextBean.LastInfoBean lastInfo) {
            this.lastInfo = lastInfo;
        }

        public String getMacId() {
            return macId;
        }

        public void setMacId(String macId) {
            this.macId = macId;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getSenderType() {
            return senderType;
        }

        public void setSenderType(int senderType) {
            this.senderType = senderType;
        }

        public String getZiId() {
            return ziId;
        }

        public void setZiId(String ziId) {
            this.ziId = ziId;
        }

        /**
         * Four-value snapshot held by the context; all values are strings, all are null until set,
         * and they are independent of the identically named fields higher up.
         */
        public static class LastInfoBean {
            private String model;
            private String openFlag;
            private String speed;
            private String temp;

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
}
