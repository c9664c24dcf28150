/*
 * Lists notebooks as move targets. Each row shows the name, a pinned marker, a sharing
 * description, an icon, and a next button that opens sub-notebooks. cidSelection marks the cids to
 * grey out: any cid present as a key is disabled, and its value decides whether that row keeps its
 * next button. A tap on next reaches the listener through SubNoteBookClickListener with that row's
 * notebook.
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
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveNoteBookAdapter extends BaseListAdapter<NoteBook> {
    private int selectedPosition;
    /**
     * Keys are disabled cids. A value of true keeps the next button on that row and false hides
     * it. A null or empty map enables every row.
     */
    private Map<String, Boolean> cidSelection;
    private Context context;
    OnNoteBookSelectListener listener;
    /**
     * Scratch list that parseCircleGroups refills; it is used only for rows with state 2 that have
     * no introduce text.
     */
    private List<Group> circleGroups = new ArrayList<>();
    private ContactManager contactManager;

    public MoveNoteBookAdapter(Context context, List<NoteBook> list) {
        super(context, list);
        this.context = context;
        this.contactManager = ContactManager.getInstance(context);
    }

    /**
     * Replaces the map with a single enabled-to-drill entry. A null cid is stored as "", which
     * matches rows with a null cid because getView maps those to "" too.
     */
    public void setSelectedCid(String cid) {
        if (cid == null) {
            cid = "";
        }
        cidSelection = new HashMap<>();
        cidSelection.put(cid, true);
    }

    /**
     * The notebook itself is greyed with no drill-down, and its parent is greyed but can still be
     * entered. A null notebook leaves the map empty, so every row is enabled.
     */
    public void selectNoteBook(NoteBook notebook) {
        cidSelection = new HashMap<>();
        if (notebook != null) {
            cidSelection.put(notebook.getCid(), false);
            String pcid = notebook.getPcid();
            if(pcid == null){
            }
            cidSelection.put(pcid, true);
        }
    }

    public void setCidSelection(Map<String, Boolean> cidSelection) {
        this.cidSelection = cidSelection;
    }

    public class NoteBookViewHolder {
        public ImageView icon;
        public TextView name;
        public Button nextButton;
        private TextView topText;
        private TextView introText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteBookViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_notebook_item_layout, null);
            holder = new NoteBookViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(R.id.btnNext);
            holder.topText = (TextView) convertView.findViewById(R.id.tv_top);
            holder.introText = (TextView) convertView.findViewById(R.id.tvIntroduction);
            convertView.setTag(holder);
        } else {
            holder = (NoteBookViewHolder) convertView.getTag();
        }
        NoteBook nb = items.get(position);
        holder.name.setText(nb.getName());
        holder.icon.setVisibility(View.VISIBLE);
        if (nb.getTop() == 1) {
            holder.topText.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
        }
        // Maps opened state to text: 1 is friends, 2 is some friends, 3 is public, other values of
        // 0 or more are private, and negative values give null, which hides the text.
        String noteShowIntroText = context.getString(R.string.note_private);
        if (nb.getOpenedState() == 1) {
            noteShowIntroText = context.getString(R.string.note_SharewithFriends);
        } else if (nb.getOpenedState() == 2) {
            noteShowIntroText = context.getString(R.string.note_SharewithsomeFriends);
            //优先展示服务器返回的introduce,若无此字段。展示本地解析的
            String introduce = nb.getIntroduce();
            if(!TextUtils.isEmpty(introduce)){
                noteShowIntroText = "共享给" + introduce;
            }else {
                String ids = nb.getFriendsGroupIds();
                parseCircleGroups(nb.getGroupInfos());
                String[] idArray = null;
                if (ids != null && !TextUtils.isEmpty(ids)) {
                    idArray = ids.split(",");
                }
                String shareToCircleGroups = contactManager.getGroupNames(idArray, circleGroups);
                if (!TextUtils.isEmpty(shareToCircleGroups)) {
                    noteShowIntroText = "共享给" + shareToCircleGroups;
                }
            }
        } else if (nb.getOpenedState() == 3) {
            noteShowIntroText = context.getString(R.string.note_SharewithPublic);
        } else if (nb.getOpenedState() >= 0) {
            noteShowIntroText = context.getString(R.string.note_private);
        } else {//小于0 不显示
            noteShowIntroText = null;
        }

        //权限文字提示:当作者身份显示描述
        if (!TextUtils.isEmpty(noteShowIntroText) && (TextUtils.isEmpty(nb.getCreaterPuid()) || TextUtils.equals(SessionManager.getInstance(context).getPuid2(), nb.getCreaterPuid()))) {
            holder.introText.setText(noteShowIntroText);
            holder.introText.setVisibility(View.VISIBLE);
        } else {
            holder.introText.setVisibility(View.GONE);
        }
        // Every shared state uses ic_folder_private and the default is the 36dp icon. The else
        // branch runs after the description check, so it hides the description even if it was just
        // shown.
        int iconRes = 0;
        if (nb.isShowIcon()) {
            iconRes = R.drawable.ic_folder_private_36dp;
            if (nb.getOpenedState() == 1) {
                iconRes = R.drawable.ic_folder_private;
            } else if (nb.getOpenedState() == 2) {
                iconRes = R.drawable.ic_folder_private;
            } else if (nb.getOpenedState() == 3) {
                iconRes = R.drawable.ic_folder_private;
            }
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.introText.setVisibility(View.GONE);
        }
        int count = nb.getSubNoteBookCount();
        if (count > 0) {
            holder.nextButton.setVisibility(View.VISIBLE);
            // A new listener on each bind keeps the button tied to this row's current notebook
            // when the view is recycled.
            holder.nextButton.setOnClickListener(new SubNoteBookClickListener(this, nb));
        } else {
            holder.nextButton.setVisibility(View.GONE);
        }
        holder.icon.setImageResource(iconRes);
        // A null cid is treated as "", so it matches the key that setSelectedCid stores for null.
        String cid = nb.getCid() == null ? "" : nb.getCid();
        if (isCidEnabled(cid)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_999999));
            // isCidEnabled returned false only because cid is a key, so get finds a value here.
            // False hides the drill-down even when sub-notebooks exist.
            if (!cidSelection.get(cid)) {
                holder.nextButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Expects a JSON object with a "circleGroup" array of objects holding groupId and groupName;
     * optString turns a missing field into "". The list is cleared first. On a parse error, groups
     * added before the error stay and the exception is printed.
     */
    public void parseCircleGroups(String groupInfos) {
        circleGroups.clear();
        if (!TextUtils.isEmpty(groupInfos)) {
            try {
                JSONObject obj = new JSONObject(groupInfos);
                JSONArray circles = obj.optJSONArray("circleGroup");
                if (circles != null) {
                    for (int i = 0; i < circles.length(); i++) {
                        JSONObject cObj = circles.getJSONObject(i);
                        if (cObj == null) {
                            continue;
                        }
                        Group circle = new Group();
                        String id = cObj.optString("groupId");
                        String name = cObj.optString("groupName");
                        circle.setId(id);
                        circle.setName(name);
                        circleGroups.add(circle);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A row is enabled unless its cid, with null read as "", is a key in the map; the key's value
     * plays no part.
     */
    public boolean isCidEnabled(String cid) {
        if (cidSelection == null || cidSelection.isEmpty()) {
            return true;
        }
        if (cid == null) {
            cid = "";
        }
        if (cidSelection.containsKey(cid)) {
            return false;
        }
        return true;
    }

    /**
     * Null and empty count as equal: (null, "") gives true, as does ("a", "a").
     */
    private boolean isSameText(String s1, String s2) {
        return (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) || TextUtils.equals(s1, s2);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(OnNoteBookSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the notebook of a row whose next button was tapped; that button only appears when
     * the row has sub-notebooks.
     */
    public interface OnNoteBookSelectListener {
        public void onNoteBookSelected(NoteBook book);
    }

}
