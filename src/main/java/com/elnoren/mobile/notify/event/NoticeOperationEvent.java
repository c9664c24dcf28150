package com.elnoren.mobile.notify.event;

import com.elnoren.mobile.notify.NoticeInfo;

/**
 * EventBus event: something was done to a notice (1 deleted, 2 read, 3 recalled), for the lists
 * that show it.
 */
public class NoticeOperationEvent {

    private NoticeInfo notice;
    private int type;

    public NoticeOperationEvent(NoticeInfo notice, int type) {
        this.notice = notice;
        this.type = type;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public int getType() {
        return type;
    }
}
