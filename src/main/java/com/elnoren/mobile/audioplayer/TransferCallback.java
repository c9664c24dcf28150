/*
 * Base class whose onEvent does nothing until a subclass overrides it.
 */
package com.elnoren.mobile.audioplayer;

public abstract class TransferCallback  {

    public void onEvent(long id, int type, TransferListener listener) {     }

}
