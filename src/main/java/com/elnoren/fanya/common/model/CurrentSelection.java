/*
 * Keeps the selected class and course in static fields that all code can read.
 */
package com.elnoren.fanya.common.model;

public class CurrentSelection {
    public static Clazz currentClazz;//当前选中的班级
    public static Course currentCourse;//当前选中的课程
}
