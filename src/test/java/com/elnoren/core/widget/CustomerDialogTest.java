/*
 * Builds a CustomerDialog on a real activity under Robolectric and checks it after show. The
 * message and button texts must appear as set. With both buttons set, the cancel button and the
 * divider beside it are visible, and the unused neutral button is gone. Tapping ok must report
 * BUTTON_POSITIVE to its listener and close the dialog.
 */
package com.elnoren.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerDialogTest {

    @Test
    public void theConfirmDialogShowsItsMessageAndButtonsAndAnswersOk() {
        // setup takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects the which argument of each click, so the test can check which button the dialog
        // reported.
        final List<Integer> clicks = new ArrayList<Integer>();
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setTitleText("提示");
        // The setters chain, and the cancel button is given a null listener, so only the ok click
        // is recorded.
        dialog.setMessage("确定转发？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add(which);
                    }
                });
        // The views are looked up only after show, once the dialog has been shown with its layout.
        dialog.show();

        TextView message = (TextView) dialog.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvMessage);
        assertEquals("确定转发？", message.getText().toString());
        TextView ok = (TextView) dialog.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnOk);
        assertEquals("确定", ok.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnCancel).getVisibility());
        // The divider between cancel and ok shows once both buttons are set.
        assertEquals(View.VISIBLE, dialog.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vDividerLine1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnNeutral).getVisibility());

        assertTrue(dialog.isShowing());
        // The click goes through the dialog's own handling of the ok view, which must both call
        // the listener and dismiss the dialog.
        ok.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }
}
