/*
 * Holds a page of chat records. The outer object carries an int flag, a message and one DataBean,
 * and that DataBean holds a page count and a list of RecordsBean entries. Each record stores
 * sender details (name, avatar, user id, an int sender type), the message content and type, a long
 * creation date and a ziId string. Every member is a plain accessor with no checks.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class VoiceChatEntity {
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
        /**
         * An int count stored as given; nothing here checks it against the size of records.
         */
        private int pages;
        /**
         * Stored by reference and null until set.
         */
        private List<DataBean.RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<DataBean.RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<DataBean.RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            private String avatar;
            private String content;
            /**
             * Held as a long, unlike the int fields beside it, so values beyond the int limit of
             * about 2.1 billion still fit.
             */
            private long createDate;
            /**
             * messageType and senderType are ints that read 0 when never set, so a 0 code and an
             * absent value look the same.
             */
            private int messageType;
            private String name;
            private int senderType;
            private String userId;
            private String ziId;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public int getMessageType() {
                return messageType;
            }

            public void setMessageType(int messageType) {
                this.messageType = messageType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSenderType() {
                return senderType;
            }

            public void setSenderType(int senderType) {
                this.senderType = senderType;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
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
