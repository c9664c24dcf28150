/*
 * Lists recipients to pick from in two blocks: recent recipients first, then contacts. A section
 * title appears above the recent block and above each run of contacts that share a pinyin value.
 * setRecipients copies both lists and moves any contact whose email matches a recent one, ignoring
 * case, into the recent block so it appears only once. toggleSelect flips a row's select flag and
 * keeps selectedRecipients in step. The SectionIndexer methods build their sections from the same
 * pinyin values, and getSections must run before the two position lookups, which read the arrays
 * it builds.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.view.recipients.RecipientBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：收件人，抄送人
 */
public class RecipientSelectAdapter extends RecipientBaseAdapter implements SectionIndexer {

    /**
     * Kept in the order rows were selected; removal relies on Recipient.equals. The getter returns
     * this live list, not a copy.
     */
    private List<Recipient> selectedRecipients = new ArrayList<Recipient>();

    public List<Recipient> getSelectedRecipients() {
        return selectedRecipients;
    }

    private class RecipientViewHolder {
        private ImageView checkView;
        private TextView nameView;
        private TextView emailView;
        private TextView sortTitleView;
    }

    private List<Recipient> contacts = new ArrayList<Recipient>();
    private ArrayList<Recipient> recentRecipients = new ArrayList<Recipient>();

    /**
     * A single field reassigned on every getView call; it holds only the holder of the row being
     * bound.
     */
    private RecipientViewHolder holder;

    private Context context;

    public RecipientSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are cleared and refilled, so later changes to the caller's lists have no effect
     * here; the Recipient objects themselves are shared. A null or empty input leaves its block
     * empty.
     */
    public void setRecipients(List<Recipient> contacts, List<Recipient> recentRecipients) {
        this.contacts.clear();
        this.recentRecipients.clear();
        if (!ListUtils.isEmpty(contacts)) {
            this.contacts.addAll(contacts);
        }
        if (!ListUtils.isEmpty(recentRecipients)) {
            this.recentRecipients.addAll(recentRecipients);
        }
        if (!ListUtils.isEmpty(this.contacts) && !ListUtils.isEmpty(this.recentRecipients)) {
            // Each recent entry is replaced by the first contact with the same email, ignoring
            // case, and that contact is removed from contacts. With recent [R1] and contacts [C1,
            // C2], where R1 and C1 differ only in case, the result is recent [C1] and contacts
            // [C2].
            for (int i = 0; i < this.recentRecipients.size(); i++) {
                for (int j = 0; j < this.contacts.size(); j++) {
                    if (this.recentRecipients.get(i).getEmail().equalsIgnoreCase(this.contacts.get(j).getEmail())) {
                        this.recentRecipients.set(i, this.contacts.get(j));
                        this.contacts.remove(j);
                        // Stopping at the first match means j is never used again after remove has
                        // shifted the later contacts down.
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (contacts.size() + recentRecipients.size() == 0) ? 0
                : contacts.size() + recentRecipients.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 recent and 5 contacts, position 1 is recent[1] and position 4 is contacts[2].
        return ListUtils.isEmpty(recentRecipients) ? contacts.get(position) : (position <= recentRecipients.size() - 1 ? recentRecipients.get(position) : contacts.get(position - recentRecipients.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new RecipientViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recipient_select, null);
            holder.checkView = (ImageView) convertView.findViewById(R.id.recipient_select);
            holder.emailView = (TextView) convertView.findViewById(R.id.receiver_email);
            holder.sortTitleView = (TextView) convertView.findViewById(R.id.sortTitleTv);
            holder.nameView = (TextView) convertView.findViewById(R.id.receiver_name);
            convertView.setTag(holder);
        } else {
            holder = (RecipientViewHolder) convertView.getTag();
        }
        // Only row 0 shows the recent-recipients title, and only when that block is non-empty.
        if (position == 0 && !ListUtils.isEmpty(recentRecipients)) {
            holder.sortTitleView.setVisibility(View.VISIBLE);
            holder.sortTitleView.setText(ResourceHelper.getString2(context, R.string.email_recent_recipient));
        } else {
            holder.sortTitleView.setVisibility(View.GONE);
        }

        // With no recent recipients the bound is -1, so every row takes the contacts branch.
        if (position <= recentRecipients.size() - 1) {
            Recipient recipient = recentRecipients.get(position);
            holder.nameView.setText(recipient.getName());
            holder.emailView.setText(recipient.getEmail());
            if (recipient.isSelect()) {
                holder.checkView.setSelected(true);
            } else {
                holder.checkView.setSelected(false);
            }
        } else {
            Recipient recipient = contacts.get(position - recentRecipients.size());
            holder.nameView.setText(recipient.getName());
            holder.emailView.setText(recipient.getEmail());
            if (recipient.isSelect()) {
                holder.checkView.setSelected(true);
            } else {
                holder.checkView.setSelected(false);
            }
            String pinyin = recipient.getFullpinyin();
            // A contact row hides its title when it repeats the previous row's pinyin or has none.
            // The first contact row, at position recentRecipients.size(), skips the repeat test so
            // it can open the contacts block, where an empty pinyin still hides the title. With no
            // recent recipients and pinyins A, A, B, rows 0 and 2 show titles and row 1 does not.
            if (position != recentRecipients.size() && (pinyin == null || pinyin.equals(((Recipient) getItem(position - 1)).getFullpinyin()))) {
                holder.sortTitleView.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(pinyin)) {
                    holder.sortTitleView.setVisibility(View.GONE);
                } else {
                    holder.sortTitleView.setVisibility(View.VISIBLE);
                    holder.sortTitleView.setText(pinyin);
                }
            }

        }
        return convertView;
    }

    /**
     * Flips the row's flag and adds or removes it in selectedRecipients to match, so two calls on
     * the same row restore the earlier state; the redraw updates the check marks.
     */
    public void toggleSelect(int position) {
        if (position <= recentRecipients.size() - 1) {
            if (recentRecipients.get(position).isSelect()) {
                recentRecipients.get(position).setSelect(false);
                selectedRecipients.remove(recentRecipients.get(position));
            } else {
                recentRecipients.get(position).setSelect(true);
                selectedRecipients.add(recentRecipients.get(position));
            }
        } else {
            if (contacts.get(position - recentRecipients.size()).isSelect()) {
                contacts.get(position - recentRecipients.size()).setSelect(false);
                selectedRecipients.remove(contacts.get(position - recentRecipients.size()));
            } else {
                contacts.get(position - recentRecipients.size()).setSelect(true);
                selectedRecipients.add(contacts.get(position - recentRecipients.size()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Filled by getSections: sectionStartPositions maps a section index to its first row, and
     * sectionIndexes maps each row to its section.
     */
    private SparseIntArray sectionStartPositions, sectionIndexes;
    private ArrayList<String> sectionTitles;

    @Override
    public Object[] getSections() {
        // Rebuilt on every call by walking all rows in order, recent ones included; a new section
        // starts when a row's pinyin differs from the last title. With pinyins A, A, B the titles
        // are [A, B], rows 0 and 1 go to section 0, row 2 goes to section 1, and section 1 starts
        // at row 2.
        sectionStartPositions = new SparseIntArray();
        sectionIndexes = new SparseIntArray();
        int count = getCount();
        sectionTitles = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            String title = ((Recipient) getItem(i)).getFullpinyin();
            int lastSection = sectionTitles.size() - 1;
            if (lastSection == -1) {
                sectionTitles.add(title);
                sectionIndexes.put(i, lastSection + 1);
            } else if (sectionTitles.get(lastSection) == null || sectionTitles.get(lastSection).equals(title)) {
                sectionIndexes.put(i, lastSection);
            } else {
                sectionTitles.add(title);
                lastSection++;
                sectionStartPositions.put(lastSection, i);
                sectionIndexes.put(i, lastSection);
            }
        }
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 0's start is never stored, but SparseIntArray.get returns 0 for a missing key,
        // which is its first row.
        return sectionStartPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Valid only after getSections has run since the last data change; before the first call
        // the array is null.
        return sectionIndexes.get(position);
    }
}
