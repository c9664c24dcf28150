package com.elnoren.fanya.common.model;

/**
 * How a chapter shows in the chapter list of a student.
 */
public enum KnowledgeShowStatus {
    LOCK, OPEN, JOB_NOT_OVER, ALREADY_READ, CAN_NOT_LOOK
}
