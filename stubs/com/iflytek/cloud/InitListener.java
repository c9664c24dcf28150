// Stand-in for the init callback of the iFlytek MSC speech SDK (not on Maven Central).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
