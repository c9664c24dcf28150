package com.elnoren.mobile.chat.event;

/**
 * The state of a course chat changed (2: the course was left).
 */
public class CourseStateEvent {
    private final int state;

    public CourseStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
