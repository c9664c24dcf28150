// Stand-in for the request service of the Renren SDK (not on Maven Central; the service is gone):
// a request cannot be sent without a signed-in user, so it fails at once.
package com.renn.rennsdk;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

public class RennService {

    public void sendAsynRequest(PutFeedParam param, RennExecutor.CallBack callBack) throws RennException {
        throw new RennException("not signed in to Renren");
    }
}
