// Stand-in for the error of the Renren SDK (not on Maven Central).
package com.renn.rennsdk.exception;

public class RennException extends Exception {

    public RennException(String message) {
        super(message);
    }
}
