package com.lordavo.financial.online.bean;

import java.util.List;

/**
 * Alarm messages shown on the map screen under msgList.
 */
public class AlarmMsg {

    /**
     * Stays null when the parsed data has no msgList, so check before iterating.
     */
    private List<MsgListBean> msgList;

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    public static class MsgListBean {
    }
}
