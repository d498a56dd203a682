package com.velnozo.smartsyllabus.info;

/**
 * Mutable holder pairing a message type with two strings, one for the current information and one
 * for the next. msgType starts at 0 and both strings at null until set.
 */
public class MyNotifyInfo {
    int msgType = 0;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(String currentInfo) {
        this.currentInfo = currentInfo;
    }

    public String getNextInfo() {
        return nextInfo;
    }

    public void setNextInfo(String nextInfo) {
        this.nextInfo = nextInfo;
    }

    String currentInfo;
    String nextInfo;

}
