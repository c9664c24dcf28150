/*
 * Renders one list row per notebook: its name, a folder icon, a sharing summary line, and a "next"
 * button for notebooks that have children. The sharing summary is chosen from the notebook's
 * opened state; for partly shared notebooks it is built from the introduction or, failing that,
 * from group names parsed out of the notebook's JSON group info. The row whose cid matches the
 * selected cid gets gray text. Tapping "next" goes through the package-visible listener field,
 * which the fragment sets to itself, to open that notebook's children.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteBookSelectorAdapter extends BaseListAdapter<NoteBook> {
    /**
     * Compared with each row's cid in getView; the fragment overwrites it with its current
     * notebook cid, so this initial value only applies until then.
     */
    private String selectedCid = "-1";
    private ContactManager contactHelper;
    protected Context context;
    /**
     * Scratch list refilled by parseGroupInfos for each partly shared row, then handed to
     * getGroupNames; it only holds the groups of the row being drawn.
     */
    private List<Group> groups = new ArrayList<>();

    public NoteBookSelectorAdapter(Context context, List<NoteBook> list) {
        super(context, list);
        this.context = context;
        contactHelper = ContactManager.getInstance(context);
    }

    public void setSelectedCid(String groupId) {
        selectedCid = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_book_selector_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(com.gartetor.bookstore.R.id.btnNext);
            holder.introView = (TextView) convertView.findViewById(R.id.tvIntroduction);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoteBook noteBook = list.get(position);
        holder.nameView.setText(noteBook.getName());
        String memo = null;
        String privateMemo = context.getString(R.string.note_private);
        int iconResId = R.drawable.ic_folder_private;
        // Opened states 1, 2 and 3 each get their own sharing text; a negative state (the
        // synthetic root row) gets no icon; any other value, such as 0, is treated as private with
        // the 36dp icon.
        if (noteBook.getOpenedState() == 1) {
            memo = context.getString(R.string.note_SharewithFriends);
            iconResId = R.drawable.ic_folder_private;
        } else if (noteBook.getOpenedState() == 2) {
            memo = context.getString(R.string.note_SharewithsomeFriends);
            String introduction = noteBook.getIntroduce();
            iconResId = R.drawable.ic_folder_private;
            // A non-empty introduction wins; group names are only looked up when it is empty, and
            // if that lookup yields nothing the generic "some friends" text stays.
            if (TextUtils.isEmpty(introduction)) {
                String friendsGroupIds = noteBook.getFriendsGroupIds();
                parseGroupInfos(noteBook.getGroupInfos());
                // Comma separated ids, e.g. "12,34" becomes ["12","34"]; a null or empty value
                // passes null to getGroupNames.
                String[] groupIdStringArray = friendsGroupIds == null || TextUtils.isEmpty(friendsGroupIds) ?
                        null : friendsGroupIds.split(",");
                String names = contactHelper.getGroupNames(groupIdStringArray, groups);
                if (!TextUtils.isEmpty(names)) {
                    memo = "共享给" + names;
                }
            } else {
                memo = "共享给" + introduction;
            }
        } else if (noteBook.getOpenedState() == 3) {
            memo = context.getString(R.string.note_SharewithPublic);
            iconResId = R.drawable.ic_folder_private;
        } else if (noteBook.getOpenedState() < 0) {
            iconResId = 0;
        } else {
            memo = privateMemo;
            iconResId = R.drawable.ic_folder_private_36dp;
        }
        // Rows marked not to show an icon (root and the parent's own row) lose both the icon and,
        // below, the summary line.
        if (!noteBook.isShowIcon()) {
            iconResId = 0;
        }

        if (noteBook.getSubNoteBookCount() > 0) {
            holder.nextButton.setVisibility(View.VISIBLE);
            // A new listener is bound on every getView because recycled rows may now show a
            // different notebook.
            holder.nextButton.setOnClickListener(new SubNoteBookClickListener2(this, noteBook));
        } else {
            holder.nextButton.setVisibility(View.GONE);
        }

        if (iconResId > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(iconResId);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(memo) || !noteBook.isShowIcon()) {
            holder.introView.setVisibility(View.GONE);
        } else {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(memo);
        }
        // Empty-or-null cids count as equal, so the selected row is grayed to mark where the item
        // already is.
        if (isSameCid(selectedCid, noteBook.getCid())) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_999999));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    /**
     * Expects an object like {"circleGroup":[{"groupId":"7","groupName":"A"}]}; missing id or name
     * fields become empty strings. Empty input leaves the list empty, and malformed JSON stops
     * parsing, keeping any groups added before the failure.
     */
    public void parseGroupInfos(String groupInfos) {
        groups.clear();
        if (!TextUtils.isEmpty(groupInfos)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(groupInfos);
                JSONArray circleGroupArr = jsonObj.optJSONArray("circleGroup");
                if (circleGroupArr != null) {
                    for (int i = 0; i < circleGroupArr.length(); i++) {
                        JSONObject groupJsonObj = circleGroupArr.getJSONObject(i);
                        if (groupJsonObj != null) {
                            Group g = new Group();
                            String groupId = groupJsonObj.optString("groupId");
                            String groupName = groupJsonObj.optString("groupName");
                            g.setId(groupId);
                            g.setName(groupName);
                            groups.add(g);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when both are empty (e.g. null and "") or both are equal strings.
     */
    private boolean isSameCid(String cid, String anotherCid) {
        return ((TextUtils.isEmpty(cid) && TextUtils.isEmpty(anotherCid)) || (TextUtils.equals(cid, anotherCid)));
    }

    public void setListener(OnNoteBookClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public Button nextButton;
        public TextView introView;
    }

    public interface OnNoteBookClickListener {
        void onNoteBookClick(NoteBook curNoteBook);
    }

    /**
     * Package-visible so SubNoteBookClickListener2 can read it; null until setListener is called.
     */
    OnNoteBookClickListener listener;

    private int filterState;

    public void setFilterState(int state) {
        filterState = state;
    }

    public int getFilterState() {
        return filterState;
    }
}
