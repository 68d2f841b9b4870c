/*
 * Holds a flag, a message and an obj wrapper whose only content is a list of brand entries, each
 * an id and name pair of strings. Reading brands takes getObj, then getBrandList, and either step
 * can return null if that level was never set.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class BrandListA2Entity {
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

    public static class ObjEntity {
        private List<ObjEntity.BrandListEntity> brandList;

        public List<ObjEntity.BrandListEntity> getBrandList() {
            return brandList;
        }

        public void setBrandList(List<ObjEntity.BrandListEntity> brandList) {
            this.brandList = brandList;
        }

        public static class BrandListEntity {
            /**
             * The id is kept as a string, so comparisons must use equals rather than numeric
             * equality.
             */
            private String brandId;
            private String brandName;

            public String getBrandId() {
                return brandId;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }
        }
    }
}
