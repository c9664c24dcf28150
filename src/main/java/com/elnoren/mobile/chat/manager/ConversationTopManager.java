/*
 * Keeps the list of pinned conversations, each stored as an id and a sort value, where a higher
 * value means pinned higher. Entries are kept in SharedPreferences as a JSON array under a
 * per-user key and also under a shared key. Loading falls back from the per-user key to the shared
 * key and then to an older plain id list. A stored version number decides whether certain
 * conversation types are pinned automatically the first time they are seen. Callers compute ids
 * with conversationId, and applyTop writes the result to each ConversationInfo: -2 if it cannot be
 * pinned, -1 if not pinned, otherwise its sort value.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConversationTopManager extends ContextHolder {

	private static ConversationTopManager instance;
	/**
	 * Per-user data goes under this key plus "_" and the user id; the bare key holds a shared copy
	 * written on every save.
	 */
	private static final String SP_KEY_TOPS = "sp_conversation_tops";
	/**
	 * Older format: a JSON array of plain id strings with no sort values.
	 */
	private static final String SP_KEY_TOP = "sp_conversation_top";
	private static final String SP_KEY_TOP_INIT = "sp_conversation_top_init";
	/**
	 * Version at which the automatic pinning has been done; lower stored versions prepare
	 * initTypes.
	 */
	private static final int INIT_VERSION = 3;
	/**
	 * Static, so it is shared by every instance; entries are removed from it as applyTop consumes
	 * them.
	 */
	private static List<Integer> initTypes;
	private List<TopEntry> entries = new ArrayList<>();
	/**
	 * Set only once the current user id and the per-user JSON were read without an exception; top,
	 * save and applyTops load first while it is false.
	 */
	private boolean loaded;

	private ConversationTopManager(Context context) {
		super(context);
		this.loaded = false;
		// The first load runs on a background thread with needSave true, so legacy ids are written
		// in the new format.
		new Thread(new TopLoadRunnable(this)).start();
	}

	public static ConversationTopManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConversationTopManager(context.getApplicationContext());
		}
		return instance;
	}

	public void load() {
		loadTops(false);
	}

	public void loadTops(boolean needSave) {
		String currentUid = null;
		String json = null;
		try {
			currentUid = ApiUrls.currentUserId(context);
			// If reading the user id throws, json stays null, loaded stays false, and the shared
			// key is read next.
			json = (String) PrefsUtils.getValue(context, SP_KEY_TOPS + "_" + currentUid, "");
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(json)) {
			//json不存在时，取旧sp;
			json = (String) PrefsUtils.getValue(context, SP_KEY_TOPS, "");
		}
		if (TextUtils.isEmpty(json)) {
			//之前的置顶关系
			String oldTopIds = (String) PrefsUtils.getValue(context, SP_KEY_TOP, "");
			if (!TextUtils.isEmpty(oldTopIds)) {
				Type type = new TopListTypeToken(this).getType();
				List<String> list = GsonUtil.getGson().fromJson(oldTopIds, type);
				importLegacyTops(list);
				if (needSave) {
					save();
				}
			}
		} else {
			entries = deserialize(json);
		}
		// When currentUid is null the key ends in "null", which is an ordinary key that usually
		// holds nothing.
		int version = (int) PrefsUtils.getValue(context, SP_KEY_TOP_INIT + "_" + currentUid, 0);
		if (version == 0) {
			//查旧版本的初始可能被置顶的消息
			version = (int) PrefsUtils.getValue(context, SP_KEY_TOP_INIT, 0);
			// Copies a version found only under the shared key to the per-user key, so later loads
			// find it there.
			if (version > 0 && !TextUtils.isEmpty(currentUid)) {
				PrefsUtils.putValue(context, SP_KEY_TOP_INIT + "_" + currentUid, version);
			}
		}
		prepareInitTypes(version);
	}

	// 版本较旧时，准备需要初始置顶的会话类型
	private void prepareInitTypes(int version) {
		// For example version 0 gives [23], version 2 gives an empty list, and version 3 or higher
		// leaves initTypes unchanged.
		if (version < INIT_VERSION) {
			initTypes = new ArrayList<>();
			if (version < 2) {
				initTypes.add(23);
			}
		}
	}

	/**
	 * Imported entries keep sort value 0, so each entry pinned later, at max plus one, sorts above
	 * them.
	 */
	private void importLegacyTops(List<String> list) {
		if (list != null && !list.isEmpty()) {
			for (String s : list) {
				if (!TextUtils.isEmpty(s)) {
					TopEntry entry = new TopEntry();
					entry.setId(s);
					entries.add(entry);
				}
			}
		}
	}

	/**
	 * Pinning an id that is already pinned returns 1 and leaves the item and storage unchanged;
	 * otherwise the new sort value is returned.
	 */
	public int top(ConversationInfo item) {
		if (!loaded) {
			load();
		}
		int sortValue;
		String topId = conversationId(item);
		if (containsId(topId)) {
			sortValue = 1;
		} else {
			TopEntry entry = new TopEntry();
			entry.setId(topId);
			// Places the new pin above all others; with values 0 and 2 it gets 3, and the first
			// pin of an empty list gets 1.
			entry.setSortValue(maxSortValue() + 1);
			entries.add(entry);
			item.setTop(entry.getSortValue());
			save();
			sortValue = entry.getSortValue();
		}
		return sortValue;
	}

	private int maxSortValue() {
		int max = 0;
		for (TopEntry entry : entries) {
			max = max < entry.getSortValue() ? entry.getSortValue() : max;
		}
		return max;
	}

	private boolean containsId(String id) {
		for (TopEntry entry : entries) {
			if (TextUtils.equals(id, entry.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the item's value to -1 even when it was not pinned; storage is only rewritten when an
	 * entry was removed.
	 */
	public void untop(ConversationInfo item) {
		item.setTop(-1);
		String tid = conversationId(item);
		TopEntry topItem = findEntry(item);
		if (topItem != null) {
			entries.remove(topItem);
			save();
		}
	}

	/**
	 * Type 21 ids are prefixed so they cannot clash with ids of other types, for example
	 * "type_21_" plus the item id; an item with no id shares the single key "type_" plus its type.
	 */
	public String conversationId(ConversationInfo item) {
		String tid;
		int type = item.getType();
		if (type == 21) {
			tid = "type_" + type + "_" + item.getId();
		} else if (!TextUtils.isEmpty(item.getId())) {
			tid = item.getId();
		} else {
			tid = "type_" + type;
		}
		return tid;
	}

	/**
	 * An empty list serializes to "[]", so an empty pin list is kept as such.
	 */
	private void save() {
		String json = serialize(entries);
		try {
			// When storage was never loaded, load runs first so its version handling happens,
			// while the in-memory entries are kept rather than overwritten.
			if (!loaded) {
				List<TopEntry> pending = entries;
				load();
				entries = pending;
			}
			if (loaded) {
				String currentUid = ApiUrls.currentUserId(context);
				PrefsUtils.putValue(context, SP_KEY_TOPS + "_" + currentUid, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared copy is written even when the per-user write fails, and it is what loadTops
		// falls back to.
		PrefsUtils.putValue(context, SP_KEY_TOPS, json);
	}

	/**
	 * A null list yields null and a non-null list yields a JSON array string.
	 */
	private String serialize(List<TopEntry> topList) {
		String json = null;
		if (topList != null) {
			JsonArray array = new JsonArray();
			for (int i = 0; i < topList.size(); i++) {
				array.add(topList.get(i).toJson());
			}
			json = array.toString();
		}
		return json;
	}

	private List<TopEntry> deserialize(String json) {
		List<TopEntry> entries = null;
		if (!TextUtils.isEmpty(json)) {
			JsonArray array = new JsonParser().parse(json).getAsJsonArray();
			entries = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				TopEntry entry = TopEntry.fromJson(array.get(i).getAsJsonObject());
				// Entries without an id are dropped here, so conversationId lookups never match
				// them.
				if (entry != null && !TextUtils.isEmpty(entry.getId())) {
					entries.add(entry);
				}
			}
		}
		return entries;
	}

	public boolean canTop(ConversationInfo item) {
		String id = conversationId(item);
		// An empty id, the id "0", or type 16, 17 or 8 cannot be pinned.
		if (TextUtils.isEmpty(id) || "0".equals(id) || item.getType() == 16
				|| item.getType() == 17
				|| item.getType() == 8) {
			return false;
		}
		return true;
	}

	public int getTopValue(ConversationInfo item) {
		int top = -1;
		TopEntry entry = findEntry(item);
		if (entry != null) {
			top = entry.getSortValue();
		}
		return top;
	}

	public TopEntry findEntry(ConversationInfo item) {
		String tid = conversationId(item);
		for (TopEntry entry : entries) {
			if (TextUtils.equals(entry.getId(), tid)) {
				return entry;
			}
		}
		return null;
	}

	public void applyTop(ConversationInfo item) {
		if (!canTop(item)) {
			item.setTop(-2);
		} else {
			int top = getTopValue(item);
			if (initTypes != null) {
				for (int i = 0; i < initTypes.size(); i++) {
					int type = initTypes.get(i);
					if (type == item.getType()) {
						// Each listed type is pinned automatically the first time an item of that
						// type is seen, unless it is already pinned, and the type is then removed
						// and the per-user version set to INIT_VERSION.
						top = top > 0 ? top : top(item);
						initTypes.remove(i);
						try {
							// This key uses the user id reported by the Hyphenate client, not the
							// one from ApiUrls used elsewhere in this class.
							final String currentUid = EMClient.getInstance().getCurrentUser();
							PrefsUtils.putValue(context, SP_KEY_TOP_INIT + "_" + currentUid, INIT_VERSION);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			item.setTop(top);
		}
	}

	public void applyTops(List<ConversationInfo> list) {
		if (!loaded) {
			load();
		}
		for (int i = 0; i < list.size(); i++) {
			ConversationInfo info = list.get(i);
			applyTop(info);
		}
	}

	/**
	 * Replaces every pin with the given order, so the first conversation ranks highest: for three
	 * items the values are 2, 1 and 0.
	 */
	public void reorder(List<ConversationInfo> conversations) {
		if (conversations == null || conversations.isEmpty()) {
			return;
		}
		List<TopEntry> newList = new ArrayList<>();
		int max = conversations.size();
		for (int i = 0; i < conversations.size(); i++) {
			ConversationInfo conversation = conversations.get(i);
			String id = conversationId(conversation);
			TopEntry entry = new TopEntry();
			entry.setId(id);
			entry.setSortValue(max - 1 - i);
			newList.add(entry);
		}
		entries = newList;
		save();
	}

	public static class TopEntry {
		private String id;
		private int sortValue;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getSortValue() {
			return sortValue;
		}

		public void setSortValue(int sortValue) {
			this.sortValue = sortValue;
		}

		/**
		 * Equality and hash use only the id, so entries with the same id and different sort values
		 * are equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			TopEntry entry = (TopEntry) o;

			return id != null ? id.equals(entry.id) : entry.id == null;
		}

		@Override
		public int hashCode() {
			return id != null ? id.hashCode() : 0;
		}

		/**
		 * The id and sort value are set explicitly on top of the Gson tree, so both keys are
		 * always present.
		 */
		public JsonObject toJson() {
			JsonObject data = (JsonObject) GsonUtil.getGson().toJsonTree(this);
			data.addProperty("id", id);
			data.addProperty("sortValue", sortValue);
			return data;
		}

		/**
		 * Reads id and optional sortValue by hand; if there is no "id" or reading fails, it falls
		 * back to plain Gson mapping.
		 */
		public static TopEntry fromJson(JsonObject json) {
			JsonElement idElement = json.get("id");
			if (idElement != null) {
				try {
					TopEntry entry = new TopEntry();
					entry.setId(idElement.getAsString());
					JsonElement element = json.get("sortValue");
					if (element != null) {
						entry.setSortValue(element.getAsInt());
					}
					return entry;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return GsonUtil.getGson().fromJson(json, TopEntry.class);
		}
	}
}
