/*
 * Builds a full-screen popup for choosing where to forward something: a list of recent forward
 * targets under a header with a note row and a group row. createPopup first shows the stored
 * recent forwards. If there are none, it fetches default notebooks on a shared executor, and
 * RecentHistoryCallback fills the same list object the adapter holds. Click handling lives in
 * separate listener classes that read the package-private listener field, so setListener should
 * run before the user taps. The groups list is scratch state: parseCircleGroups overwrites it and
 * the adapter reads it right after to turn friend group ids into names.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.util.ForwardHistoryLoader;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.DataListTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardTargetPopup {
    /**
     * One executor is shared by every popup instance for the default-notebook request.
     */
    private static Executor executor = ThreadPools.defaultExecutor();

    /**
     * 1 marks a group target and 2 a notebook target, matching the target types the adapter
     * renders.
     */
    private int targetType;
    private String targetId;
    private ContactManager contactHelper;
    /**
     * Refilled by parseCircleGroups each time a partly shared notebook row is bound, so it only
     * ever holds the groups of the row last drawn.
     */
    private List<Group> groups = new ArrayList<>();
    ForwardTargetListener listener;

    public void setGroupTarget(String id) {
        this.targetType = 1;
        this.targetId = id;
    }

    public void setNoteBookTarget(String notebookId) {
        this.targetType = 2;
        // An empty or null notebook id is stored as "-1" rather than left empty.
        if (TextUtils.isEmpty(notebookId)) {
            this.targetId = "-1";
        } else {
            this.targetId = notebookId;
        }
    }

    /**
     * contactHelper is assigned here, and the adapter's getView depends on it, so rows can only be
     * bound after this runs. The -1, -1 size is MATCH_PARENT in both directions.
     */
    public PopupWindow createPopup(Context context) {
        contactHelper = ContactManager.getInstance(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.select_group_note_pop, null);
        PopupWindow pop = new PopupWindow(popupView, -1, -1);
        View ll = popupView.findViewById(R.id.llcontainer);
        ListView lvRecent = (ListView) popupView.findViewById(R.id.lvRecent);

        View headerView = LayoutInflater.from(context).inflate(R.layout.select_group_note_recent_header, null);
        View rlNote = headerView.findViewById(R.id.rlNote);
        View rlGroup = headerView.findViewById(R.id.rlGroup);

        // The header takes list position 0, which shifts every history row down by one;
        // RecentItemClickListener relies on getItemAtPosition to undo that.
        lvRecent.addHeaderView(headerView);

        List<ForwardHistory> histories = ForwardHistoryLoader.loadRecentForwards(context);
        ForwardHistoryAdapter adapter = new ForwardHistoryAdapter(histories, context);
        lvRecent.setAdapter(adapter);
        // The default-notebook fetch runs only when nothing is stored yet. The callback gets the
        // same histories list and fills it in place, so the adapter needs no new list.
        if (histories.isEmpty()) {
            loadRecentHistory(context, new RecentHistoryCallback(this, context, histories, adapter));
        }
        lvRecent.setOnItemClickListener(new RecentItemClickListener(this, lvRecent));
        ll.setOnClickListener(new PopupDismissClickListener(this, pop));
        rlNote.setOnClickListener(new FirstActionClickListener(this));
        rlGroup.setOnClickListener(new SecondActionClickListener(this));
        // A background drawable is set because on older platform versions a PopupWindow without
        // one ignores outside touches and the back key. Together with outside-touchable and
        // focusable, this lets taps outside dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        return pop;
    }

    /**
     * Binds ForwardHistory entries, either a group or a notebook, to the recent-item layout.
     */
    class ForwardHistoryAdapter extends BaseAdapter {
        Context context;
        List<ForwardHistory> histories;

        public ForwardHistoryAdapter(List<ForwardHistory> histories, Context context) {
            this.histories = histories;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing.
            return histories == null ? 0 : histories.size();
        }

        @Override
        public Object getItem(int position) {
            return histories == null ? null : histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so each branch below sets the type, name and description
            // views it uses.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_group_note_recent_item, null);
            }
            TextView tvType = (TextView) convertView.findViewById(R.id.tvType);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            ForwardHistory history = histories.get(position);
            // Type 1 rows show a group label and the group name, with no description. Type 2 rows
            // show a notebook and its sharing state.
            if (history.getTargetType() == 1) {
                String type = "[小组]";
                String name = "";
                tvType.setText(type);
                Group group = history.getGroup();
                // The name is only written when non-empty, so a group with an empty name keeps
                // whatever text the view already had.
                if (!TextUtils.isEmpty(group.getName())) {
                    name = group.getName();
                    tvName.setText(name);
                }
                tvDescription.setVisibility(View.GONE);
            } else if (history.getTargetType() == 2) {
                NoteBook history1 = history.getNoteBook();
                String type = "[" + parent.getContext().getString(R.string.tab_note) + "]";
                tvType.setText(type);
                // These private-folder defaults are kept when the opened state is 0 or above 3.
                // States 1 to 3 switch to the public icon. A negative state hides the description.
                int iconId = R.drawable.ic_folder_private_30dp;
                String description = context.getString(R.string.note_private);
                if (!TextUtils.isEmpty(history1.getName())) {
                    String name = history1.getName();
                    tvName.setText(name);
                } else {
                    tvName.setText("");
                }
                tvDescription.setVisibility(View.VISIBLE);
                if (history1.getOpenedState() == 1) {//共享给好友
                    iconId = R.drawable.ic_folder_public_30dp;
                    description = context.getString(R.string.note_SharewithFriends);
                } else if (history1.getOpenedState() == 2) {//共享给部分好友
                    iconId = R.drawable.ic_folder_public_30dp;
                    description = context.getString(R.string.note_SharewithsomeFriends);
                    String introduce = history1.getIntroduce();
                    // For state 2, a non-empty introduce text wins. Otherwise comma-separated
                    // friend group ids, e.g. "3,7" giving ["3","7"], are resolved to names against
                    // the groups just parsed from the notebook's group info.
                    if (TextUtils.isEmpty(introduce)) {
                        String friendGroups = history1.getFriendsGroupIds();
                        parseCircleGroups(history1.getGroupInfos());
                        String[] ids = null;
                        if (friendGroups != null && !TextUtils.isEmpty(friendGroups)) {
                            ids = friendGroups.split(",");
                        }
                        // ids stays null when the notebook has no friend group ids, and only a
                        // non-empty name result replaces the generic "shared with some friends"
                        // text.
                        friendGroups = contactHelper.getGroupNames(ids, groups);
                        if (!TextUtils.isEmpty(friendGroups)) {
                            description = "共享给" + friendGroups;
                        }
                    } else {
                        description = "共享给" + introduce;
                    }
                } else if (history1.getOpenedState() == 3) {//共享给全部人
                    iconId = R.drawable.ic_folder_public_30dp;
                    description = context.getString(R.string.note_SharewithPublic);
                } else if (history1.getOpenedState() < 0) {
                    iconId = R.drawable.ic_folder_private_30dp;
                    tvDescription.setVisibility(View.GONE);
                    description = null;
                }
                ivIcon.setImageResource(iconId);
                tvDescription.setText(description);
            }
            return convertView;
        }
    }




    /**
     * Posts a request for the default notebooks URL on the shared executor. The caller's callback
     * is wrapped in ConnectivityTaskCallback, together with this popup and the context.
     */
    public void loadRecentHistory(Context context, TaskCallback callback) {
        //默认最近使用
        String noteBookUrl = ApiUrls.defaultNotebooksUrl(context);
        new DataListTask<>(
                context,
                noteBookUrl,
                NoteBook.class,
                new ConnectivityTaskCallback(this, callback, context)
        ).executeOnExecutor(executor, new String[0]);

    }

    public void setListener(ForwardTargetListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a JSON object whose "circleGroup" array holds objects with groupId and groupName.
     * Missing keys become empty strings through optString. The list is cleared first, so empty
     * input leaves it empty. Malformed JSON is only logged, and groups parsed before the failure
     * stay in the list.
     */
    public void parseCircleGroups(String result) {
        groups.clear();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONArray circleGroup = object.optJSONArray("circleGroup");
            Group group = null;
            if (circleGroup != null) {
                for (int i = 0; i < circleGroup.length(); i++) {
                    JSONObject json = circleGroup.getJSONObject(i);
                    if (json != null) {
                        group = new Group();
                        String groupId = json.optString("groupId");
                        String groupName = json.optString("groupName");
                        group.setId(groupId);
                        group.setName(groupName);
                        groups.add(group);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * onHistorySelected receives the tapped recent entry. The other two methods carry no arguments
     * and are for the header's note and group rows.
     */
    public interface ForwardTargetListener {

        void onHistorySelected(ForwardHistory forwardHistory);

        void onNoteSelected();

        void onGroupSelected();
    }
}
