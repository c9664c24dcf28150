// Stand-in for the callback of Tencent's QQ Connect SDK (not on Maven Central).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
