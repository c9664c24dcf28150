/*
 * Posted one second after a successful upload, it only dismisses the owner callback's progress
 * popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class HideKeyboardAfterSuccessRunnable implements Runnable
    {
        final CloudUploadCallback owner;

        HideKeyboardAfterSuccessRunnable( CloudUploadCallback owner )
            {
                this.owner = owner;
            }

            @Override
            public void run()
            {
                owner.controller.dismiss();
            }
        }
