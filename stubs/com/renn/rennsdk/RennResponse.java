// Stand-in for the response of the Renren SDK (not on Maven Central).
package com.renn.rennsdk;

public class RennResponse {
}
