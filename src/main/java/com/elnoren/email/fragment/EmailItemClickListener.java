/*
 * Opens the detail screen for a tapped email. The email, folder, list position and the UIDs of
 * every loaded email are handed to the shared MailDraft instance before the activity starts for a
 * result. The fragment is then told that an email was opened.
 */
package com.elnoren.email.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.MailDraft;

import java.util.ArrayList;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
    final EmailPullFragment fragment;
    EmailItemClickListener(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Row 0 is a header; tapping it does nothing at all.
        if (position != 0) { // 第0项为列表头部，邮件下标为 position - 1
            if (fragment.adapter.getCount() > 0) {
                // For replied emails the receiver_iv_blue view is GONE; otherwise it is INVISIBLE,
                // hidden but still taking its layout space.
                if (((Email) fragment.adapter.getItem(position - 1)).isReplysign()) {
                    view.findViewById(R.id.receiver_iv_blue).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.receiver_iv_blue).setVisibility(View.INVISIBLE);
                }
                MailDraft mailDraft = MailDraft.getInstance();
                intent = new Intent(fragment.getHostActivity(), EmailDetailActivity.class);
                // -1 is the default index; only the drafts folder sets 0.
                mailDraft.setIndex(-1);
                if (fragment.folderName.equals(fragment.spConfig.getString("sp_draft_folder_name"))) {
                    mailDraft.setIndex(0);
                } else if (fragment.folderName.equals(fragment.spConfig.getString("sp_no_read_folder_name"))) {
                    fragment.folderName = fragment.spConfig.getString("sp_inbox_folder_name");
                }
                // Each loaded email's UID is collected as a string and passed through
                // setAttachments; the tapped email's UID is passed through setSubject.
                ArrayList<String> uids = new ArrayList<>();
                for (int i = 0; i < fragment.emailList.size(); i++) {
                    uids.add(String.valueOf(fragment.emailList.get(i).getMsgUID()));
                }
                mailDraft.setEmail(fragment.emailList.get(position - 1));
                mailDraft.setFolder(fragment.folderName);
                mailDraft.setSubject(fragment.emailList.get(position - 1).getMsgUID());
                mailDraft.setAttachments(uids);
                mailDraft.setPosition(position - 1);

                fragment.startActivityForResult(intent, 1);
            }
            // Called even when the adapter is empty, as long as a non-header row was tapped.
            fragment.onEmailOpened();
        }
    }
}
