// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a call action with no call
// going on.
package com.hyphenate.exceptions;

import com.hyphenate.EMError;

public class EMNoActiveCallException extends HyphenateException {

    public EMNoActiveCallException(String description) {
        super(EMError.CALL_INVALID_ID, description);
    }
}
