/*
 * A progress dialog fragment whose message string resource id is carried in its arguments, so the
 * id is still there when the fragment is recreated.
 */
package com.elnoren.email.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public class MessageDialogFragment extends ProgressDialogFragment {

    private int messageResId;

    /**
     * Create instances through this factory; without "resKey" in the arguments the message id
     * stays 0.
     */
    public static MessageDialogFragment newInstance(int resId) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("resKey", resId);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            messageResId = args.getInt("resKey");
        }
    }

    @Override
    protected int getMessageResId() {
        return messageResId;
    }

    @Override
    public void showIn(FragmentManager fragmentManager) {
        // Every instance is shown under the same fixed tag.
        show(fragmentManager, "showDialog");
    }
}
