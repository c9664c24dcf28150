// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the settings the
// app passes to init.
package com.ndk.cxim;

public class CXIMConfig {
    public CXIMDefines.CXDevice Device;
    /** Folder the SDK keeps its data in. */
    public String fileDir;
}
