package com.elnoren.fanya.common.model;

/**
 * Whether a class is in a lesson now (result 1), and the lesson's chat and times.
 */
public class LessonStatus {

    public int result;
    public int status;
    public String chatId;
    public String ctId;
    public String uid;
    public String startTime;
    public String endTime;
}
