package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

/**
 * Failed list replies.
 */
public class TaskResults {

    /** Result 0, with the exception's text or, without one, the message. */
    public static <T> TDataList<T> error(Context context, Exception e, String message) {
        return ReplyTask.dataList(e != null ? CommonUtils2.getExceptionMessage(context, e) : message);
    }
}
