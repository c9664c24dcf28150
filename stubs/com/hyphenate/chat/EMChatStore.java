// Part of the stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: its SQLite
// store. Each user's conversations and messages are kept under that user's name; groups, the
// queue of messages waiting for their receiver ("mailbox", the in-process server) and blacklists
// are kept for all users of this device.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class EMChatStore extends SQLiteOpenHelper {

    static final String KIND_MESSAGE = "message";
    static final String KIND_READ_ACK = "read_ack";

    EMChatStore(Context context) {
        super(context, "hyphenate_chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (owner TEXT, msg_id TEXT, conversation_id TEXT, time INTEGER,"
                + " data TEXT, PRIMARY KEY (owner, msg_id))");
        db.execSQL("CREATE TABLE conversation (owner TEXT, id TEXT, type TEXT, ext TEXT,"
                + " PRIMARY KEY (owner, id))");
        db.execSQL("CREATE TABLE chat_group (id TEXT PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE mailbox (seq INTEGER PRIMARY KEY AUTOINCREMENT, recipient TEXT,"
                + " kind TEXT, data TEXT)");
        db.execSQL("CREATE TABLE blacklist (owner TEXT, user TEXT, PRIMARY KEY (owner, user))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void saveMessage(String owner, String conversationId, EMMessage message) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("msg_id", message.getMsgId());
        values.put("conversation_id", conversationId);
        values.put("time", message.getMsgTime());
        values.put("data", message.toJson().toString());
        getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteMessage(String owner, String msgId) {
        getWritableDatabase().delete("message", "owner = ? AND msg_id = ?", new String[]{owner, msgId});
    }

    synchronized void saveConversation(String owner, String id, EMConversation.EMConversationType type, String ext) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("id", id);
        values.put("type", type.name());
        values.put("ext", ext);
        getWritableDatabase().insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteConversation(String owner, String id, boolean withMessages) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("conversation", "owner = ? AND id = ?", new String[]{owner, id});
        if (withMessages) {
            db.delete("message", "owner = ? AND conversation_id = ?", new String[]{owner, id});
        }
    }

    synchronized List<EMConversation> loadConversations(String owner) {
        List<EMConversation> conversations = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query("conversation", new String[]{"id", "type", "ext"}, "owner = ?",
                new String[]{owner}, null, null, null)) {
            while (c.moveToNext()) {
                EMConversation conversation = new EMConversation(this, owner, c.getString(0),
                        EMConversation.EMConversationType.valueOf(c.getString(1)));
                conversation.loadedExtField(c.getString(2));
                conversations.add(conversation);
            }
        }
        for (EMConversation conversation : conversations) {
            try (Cursor c = db.query("message", new String[]{"data"}, "owner = ? AND conversation_id = ?",
                    new String[]{owner, conversation.conversationId()}, null, null, "time")) {
                while (c.moveToNext()) {
                    conversation.loaded(EMMessage.fromJson(json(c.getString(0))));
                }
            }
        }
        return conversations;
    }

    synchronized void saveGroup(EMGroup group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getGroupId());
        values.put("data", group.toJson().toString());
        getWritableDatabase().insertWithOnConflict("chat_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteGroup(String id) {
        getWritableDatabase().delete("chat_group", "id = ?", new String[]{id});
    }

    synchronized EMGroup loadGroup(String id) {
        try (Cursor c = getReadableDatabase().query("chat_group", new String[]{"data"}, "id = ?",
                new String[]{id}, null, null, null)) {
            return c.moveToNext() ? EMGroup.fromJson(json(c.getString(0))) : null;
        }
    }

    synchronized List<EMGroup> loadGroups() {
        List<EMGroup> groups = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("chat_group", new String[]{"data"}, null, null,
                null, null, "id")) {
            while (c.moveToNext()) {
                groups.add(EMGroup.fromJson(json(c.getString(0))));
            }
        }
        return groups;
    }

    synchronized void post(String recipient, String kind, JSONObject data) {
        ContentValues values = new ContentValues();
        values.put("recipient", recipient);
        values.put("kind", kind);
        values.put("data", data.toString());
        getWritableDatabase().insert("mailbox", null, values);
    }

    /** Takes everything queued for the recipient, oldest first: pairs of kind and data. */
    synchronized List<String[]> take(String recipient) {
        List<String[]> items = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor c = db.query("mailbox", new String[]{"kind", "data"}, "recipient = ?",
                new String[]{recipient}, null, null, "seq")) {
            while (c.moveToNext()) {
                items.add(new String[]{c.getString(0), c.getString(1)});
            }
        }
        db.delete("mailbox", "recipient = ?", new String[]{recipient});
        return items;
    }

    synchronized void setBlocked(String owner, String user, boolean blocked) {
        if (blocked) {
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("user", user);
            getWritableDatabase().insertWithOnConflict("blacklist", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            getWritableDatabase().delete("blacklist", "owner = ? AND user = ?", new String[]{owner, user});
        }
    }

    synchronized boolean isBlocked(String owner, String user) {
        try (Cursor c = getReadableDatabase().query("blacklist", new String[]{"user"}, "owner = ? AND user = ?",
                new String[]{owner, user}, null, null, null)) {
            return c.moveToNext();
        }
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
