package com.elnoren.fanya.common;

/**
 * Constants of the course client.
 */
public class FanyaConstants {

    /** The course server addresses (see com.elnoren.fanya.common.api.ApiUrls). */
    public static class ApiUrls extends com.elnoren.fanya.common.api.ApiUrls {
    }
}
