package com.elnoren.fanya.common.api;

/**
 * The course server addresses under the name some screens use; all of them stand in ApiUrls.
 */
public class FanyaApiUrls extends ApiUrls {
}
