package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TDataList;

/**
 * TaskResults under the name its caller uses.
 */
public class TaskResultFactory {

    public static <T> TDataList<T> createError(Context context, Exception e, String message) {
        return TaskResults.error(context, e, message);
    }
}
