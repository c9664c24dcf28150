package com.elnoren.fanya.common.api;

/**
 * The course server addresses under the name the subject screens use; all of them stand in
 * ApiUrls.
 */
public class CourseApiUrls extends ApiUrls {

    public static String uploadCoverUrl() {
        return getCoverUploadUrl();
    }
}
