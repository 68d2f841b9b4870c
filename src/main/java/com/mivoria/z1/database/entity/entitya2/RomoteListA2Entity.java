/*
 * Holds an int flag, a message and an ObjEntity whose roundList holds RoundListEntity items. Each
 * item pairs brandId and rid strings with a keyInfrared string and an int zip. All data moves in
 * through setters and out through getters, with no checks or conversions.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class RomoteListA2Entity {
    private int flag;
    private String msg;
    /**
     * Null until setObj.
     */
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

    public static class ObjEntity {
        /**
         * Null until setRoundList; getRoundList returns the stored list itself, so additions
         * through it change this object.
         */
        private List<ObjEntity.RoundListEntity> roundList;

        public List<ObjEntity.RoundListEntity> getRoundList() {
            return roundList;
        }

        public void setRoundList(List<ObjEntity.RoundListEntity> roundList) {
            this.roundList = roundList;
        }

        public static class RoundListEntity {
            private String brandId;
            private String keyInfrared;
            private String rid;
            /**
             * The only int in an item, reading 0 when unset; keyInfrared is kept as given,
             * whatever zip holds.
             */
            private int zip;

            public String getBrandId() {
                return brandId;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getKeyInfrared() {
                return keyInfrared;
            }

            public void setKeyInfrared(String keyInfrared) {
                this.keyInfrared = keyInfrared;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public int getZip() {
                return zip;
            }

            public void setZip(int zip) {
                this.zip = zip;
            }
        }
    }
}
