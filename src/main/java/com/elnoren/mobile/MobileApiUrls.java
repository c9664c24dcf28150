package com.elnoren.mobile;

/**
 * The app's URLs under the name some course screens use; see ApiUrls.
 */
public class MobileApiUrls extends ApiUrls {
}
