/*
 * Holds rs, a list of records, and sm, an int, with field names that keep their underscores. Each
 * record holds be_rmodel, rid and zip strings plus an rc_command object. That object groups four
 * named entries (A_s1__u1_l1_p0, A_s2__u0_l0_p0, off and on), each wrapping one src string. The
 * four entry classes are separate types with the same shape, so one cannot be assigned where
 * another is expected even though each holds only src.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class AirAllEntity {
    private List<RsBean> rs;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int sm;

    public List<RsBean> getRs() {
        return rs;
    }

    public void setRs(List<RsBean> rs) {
        this.rs = rs;
    }

    public int getSm() {
        return sm;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public static class RsBean {
        private String be_rmodel;
        /**
         * Written as RsBean.Rc_commandBean even though it is declared inside RsBean; the qualified
         * name refers to the same nested type.
         */
        private RsBean.Rc_commandBean rc_command;
        private String rid;
        /**
         * Stored as a string, not a number, so leading zeros or letters survive unchanged.
         */
        private String zip;

        public String getBe_rmodel() {
            return be_rmodel;
        }

        public void setBe_rmodel(String be_rmodel) {
            this.be_rmodel = be_rmodel;
        }

        public RsBean.Rc_commandBean getRc_command() {
            return rc_command;
        }

        public void setRc_command(RsBean.Rc_commandBean rc_command) {
            this.rc_command = rc_command;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public static class Rc_commandBean {
            /**
             * Field and accessor names keep the single and double underscores exactly as written.
             * Renaming them changes the property names that any name-based mapping of this class
             * sees.
             */
            private RsBean.Rc_commandBean.A_s1__u1_l1_p0Bean A_s1__u1_l1_p0;
            private RsBean.Rc_commandBean.A_s2__u0_l0_p0Bean A_s2__u0_l0_p0;
            /**
             * off and on are separate fields with separate types, so either may be null while the
             * other is set.
             */
            private RsBean.Rc_commandBean.OffBean off;
            private RsBean.Rc_commandBean.OnBean on;

            public RsBean.Rc_commandBean.A_s1__u1_l1_p0Bean getA_s1__u1_l1_p0() {
                return A_s1__u1_l1_p0;
            }

            public void setA_s1__u1_l1_p0(RsBean.Rc_commandBean.A_s1__u1_l1_p0Bean A_s1__u1_l1_p0) {
                this.A_s1__u1_l1_p0 = A_s1__u1_l1_p0;
            }

            public RsBean.Rc_commandBean.A_s2__u0_l0_p0Bean getA_s2__u0_l0_p0() {
                return A_s2__u0_l0_p0;
            }

            public void setA_s2__u0_l0_p0(RsBean.Rc_commandBean.A_s2__u0_l0_p0Bean A_s2__u0_l0_p0) {
                this.A_s2__u0_l0_p0 = A_s2__u0_l0_p0;
            }

            public RsBean.Rc_commandBean.OffBean getOff() {
                return off;
            }

            public void setOff(RsBean.Rc_commandBean.OffBean off) {
                this.off = off;
            }

            public RsBean.Rc_commandBean.OnBean getOn() {
                return on;
            }

            public void setOn(RsBean.Rc_commandBean.OnBean on) {
                this.on = on;
            }

            public static class A_s1__u1_l1_p0Bean {
                /**
                 * The only member of each entry class. Its content is kept as an opaque string and
                 * is never read or parsed here.
                 */
                private String src;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }

            public static class A_s2__u0_l0_p0Bean {
                private String src;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }

            public static class OffBean {
                private String src;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }

            public static class OnBean {
                private String src;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }
        }
    }
}
