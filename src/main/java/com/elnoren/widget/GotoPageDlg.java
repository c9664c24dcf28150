/*
 * Shows a modal dialog that asks for a page number within the book's start–end range, then asks
 * the hosting reader activity to jump to that page. The activity serves both as the context and as
 * the ReaderActionListener that supplies BookReaderInfo and performs goToPage. While the user
 * types, a TextWatcher removes the character before the cursor when the number goes out of range.
 * The OK button checks the range again before navigating.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;

public class GotoPageDlg {

    Activity mActivity;
    BookReaderInfo mBookReaderInfo;
    ReaderActionListener mActionListener;
    EditText inputPageNo;

    /**
     * The activity must implement ReaderActionListener, or the cast throws ClassCastException. The
     * BookReaderInfo reference is fetched once here and reused by each showDialog call.
     */
    public GotoPageDlg(Activity activity) {
        mActivity = activity;
        mActionListener = (ReaderActionListener) activity;
        mBookReaderInfo = mActionListener.getBookReaderInfo();
    }

    /**
     * The content view is built before the dialog exists. The watcher is attached before the
     * current page number is filled in, so that initial value also passes through it, and the
     * cursor is then placed after the last digit.
     */
    public void showDialog() {
        LayoutInflater factory = LayoutInflater.from(mActivity);
        final View view = factory.inflate(
                ResourceHelper.getResourceId(mActivity, "layout", "goto_page"), null);
        TextView pageTip = (TextView) view.findViewById(ResourceHelper.getResourceId(
                mActivity, "id", "page_tip"));
        String format = mActivity.getString(ResourceHelper.getResourceId(mActivity, "string",
                "page_no_range"));
        // Example: a startPage of 1 and an endPage of 120 turn the {1} placeholder into 1-120.
        pageTip.setText(format.replace("{1}", mBookReaderInfo.startPage + "-"
                + mBookReaderInfo.endPage));

        inputPageNo = (EditText) view.findViewById(ResourceHelper.getResourceId(mActivity,
                "id", "page_no"));
        inputPageNo.addTextChangedListener(mTextWatcher);
        String pageNo = String.valueOf(mBookReaderInfo.currentPage.pageNo);
        inputPageNo.setText(pageNo);
        inputPageNo.setSelection(pageNo.length());
        Dialog dialog = new AlertDialog(mActivity) {
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(view);
                // Clearing this flag lets the soft keyboard open for the page field inside the
                // AlertDialog window.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                Button btnOk = (Button) findViewById(ResourceHelper.getResourceId(getContext(), "id", "btnOK"));
                Button btnCancel = (Button) findViewById(ResourceHelper.getResourceId(getContext(), "id", "btnCancel"));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Editable content = inputPageNo.getText();
                        if (null != content) {
                            String obj = content.toString().trim();
                            // Empty or blank input does nothing and leaves the dialog open.
                            if (null != obj && obj.length() > 0) {
                                int pageNo;
                                try {
                                    pageNo = Integer.parseInt(obj);
                                } catch (NumberFormatException e) {
                                    // Text that is not an int, such as a value beyond
                                    // Integer.MAX_VALUE, becomes MIN_VALUE, so the range check
                                    // below fails and the error toast is shown.
                                    pageNo = Integer.MIN_VALUE;
                                }
                                if (pageNo <= mBookReaderInfo.endPage && pageNo >= mBookReaderInfo.startPage) {
                                    PageInfo startPiObject = new PageInfo(6, pageNo);
                                    mActionListener.goToPage(startPiObject);
                                } else {
                                    Toast.makeText(
                                            getContext(),
                                            getContext().getString(
                                            ResourceHelper.getResourceId(getContext(), "string",
                                                    "input_page_no_error")),
                                            Toast.LENGTH_SHORT).show();
                                }
                                // This runs after both a jump and a rejected number, so a wrong
                                // entry also closes the dialog.
                                dismiss();
                            }
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            public void onBackPressed() {
                dismiss();
            }
        };
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    /**
     * Validates each edit of inputPageNo; editStart and editEnd capture the selection at the
     * moment of the change.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s != null) {
                editStart = inputPageNo.getSelectionStart();
                editEnd = inputPageNo.getSelectionEnd();
                String obj = s.toString().trim();
                if (obj != null && obj.length() > 0) {
                    int pageNo;
                    try {
                        pageNo = Integer.parseInt(obj);
                    } catch (NumberFormatException e) {
                        Toast.makeText(
                                mActivity,
                                mActivity.getString(
                                ResourceHelper.getResourceId(mActivity, "string",
                                        "input_page_no_error")),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A value above endPage, or zero or below, loses the character just before the
                    // cursor, but only when the cursor is past the first position. Example: with
                    // endPage 120, typing 5 after the text 12 gives 125 with editStart 3, and
                    // delete(2, 3) leaves 12. A single 0 typed first is kept, and the OK check
                    // rejects it later.
                    if ((pageNo > mBookReaderInfo.endPage || pageNo <= 0)
                            && (editStart > 1 && editEnd >= editStart)) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        inputPageNo.setText(s);
                        inputPageNo.setSelection(tempSelection);
                        Toast.makeText(
                                mActivity,
                                mActivity.getString(ResourceHelper.getResourceId(mActivity, "string",
                                        "input_page_no_error")),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

}
