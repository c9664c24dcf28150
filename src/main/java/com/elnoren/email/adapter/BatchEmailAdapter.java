/*
 * Fills rows of a batch-edit email list and tracks which emails are selected. Each row shows a
 * read dot, reply mark, select box, subject, sender or first recipient, preview text, attachment
 * and star icons and a formatted send time. Selection lives in two places: the select flag on each
 * Email, which every select method sets and getView reads, and the selectedItems list, which only
 * toggleSelect updates. Sent and draft folder names are read from preferences once, in the
 * constructor, and compared with the folder given to it.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.DateFormatter;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BatchEmailAdapter extends BaseListAdapter<Email> {

    /**
     * getView calls methods on this name, so it must be non-null.
     */
    private String folder;
    private PrefsHelper prefs;
    private String sentFolderName;
    private String draftFolderName;

    /**
     * Returns the adapter's own list, so a caller's changes alter the rows without a refresh call.
     */
    public List<Email> getItems() {
        return items;
    }

    public List<Email> getCheckedEmails() {
        return getSelectedItems();
    }

    /**
     * Returns the live list, not a copy; it holds only emails toggled through toggleSelect.
     */
    public List<Email> getSelectedItems() {
        return selectedItems;
    }

    private  List<Email> selectedItems = new ArrayList<Email>();

    public BatchEmailAdapter(Context context, String currentFolder) {
        super(context);
        this.folder = currentFolder;
        prefs = new PrefsHelper(context, "spConfigInfo");
        // Read once; a name changed later in preferences is not seen by this adapter.
        sentFolderName = prefs.getString("sp_sent_folder_name");
        draftFolderName = prefs.getString("sp_draft_folder_name");
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        EmailViewHolder emailViewHolder = null;
        // New rows look up their views once and keep them in the tag; recycled rows reuse them, so
        // any view not set below keeps an old row's state.
        if(convertView == null) {
            emailViewHolder = new EmailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_edit_email, null);
            emailViewHolder.blueDot = (TextView) convertView.findViewById(R.id.receiver_iv_blue);
            emailViewHolder.selectBox = (ImageView) convertView.findViewById(R.id.email_select);
            emailViewHolder.subject = (TextView) convertView.findViewById(R.id.receiver_email_subject);
            emailViewHolder.sender = (TextView) convertView.findViewById(R.id.receiver_sendName);
            emailViewHolder.content = (TextView) convertView.findViewById(R.id.receiver_content);
            emailViewHolder.time = (TextView) convertView.findViewById(R.id.receiver_time);
            emailViewHolder.replySign = (ImageView) convertView.findViewById(R.id.reply_sign_iv);
            emailViewHolder.attachmentIcon = (ImageView) convertView.findViewById(R.id.receiver_file);
            emailViewHolder.starIcon = (ImageView) convertView.findViewById(R.id.star_email);
            convertView.setTag(emailViewHolder);

        } else {
            emailViewHolder = (EmailViewHolder) convertView.getTag();
        }
        if (!ListUtils.isEmpty(items)) {
            Email email = items.get(position);
            boolean seen = email.isSeen();
            // Seen mail hides the dot, and unseen mail shows it outside sent and drafts; in those
            // two folders it is left as it was, so a recycled row can keep an earlier dot. If a
            // folder name is null, equalsIgnoreCase returns false and the dot shows.
            if ( email.isReplysign()) {
                if (seen) {
                    emailViewHolder.blueDot.setVisibility(View.GONE);
                } else {
                    //这个文件夹下不显示蓝色圆点
                    if (!folder.equalsIgnoreCase(sentFolderName)
                            && !folder.equalsIgnoreCase(draftFolderName)) {
                        emailViewHolder.blueDot.setVisibility(View.VISIBLE);
                    }
                }
                emailViewHolder.replySign.setVisibility(View.VISIBLE);
            } else {
                emailViewHolder.replySign.setVisibility(View.GONE);
                if (seen) {
                    // INVISIBLE keeps the dot's space in the layout, while the reply-marked branch
                    // removes it with GONE.
                    emailViewHolder.blueDot.setVisibility(View.INVISIBLE);
                } else {
                    //这个文件夹下不显示蓝色圆点
                    if (!folder.equalsIgnoreCase(sentFolderName)
                            && !folder.equalsIgnoreCase(draftFolderName)) {
                        emailViewHolder.blueDot.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (email.isSelect()) {
                emailViewHolder.selectBox.setSelected(true);
            } else {
                emailViewHolder.selectBox.setSelected(false);
            }

            // A null or empty subject shows a placeholder string.
            if (TextUtils.isEmpty(email.getSubject())) {
                emailViewHolder.subject.setText(ResourceHelper.getString2(
                        context, R.string.email_no_subject));
            } else {
                emailViewHolder.subject.setText(email.getSubject());
            }


            // In the sent folder the row shows the first recipient, elsewhere the sender's
            // personal name or address; cleared first, so a recycled row keeps no old name.
            emailViewHolder.sender.setText("");
            // Exact, case-sensitive match, while the dot check uses equalsIgnoreCase; a folder
            // that differs only in case shows the sender here, not the recipient.
            if (folder.equals(sentFolderName)) {
                String add = null;
                // A null recipient array leaves add null and an empty one gives ""; in both cases
                // nothing is shown.
                if (email.getTo() != null) {
                    if (email.getTo() == null || email.getTo().length <= 0) {
                        add = "";
                    } else {
                        add = email.getTo()[0].getAddress();
                    }
                }
                if (!StringUtils2.isEmpty(add)) {
                    // Only the part before "@" is shown; text without "@" leaves the row blank.
                    if (add.contains("@")) {
                        emailViewHolder.sender.setText(add.substring(0, add.indexOf("@")));
                    }
                }

            } else {
                String fromAddr = null;
                if (email.getFrom() != null) {
                    // The personal name wins over the address; text with "@" is shown only up to
                    // it, other text in full.
                    if (TextUtils.isEmpty(email.getFrom().getPersonal())) {
                        fromAddr = email.getFrom().getAddress();
                    } else {
                        fromAddr = email.getFrom().getPersonal();

                    }
                }

                if (!StringUtils2.isEmpty(fromAddr)) {
                    if (fromAddr.contains("@")) {
                        emailViewHolder.sender.setText(fromAddr.substring(0, fromAddr.indexOf("@")));
                    } else {
                        emailViewHolder.sender.setText(fromAddr);
                    }
                }

            }

            // For an envelope email the preview is blanked and both icons hidden, whatever the row
            // showed before.
            if(email.isEnvelope()){
                emailViewHolder.content.setText("");
                emailViewHolder.attachmentIcon.setVisibility(View.GONE);
                emailViewHolder.starIcon.setVisibility(View.GONE);
            }else {
                // A null or empty preview shows a placeholder string.
                if (email.getTextContent() == null || email.getTextContent().length() == 0) {
                    emailViewHolder.content.setText(ResourceHelper.getString2(
                            context, R.string.email_no_text_content));
                } else {
                    emailViewHolder.content.setText(email.getTextContent());
                }
                if (email.isHasAttachment()) {
                    emailViewHolder.attachmentIcon.setVisibility(View.VISIBLE);
                } else {
                    emailViewHolder.attachmentIcon.setVisibility(View.GONE);
                }
                if(email.isStar()) {
                    emailViewHolder.starIcon.setVisibility(View.VISIBLE);
                }else {
                    emailViewHolder.starIcon.setVisibility(View.GONE);
                }
            }

          emailViewHolder.time.setText(DateFormatter.format(email.getSentdate()));

        }

        return convertView;
    }

    /**
     * Ignores a null item or position -1; any other out-of-range position throws from the list.
     */
    public void updateItem( int position, Email item) {
        if (item == null || item == null || position == -1)
            return;
        Email old = items.get(position);
        // The row is replaced only when either subject is empty or both match; old "Hi" with new
        // "Re: Hi" leaves the row as it is, and a refresh follows only a replacement.
        if (StringUtils2.isEmpty(item.getSubject()) || StringUtils2.isEmpty(old.getSubject()) ||
                old.getSubject().toString().equals(item.getSubject())) {
            items.set(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps selectedItems in step with this row's flag; it refreshes even when the list is empty.
     */
    public void toggleSelect(int position) {
        if (!ListUtils.isEmpty(items)) {
            if (items.get(position).isSelect()) {
                items.get(position).setSelect(false);
                selectedItems.remove(items.get(position));
            } else {
                items.get(position).setSelect(true);
                selectedItems.add(items.get(position));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks rows whose message id equals one in listToSelect, comparing every pair; each email in
     * listToSelect needs a non-null id. It never clears flags already set and does not add to
     * selectedItems.
     */
    public void selectMatching(List<Email> listToSelect) {
        if(listToSelect.size() == 0 || items.size() == 0)
            return;
        for(int i=0;i<listToSelect.size();i++) {
            for(int j=0;j<items.size();j++) {
                Email old = listToSelect.get(i);
                Email now =  items.get(j);
                if(old.getMessageId().equals(now.getMessageId())) {
                    items.get(j).setSelect(true);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a new list from the select flags, so it reflects selectAll, deselectAll and
     * selectMatching, which getSelectedItems does not.
     */
    public List<Email> collectSelected() {
        List<Email> selectEmails = new  ArrayList<Email>();
        if(items == null || items.size() == 0 )
            return selectEmails;
        for(int i=0;i<items.size();i++) {
            Email email = items.get(i);
            if(email.isSelect()) {
                selectEmails.add(email);
            }
        }
        return selectEmails;
    }

    //全部选择
    public void selectAll() {
        // Sets every flag but leaves selectedItems as it is; an empty list skips the refresh.
        if (!ListUtils.isEmpty(items)) {
            for(int i=0;i<items.size();i++) {
                items.get(i).setSelect(true);
            }
            notifyDataSetChanged();
        }
    }

    //全部清除
    public void deselectAll() {
        // Clears every flag but leaves selectedItems as it is; an empty list skips the refresh.
        if (!ListUtils.isEmpty(items)) {
            for(int i=0;i<items.size();i++) {
                items.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }
    }

    private class EmailViewHolder {
        private TextView blueDot;
        private TextView sender;
        private TextView subject;
        private TextView content;
        private TextView time;
        private ImageView attachmentIcon;
        private ImageView starIcon;
        private ImageView selectBox;
        private ImageView replySign;
    }

}
