package com.elnoren.fanya.common.api;

/**
 * The course server addresses under the name the resource screens use; all of them stand in
 * ApiUrls.
 */
public class FanyaUrls extends ApiUrls {

    public static String createCourseUrl() {
        return getCreateCourseUrl();
    }
}
