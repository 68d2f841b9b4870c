/*
 * Nests four static classes down to SettingsBean, and none of them declares any field or method.
 */
package com.mivoria.z1.database.entity.entity5;

public class NewModelSetEntity {
    public static class DataBean {
        public static class ModeAiDevicesBean {
            public static class ControlsBean {
                public static class SettingsBean {
                }
            }
        }
    }
}
