// Stand-in for the request executor of the Renren SDK (not on Maven Central): its callback type.
package com.renn.rennsdk;

public class RennExecutor {

    public interface CallBack {
        void onSuccess(RennResponse response);

        void onFailed(String errorCode, String errorMessage);
    }
}
