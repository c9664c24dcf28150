/*
 * Posted one second after a failed upload, it only dismisses the owner callback's progress popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class HideKeyboardAfterFailureRunnable implements Runnable
    {
        final CloudUploadCallback owner;

        HideKeyboardAfterFailureRunnable( CloudUploadCallback owner )
            {
                this.owner = owner;
            }

            @Override
            public void run()
            {
                owner.controller.dismiss();
            }
        }
