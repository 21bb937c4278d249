/*
 * Holds one page of alarm messages as parsed data. Each MessageListBean entry has a title, a
 * numeric alarm type, the creation date string and content text. Nothing here sorts, parses or
 * validates, so order and formats are whatever the source supplied.
 */
package com.lordavo.financial.online.bean;

import java.util.List;

/**
 * One page of alarm messages, newest first.
 */
public class WarnMessage {

    private List<MessageListBean> messageList;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * The date is kept as the raw "yyyy-MM-dd HH:mm:ss" string received.
     */
    public static class MessageListBean {

        private String title;
        /**
         * The number is stored as received, and this class defines no mapping from values to alarm
         * kinds.
         */
        private int type;//报警类型
        /**
         * No Date conversion happens here, so any comparison or sorting by date must parse this
         * string first.
         */
        private String createDate;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
