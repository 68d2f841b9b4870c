/*
 * Holds a list of ObjEntity items, each pairing a device type string with a count.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class NewLogNumEntity {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        /**
         * A String, not a number, so callers must parse it before doing arithmetic.
         */
        private String count;
        private String deviceType;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }
}
