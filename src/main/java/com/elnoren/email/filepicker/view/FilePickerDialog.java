/*
 * Builds its layout in code: a title, a list of the current folder's entries, then confirm and
 * cancel buttons. Browsing starts at the external storage root. list() refills the rows from
 * current, and open() either moves into a folder or toggles a file in the shared
 * FilePickerSelection. show() empties that selection and relists before displaying, so no file is
 * checked when the dialog appears. Confirm and cancel clicks go to helper listener classes that
 * are given this dialog.
 */
package com.elnoren.email.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.filepicker.callback.ChooseMemberCreator;
import com.elnoren.email.filepicker.model.FilePickerOptions;
import com.elnoren.email.filepicker.model.FilePickerSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the device's storage and picks files: tapping a folder opens it, tapping a file checks
 * it; the confirm button hands the checked files to the listener.
 */
public class FilePickerDialog extends Dialog {

    final Context context;
    final FilePickerOptions config;
    final BaseAdapter adapter;
    final Button confirmButton;
    final Button cancelButton;
    String buttonLabel;
    ChooseMemberCreator listener;
    private final TextView titleView;
    /**
     * Rows in display order; below the root the first element is the parent folder.
     */
    private final List<File> files = new ArrayList<File>();
    /**
     * Top of browsing: list() adds no parent row here, so the user can't climb above it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Folder whose entries are listed; open() moves it into a child or back to the parent.
     */
    private File current = root;
    private final SelectionChangeListener selectionListener;

    public FilePickerDialog(Context context, FilePickerOptions options) {
        super(context);
        this.context = context;
        this.config = options;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        content.addView(titleView);
        ListView list = new ListView(context);
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one to files, so the position indexes it directly.
                open(files.get(position));
            }
        });
        // Height 0 with weight 1 lets the list take whatever space the title and buttons leave.
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        content.addView(confirmButton);
        content.addView(cancelButton);
        setContentView(content);
        selectionListener = new SelectionChangeListener(this);
    }

    /**
     * A folder, including the ".." parent row, becomes current and is relisted; a file flips its
     * checked state, the selection listener is told, and the rows redraw so the check marks
     * follow.
     */
    private void open(File file) {
        if (file.isDirectory()) {
            current = file;
            list();
        } else {
            // selectionMode 0 is single pick, so adding a path clears the others first: with a.txt
            // checked, tapping b.txt leaves only b.txt.
            FilePickerSelection.toggle(file.getAbsolutePath(), config.selectionMode == 0);
            selectionListener.onSelectionChanged();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the rows for current: the parent first when below the root, then the children
     * sorted in File's natural order, which compares path names.
     */
    private void list() {
        files.clear();
        if (!current.equals(root) && current.getParentFile() != null) {
            files.add(current.getParentFile());
        }
        File[] children = current.listFiles();
        // listFiles gives null when the folder can't be read; only the parent row is then shown.
        if (children != null) {
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPositiveText(String text) {
        buttonLabel = text;
        confirmButton.setText(text);
    }

    public void setNegativeText(String text) {
        cancelButton.setText(text);
    }

    public void setPickListener(ChooseMemberCreator listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Clears picks left from an earlier showing before the listener is told and the rows are
        // built.
        FilePickerSelection.clear();
        selectionListener.onSelectionChanged();
        // current is not reset, so a dialog shown again opens in the folder the user last browsed.
        list();
        super.show();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only when it is a CheckedTextView.
            CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                    : new CheckedTextView(context);
            File file = files.get(position);
            // Below the root, row 0 is always the parent added by list(), shown as "..".
            boolean up = !current.equals(root) && position == 0;
            view.setText(up ? ".." : file.isDirectory() ? file.getName() + "/" : file.getName());
            // open() never toggles folders, so folder rows always show unchecked.
            view.setChecked(FilePickerSelection.isSelected(file.getAbsolutePath()));
            // 12dp converted to pixels with the screen density, e.g. 24 px at density 2.0.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }
    }
}
