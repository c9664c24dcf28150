/*
 * Read-only wrapper carrying one Hyphenate call error value, set in the constructor and exposed
 * only through a getter.
 */
package com.elnoren.mobile.chat.holder;

import com.hyphenate.chat.EMCallStateChangeListener;

/**
 * 实时通话时发生异常事件保持器
 */
public class CallErrorHolder {

    private EMCallStateChangeListener.CallError error;

    public CallErrorHolder(EMCallStateChangeListener.CallError error) {
        this.error = error;
    }

    public EMCallStateChangeListener.CallError getError() {
        return error;
    }
}
