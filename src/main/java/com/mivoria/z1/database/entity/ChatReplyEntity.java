/*
 * Result holder for a chat reply. It has an int flag, a message, and a data record with a current
 * id, a session context string and a list of messages. Each message carries its content, a sender
 * type code, an addition string and a ziId. The nesting runs ChatReplyEntity to DataBean to
 * MessagesBean, and any level can be null if it is never set.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class ChatReplyEntity {
    private DataBean data;
    private int flag;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public static class DataBean {
        private String currentId;
        /**
         * The list can be null as well as empty, so iterate only after a null check.
         */
        private List<DataBean.MessagesBean> messages;
        private String sessionContext;

        /**
         * currentId and sessionContext are plain strings, stored as given.
         */
        public String getCurrentId() {
            return currentId;
        }

        public void setCurrentId(String currentId) {
            this.currentId = currentId;
        }

        public List<DataBean.MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<DataBean.MessagesBean> messages) {
            this.messages = messages;
        }

        public String getSessionContext() {
            return sessionContext;
        }

        public void setSessionContext(String sessionContext) {
            this.sessionContext = sessionContext;
        }

        /**
         * One message in the reply list.
         */
        public static class MessagesBean {
            /**
             * Kept as a raw string, not as a parsed object. Any structure inside it must be
             * decoded by the reader.
             */
            private String addition;
            private String content;
            /**
             * A primitive int, so it reads 0 when never set. 0 cannot be told apart from an
             * explicit 0.
             */
            private int senderType;
            private String ziId;

            public String getAddition() {
                return addition;
            }

            public void setAddition(String addition) {
                this.addition = addition;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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
        }
    }
}
