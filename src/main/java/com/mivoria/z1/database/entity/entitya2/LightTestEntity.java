/*
 * Holds a list of ObjEntity records, each an id, a panelId and the onInfrared and offInfrared
 * strings. Both classes implement Serializable, so an instance survives Java serialization when
 * its list is itself serializable.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.io.Serializable;
import java.util.List;

public class LightTestEntity implements Serializable {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so changing
     * fields breaks reading back previously serialized copies.
     */
    public static class ObjEntity implements Serializable {
        private String id;
        private String offInfrared;
        private String onInfrared;
        private String panelId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOffInfrared() {
            return offInfrared;
        }

        public void setOffInfrared(String offInfrared) {
            this.offInfrared = offInfrared;
        }

        public String getOnInfrared() {
            return onInfrared;
        }

        public void setOnInfrared(String onInfrared) {
            this.onInfrared = onInfrared;
        }

        public String getPanelId() {
            return panelId;
        }

        public void setPanelId(String panelId) {
            this.panelId = panelId;
        }
    }
}
