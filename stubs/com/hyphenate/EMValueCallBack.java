// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the callback of a call that
// ends later with a value.
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String error);
}
