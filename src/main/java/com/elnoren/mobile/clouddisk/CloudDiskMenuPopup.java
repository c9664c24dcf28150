/*
 * Shows a full-screen popup at the bottom of the anchor's window with three file sources (my
 * cloud, the PC cloud, the phone's files) plus cancel, and reports the choice to a listener. Set
 * the phone-file flag before calling show; each show inflates a fresh layout and PopupWindow. The
 * click handlers hold this menu and the window, read the package-private listener field at click
 * time, and close the window. The OnItemSelectedListener overload wraps the caller in a
 * CloudMenuListener that turns each source into an ITEM_ code.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CloudDiskMenuPopup {

    /**
     * Callback for the three source rows; each method is called by its own click handler just
     * before the popup closes.
     */
    public interface CloudMenuListener {
        void onCloudSelected();
        void onPcCloudSelected();
        void onPhoneFileSelected();
    }

    /** The source picked, as one of the ITEM_ codes. */
    public interface OnItemSelectedListener {
        void onItemSelected(int whichItem);
    }

    /**
     * Codes passed to OnItemSelectedListener: 0 for the user's cloud files, 1 for the web page, 2
     * for the phone's file system.
     */
    public static final int ITEM_CHOOSE_FROM_MY_CLOUDFILE = 0;
    public static final int ITEM_CHOOSE_FROM_WEB = 1;
    public static final int ITEM_CHOOSE_FROM_SYSTEMFILE = 2;

    private Context context;
    private View anchor;
    /**
     * Read only inside show, so it must be set before show is called; false by default, which
     * hides the phone-file row.
     */
    private boolean showPhoneFile;

    public CloudDiskMenuPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void show() {
        // Inflated with no parent; the PopupWindow below sets the size to match the parent in both
        // directions.
        View contentView = LayoutInflater.from(context).inflate(R.layout.cloud_popwindow_view, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView cloudButton = (TextView) contentView.findViewById(R.id.tv_cloud);
        TextView pcCloudButton = (TextView) contentView.findViewById(R.id.tv_pc_cloud);
        TextView cancelButton = (TextView) contentView.findViewById(com.gartetor.bookstore.R.id.tv_cancel);
        TextView buttonForPhoneFile = (TextView) contentView.findViewById(R.id.tv_phone_file);
        RelativeLayout container = (RelativeLayout)contentView.findViewById(R.id.rlPhoneFileContainer);
        View topView = contentView.findViewById(R.id.rlpop);
        if (!showPhoneFile) {
            container.setVisibility(View.GONE);
        }
        // Source handlers call the listener and close the popup only when a listener is set;
        // cancel and a tap on the outer layout always close it.
        cloudButton.setOnClickListener(new CloudClickListener(this, popupWindow));
        pcCloudButton.setOnClickListener(new PcCloudClickListener(this, popupWindow));
        buttonForPhoneFile.setOnClickListener(new PhoneFileClickListener(this, popupWindow));
        cancelButton.setOnClickListener(new CancelClickListener(this, popupWindow));
        topView.setOnClickListener(new OutsideTouchListener(this, popupWindow));
        // The empty BitmapDrawable background goes with outside-touchable, because PopupWindow
        // uses its background to handle touches outside the content on older Android versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Registered with the WindowTracker only after the popup is on screen.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Package-private so the click handler classes can read it when tapped, which means a listener
     * set after show still receives later clicks.
     */
    CloudMenuListener listener;

    public void setShowPhoneFile(boolean showPhoneFile) {
        this.showPhoneFile = showPhoneFile;
    }

    public void setListener(CloudMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same flag as setShowPhoneFile under another name.
     */
    public void setShowFileManager(boolean showFileManager) {
        setShowPhoneFile(showFileManager);
    }

    /** The cloud, the PC cloud (a web page) and the phone's files reach the listener by code. */
    public void setListener(final OnItemSelectedListener itemListener) {
        // Replaces any CloudMenuListener set earlier, because both overloads share one field. For
        // example, a tap on the PC cloud row reaches itemListener as onItemSelected(1).
        setListener(new CloudMenuListener() {
            @Override
            public void onCloudSelected() {
                itemListener.onItemSelected(ITEM_CHOOSE_FROM_MY_CLOUDFILE);
            }

            @Override
            public void onPcCloudSelected() {
                itemListener.onItemSelected(ITEM_CHOOSE_FROM_WEB);
            }

            @Override
            public void onPhoneFileSelected() {
                itemListener.onItemSelected(ITEM_CHOOSE_FROM_SYSTEMFILE);
            }
        });
    }
}
