/*
 * Mirrors a system-message list reply: a flag and message text at the top, and under obj a list of
 * items. Each item carries a creation date, id, text and type, all as strings.
 * MessageCenterAdapter reads the type, date and text of each item. Every member is plain data with
 * a getter and setter.
 */
package com.mivoria.z1.mine.messagecenter;

import java.util.List;

public class SystemMessageEntity {
    /**
     * A plain int, so it reads 0 when the reply lacks it.
     */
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
        /**
         * Can be null if the reply has no list, because the holders give it no default.
         */
        private List<ObjEntity.ListEntity> list;

        public List<ObjEntity.ListEntity> getList() {
            return list;
        }

        public void setList(List<ObjEntity.ListEntity> list) {
            this.list = list;
        }

        /**
         * createDate is a string and is displayed without parsing.
         */
        public static class ListEntity {
            private String createDate;
            private String id;
            private String msgInfo;
            private String msgType;

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMsgInfo() {
                return msgInfo;
            }

            public void setMsgInfo(String msgInfo) {
                this.msgInfo = msgInfo;
            }

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }
        }
    }
}
