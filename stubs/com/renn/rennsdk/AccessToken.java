// Stand-in for the access token of the Renren SDK (not on Maven Central).
package com.renn.rennsdk;

public class AccessToken {
    public String accessToken;
    /** Seconds the token stays valid. */
    public long expiresIn;
}
