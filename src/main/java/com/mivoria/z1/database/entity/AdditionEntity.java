/*
 * Pairs a string value with a nested addition record that holds brightness and travel-control
 * settings, both as strings.
 */
package com.mivoria.z1.database.entity;

public class AdditionEntity {
    private AdditionBean addition;
    private String value;

    public AdditionBean getAddition() {
        return addition;
    }

    public void setAddition(AdditionBean addition) {
        this.addition = addition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Both settings are kept as raw strings. A numeric level must be parsed by the caller, and it
     * is null if never set.
     */
    public static class AdditionBean {
        private String brightness;
        private String travelControl;

        public String getBrightness() {
            return brightness;
        }

        public void setBrightness(String brightness) {
            this.brightness = brightness;
        }

        public String getTravelControl() {
            return travelControl;
        }

        public void setTravelControl(String travelControl) {
            this.travelControl = travelControl;
        }
    }
}
