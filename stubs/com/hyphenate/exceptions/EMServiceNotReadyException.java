// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a call made while the chat
// service is not ready (nobody logged in).
package com.hyphenate.exceptions;

import com.hyphenate.EMError;

public class EMServiceNotReadyException extends HyphenateException {

    public EMServiceNotReadyException(String description) {
        super(EMError.USER_NOT_LOGIN, description);
    }
}
