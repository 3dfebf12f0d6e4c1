/*
 * Holds a process-wide list of notification content entries in a static instance; setInstance
 * replaces it with a fresh holder wrapping the given list, and getInstance returns null until
 * setInstance has run.
 */
package com.zalretec.metronome.bean;

import java.util.List;

public class NotifyContentDataBean {
    public static NotifyContentDataBean instance;
    public List<NotifyContentData> notifyContentDataList;

    public static NotifyContentDataBean getInstance() {
        return instance;
    }

    public static void setInstance(List<NotifyContentData> list) {
        instance = new NotifyContentDataBean();
        instance.setNotifyContentDataList(list);
    }

    public List<NotifyContentData> getNotifyContentDataList() {
        return notifyContentDataList;
    }

    public void setNotifyContentDataList(List<NotifyContentData> notifyContentDataList) {
        this.notifyContentDataList = notifyContentDataList;
    }
}
