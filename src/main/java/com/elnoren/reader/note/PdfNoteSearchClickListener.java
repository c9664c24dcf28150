/*
 * Click handler that offers a web search choice in an alert dialog. If the search link
 * configuration is null or empty, it lists three fixed engine entries from string resources and
 * passes the picked index to PdfNoteSearchChoiceListener. Otherwise it lists the configured names
 * and passes the picked name to PdfNoteSearchItemListener. Each dialog shown is reported to the
 * window tracker.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;

import java.util.Iterator;
import java.util.LinkedList;

class PdfNoteSearchClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteSearchClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.searchLinkConfig == null || view.searchLinkConfig.size() == 0) {
            Resources res = view.context.getResources();
            // The order of these entries must match indexes 0 to 2 as handled by the choice
            // listener.
            String items[] = new String[3];
            items[0] = res.getString(ResourceHelper.getResourceId(view.context, "string", "search_web_zhizhen"));
            items[1] = res.getString(ResourceHelper.getResourceId(view.context, "string", "search_web_baidu"));
            items[2] = res.getString(ResourceHelper.getResourceId(view.context, "string", "search_web_google"));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.context);
            builder.setTitle(res.getString(ResourceHelper.getResourceId(view.context, "string", "search_web_title")));
            builder.setItems(items, new PdfNoteSearchChoiceListener(this));
            AlertDialog dialog = builder.show();
            WindowTracker.getInstance().onDialogShown(dialog);
        } else {
            LinkedList<String> urlList = view.searchLinkConfig.getNames();
            // Names are copied into the array in list order, so a dialog position maps straight
            // back to the same name.
            String items[] = new String[urlList.size()];
            Iterator<String> iterator = urlList.iterator();
            int i = 0;
            for (; iterator.hasNext(); i++) {
                items[i] = (String) iterator.next();
            }

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.context);
            builder.setTitle(view.context.getString(ResourceHelper.getResourceId(view.context, "string", "search_web_title")));
            // The same array is handed on so the item listener can read the name at the clicked
            // position.
            builder.setItems(items, new PdfNoteSearchItemListener(this, items));
            AlertDialog dialog = builder.show();
            WindowTracker.getInstance().onDialogShown(dialog);

        }

    }
}
