package com.elnoren.reserveseat;

import com.gartetor.util.CommonUtils2;

/**
 * The signed address that signs the user in with the code read from a seat's QR code.
 */
public class SignInUrlBuilder {

    public static String build(String codeInfo) {
        return ReserveSeatUrls.BASE_URL + "apis/library/signIn?"
                + CommonUtils2.signParams(new String[]{"code"}, new String[]{codeInfo});
    }
}
