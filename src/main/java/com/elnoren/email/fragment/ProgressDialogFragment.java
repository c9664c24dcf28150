/*
 * Base for dialog fragments that show a progress dialog with a message supplied by the subclass;
 * each subclass also decides how it is shown.
 */
package com.elnoren.email.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.ResourceHelper;

public abstract class ProgressDialogFragment extends DialogFragment {

    protected ProgressDialog progressDialog;

    public abstract void showIn(FragmentManager fragmentManager) ;

    protected abstract int getMessageResId();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Closes any progress dialog already open through DialogUtils before this one is built.
        DialogUtils.dismissProgressDialog();
        // onCreateDialog runs after onCreate, so a subclass can read its message id from its
        // arguments by this point.
        progressDialog = DialogUtils.createProgressDialog(getActivity(), ResourceHelper.getString(getActivity(), getMessageResId()));
        return progressDialog;
    }

    /**
     * Does nothing if the dialog was never created or is no longer showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
