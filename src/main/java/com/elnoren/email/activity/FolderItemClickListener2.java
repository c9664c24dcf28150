/*
 * Runs the action for an entry in the inbox folder menu. It matches the clicked row's displayed
 * name against localized strings. Folder entries switch the list on the home activity and, except
 * for the inbox, clear the title icon. Other entries open the folder creation or settings screens,
 * or start batch editing. The mark-all-read entry reloads the unread list from the server and
 * flags the home screen for a restart. Every click ends by closing the popup.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.view.InboxMenuPopup;

class FolderItemClickListener2 implements AdapterView.OnItemClickListener {
    final EmailPullHomeActivity activity;

    final InboxMenuPopup folderPopup;

    FolderItemClickListener2(EmailPullHomeActivity emailPullHomeActivity, InboxMenuPopup folderPopup) {
        this.activity = emailPullHomeActivity;
        this.folderPopup = folderPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The match is on visible text, so renaming a string resource changes which branch a row
        // takes. A row whose text matches nothing only closes the popup.
        String name = ((TextView) view.findViewById(R.id.folder_name)).getText().toString();
        if (name.equals(ResourceHelper.getString2(activity.getActivityContext(), R.string.starbox))) {
            activity.showStarFolder();
            activity.clearTitleIcon();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.no_read_box))) {
            activity.showNoReadFolder();
            activity.clearTitleIcon();
        } else if (name
                .equals(ResourceHelper.getString2(activity.getActivityContext(), R.string.inbox))) {
            // The inbox keeps its title icon. PopupDismissListener puts the down arrow back only
            // for the inbox box type.
            activity.showInboxFolder();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.deletebox))) {
            activity.showDeleteFolder();
            activity.clearTitleIcon();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.draftbox))) {
            activity.showDraftFolder();
            activity.clearTitleIcon();
        } else if (name
                .equals(ResourceHelper.getString2(activity.getActivityContext(), R.string.sendbox))) {
            activity.showSentFolder();
            activity.clearTitleIcon();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.batch_editing))) {
            // Batch edit, folder creation and settings leave the title icon as it is.
            activity.startBatchEdit();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.email_folder))) {
            Intent intent = new Intent(activity.getActivityContext(), CreateFolderActivity.class);
            activity.startActivity(intent);
        } else if (name
                .equals(ResourceHelper.getString2(activity.getActivityContext(), R.string.setting))) {
            Intent intent = new Intent(activity.getActivityContext(), SettingActivity.class);
            activity.startActivity(intent);
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.junkbox))) {
            activity.showJunkFolder();
            activity.clearTitleIcon();
        } else if (name.equals(ResourceHelper
                .getString2(activity.getActivityContext(), R.string.all_set_read_box))) {
            // Reloads only when the unread fragment exists and its list has items; in every case
            // the title icon is cleared and pendingRestart is set.
            if (activity.noReadFragment != null && !((EmailPullFragment) activity.noReadFragment)
                    .isListEmpty()) {
                ((EmailPullFragment) activity.noReadFragment)
                        .reloadFromServer();
            }
            activity.clearTitleIcon();
            activity.pendingRestart = true;
        }
        folderPopup.dismiss();
    }
}
