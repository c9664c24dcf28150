/*
 * Renders one notebook row: a front area with icon, name, pin tag, note count and sharing summary,
 * plus move, pin, edit and delete action views. The constructor inflates and binds the child views
 * through the overridable initViews. applyTheme and setShowEditAndDelete then adjust colors and
 * how far the container overhangs the right edge, and setNoteBook fills the row from a NoteBook.
 * For notebooks shared with some friends, setNoteBook fills groups through parseGroups so
 * ContactManager can turn group ids into names.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteBookItemView extends LinearLayout {
	
	public View itemContainer;
	public View frontView;
	
	public ImageView iconView;
	public TextView tagView;
	
	public TextView introView;
	protected TextView nameView;
	public TextView numCountView; // 付笔记数量
	public ImageView nextIcon; // 下一个
	
	public TextView moveView;
	public TextView stickView;
	public TextView editView;
	public TextView deleteView;
	
	public View divider;
	
	public CheckBox checkBox;
	public View checkArea;
	
	public ImageView sortIcon;
	
	private Context context;
	
	private List<Group> groups = new ArrayList<Group>();

	public NoteBookItemView(Context context) {
		this(context, null);
	}
	
	public NoteBookItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		contactManager = ContactManager.getInstance(context);
		// This runs from the constructor, so an overriding initViews executes before the
		// subclass's own field initializers.
		initViews();
	}
	
	protected void initViews() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.item_notebook, this);
		itemContainer = findViewById(com.gartetor.bookstore.R.id.itemContainer);
		frontView = findViewById(com.gartetor.bookstore.R.id.viewFront);
		iconView = (ImageView) findViewById(com.gartetor.bookstore.R.id.ivIcon);
		introView = (TextView) findViewById(R.id.tvIntroduction);
		nameView = (TextView) findViewById(R.id.tvName);
		moveView = (TextView) findViewById(R.id.tvMove);
		stickView = (TextView) findViewById(R.id.tvStick);
		editView = (TextView) findViewById(R.id.tvEdit);
		tagView = (TextView) findViewById(R.id.tvTag);
		numCountView = (TextView) findViewById(R.id.tv_num_count);
		nextIcon = (ImageView) findViewById(R.id.icon_next);
		deleteView = (TextView) findViewById(com.gartetor.bookstore.R.id.tvDelete);
		divider = findViewById(io.vov.vitamio.R.id.line1);
		
		checkBox = (CheckBox) findViewById(R.id.cb_selected);
		checkArea = findViewById(R.id.vCheckArea);
		
		sortIcon = (ImageView) findViewById(R.id.iv_sort);
	}
	
	/**
	 * Applies skin resources. setNoteBook later replaces frontView's background with its own
	 * selector, so call order decides which background wins.
	 */
	public void applyTheme() {
		int background = SkinManager.resolveSkinResource(context, R.drawable.background);
		itemContainer.setBackgroundResource(background);
		
		int listItemResId = SkinManager.resolveSkinResource(context, R.drawable.selector_list_item);
		frontView.setBackgroundResource(listItemResId);
		
		int subTextColor = SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2);
		numCountView.setTextColor(subTextColor);
		
		int textColor = SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor);
		nameView.setTextColor(textColor);
		introView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
	}
	
	public void setShowEditAndDelete(boolean show) {
		// The offset in dp adds a fixed amount for each visible action group: 70 for pin when the
		// context is not a Titled, and 150 when edit, delete and move are shown. Example: a
		// non-Titled context with show true gives 220, so rightMargin becomes -dpToPx(220) - 1.
		int offset = 0;
		MarginLayoutParams itemContainerLp = (MarginLayoutParams) itemContainer.getLayoutParams();
		if (getContext() instanceof Titled) {
			stickView.setVisibility(View.GONE);
		} else {
			offset = offset + 70;
			stickView.setVisibility(View.VISIBLE);
		}
		if (show) {
			offset = offset + 100;
			editView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
			moveView.setVisibility(View.VISIBLE);
			offset = offset + 50;
		}
		else {
			editView.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
			moveView.setVisibility(View.GONE);
		}
		
		// A negative right margin extends the container past the row's right edge by that many
		// pixels, and the -1 adds one more pixel.
		itemContainerLp.rightMargin = -DisplayUtil.dpToPx(getContext(), offset) - 1;
		
		itemContainer.setLayoutParams(itemContainerLp);
	}
	
	private NoteBook noteBook;
	private ContactManager contactManager;

	public void setNoteBook(NoteBook noteBook) {
		this.noteBook = noteBook;
		TextHighlighter.setHighlightedText(nameView, noteBook.getName());
		numCountView.setText(noteBook.getNumCount() + "");
		tagView.setVisibility(noteBook.getTop() == 1 ? VISIBLE : GONE);
		stickView.setText(noteBook.getTop() == 1 ? "取消置顶" : "置顶");
		
		// A pinned notebook (top == 1) shows the tag and gets 34dp of right padding on the name
		// instead of 2dp.
		if(noteBook.getTop()==1){
			nameView.setPadding(0, 0, DisplayUtil.dpToPx(getContext(), 34), 0);
		}else{
			nameView.setPadding(0, 0, DisplayUtil.dpToPx(getContext(), 2), 0);
		}
		
		frontView.setBackgroundResource(R.drawable.selector_list_note_item);
		int icon = R.drawable.ic_folder_private;
		String text = context.getString(R.string.note_private);
		// The opened state picks the sharing text. States 1, 2 and 3 use their shared-text
		// resources with the standard folder icon. Negative values clear the text and use the 36dp
		// icon. Zero and values above 3 keep the private text with the 36dp icon.
		if (noteBook.getOpenedState() == 1) {
			text = context.getString(R.string.note_SharewithFriends);
			icon = R.drawable.ic_folder_private;
		} else if (noteBook.getOpenedState() == 2) {
			text = context.getString(R.string.note_SharewithsomeFriends);
			icon = R.drawable.ic_folder_private;
			String introduce = noteBook.getIntroduce();
			// A non-empty introduce takes priority over group names. Otherwise the comma-separated
			// friend group ids are resolved against groups parsed from the JSON group info; for
			// example, "a,b" becomes ["a","b"]. If no names come back, the generic some-friends
			// text stays.
			if (TextUtils.isEmpty(introduce)) {
				String groupIdStr = noteBook.getFriendsGroupIds();
				String groupInfo = noteBook.getGroupInfos();
				parseGroups(groupInfo);
				String[] groupIds = null;
				if(groupIdStr!=null&&!TextUtils.isEmpty(groupIdStr)){
					groupIds = groupIdStr.split(",");
				}
				String groupNames = contactManager.getGroupNames(groupIds, this.groups);
				if(!TextUtils.isEmpty(groupNames)){
					text = "共享给"+groupNames;
				}
				
			}else{
				text = "共享给"+introduce;
			}
		} else if (noteBook.getOpenedState() == 3) {
			text = context.getString(R.string.note_SharewithPublic);
			icon = R.drawable.ic_folder_private;
		} else if (noteBook.getOpenedState()<0) {
			text = null;
			icon = R.drawable.ic_folder_private_36dp;
		} else {
			icon = R.drawable.ic_folder_private_36dp;
		}
		
		if (!noteBook.isShowIcon()) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(icon);
		}
		
		// The summary shows only when the text is non-empty and the notebook has no creator id or
		// was created by the signed-in user's puid2. A negative opened state therefore always
		// hides it.
		if (!TextUtils.isEmpty(text) && (TextUtils.isEmpty(noteBook.getCreaterPuid()) || TextUtils.equals(SessionManager.getInstance(context).getPuid2(), noteBook.getCreaterPuid()))) {
			introView.setText(text);
			introView.setVisibility(View.VISIBLE);
		} else{
			introView.setVisibility(View.GONE);
		}
	}
	
	public NoteBook getNoteBook() {
		return noteBook;
	}
	
	
	 /**
	  * Expects a JSON object whose circleGroup array holds objects with groupId and groupName, and
	  * optString turns missing keys into empty strings. Empty input leaves the list empty. On a
	  * JSONException, such as a non-object array element, the stack trace is printed and the
	  * groups parsed before it remain.
	  */
	 public void parseGroups(String groupInfo){
			groups.clear();
			if(!TextUtils.isEmpty(groupInfo)){
				try {
					JSONObject obj = new JSONObject(groupInfo);
					JSONArray array = obj.optJSONArray("circleGroup");
					if(array!=null){
						for(int i=0;i<array.length();i++){
							JSONObject _obj = array.getJSONObject(i);
							if(_obj!=null){
								Group group = new Group();
								String groupId = _obj.optString("groupId");
								String groupName = _obj.optString("groupName");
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
		 }
	/**
	 * The count and the next arrow always share visibility.
	 */
	public void setCountVisible(boolean visible) {
		numCountView.setVisibility(visible?VISIBLE:GONE);
		nextIcon.setVisibility(visible?VISIBLE:GONE);
	}

	public void setSortVisible(boolean visible) {
		sortIcon.setVisibility(visible?VISIBLE:GONE);
	}
}
