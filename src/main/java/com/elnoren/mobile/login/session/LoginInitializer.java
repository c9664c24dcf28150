/*
 * Resets per-user app state. initApp logs out of chat on the calling thread, then clears local
 * tables, in-memory managers and several preference keys on a new background thread through
 * InitTask.
 */
package com.elnoren.mobile.login.session;

import android.content.Context;

import com.elnoren.mobile.chat.db.ConversationFolderDao;
import com.elnoren.mobile.chat.db.ConversationItemDao;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.dao.DepartmentDao;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.dao.PersonGroupDao;
import com.elnoren.mobile.contacts.dao.PersonInGroupDao;
import com.elnoren.mobile.note.db.DynamicCacheDao;
import com.elnoren.mobile.note.ui.DynamicListFragment;
import com.elnoren.mobile.util.PrefsUtils;

public class LoginInitializer {
	public static void initApp(Context context) {
		// The application context is passed on so the background thread doesn't hold the caller,
		// such as an Activity, after it finishes.
		Context appContext = context.getApplicationContext();
		// Logout runs synchronously before the thread starts. The clearing is not awaited, so
		// initApp returns while deletion may still be running.
		ChatManager.getInstance(appContext).logout();
		Thread thread = new Thread(new InitTask(appContext));
		thread.start();
	}

	public static void clearCaches(Context ct) {
        DepartmentDao.getInstance(ct).deleteAll();
        PersonDao.getInstance(ct).clearAll();
        // Conversation folders and items keep their system entries, while the other tables are
        // emptied entirely.
        ConversationFolderDao.getInstance(ct).clearAllExceptSystem();
        ConversationItemDao.getInstance(ct).clearAllExceptSystem();
        //群组
        PersonGroupDao.getInstance(ct).deleteAll();
        PersonInGroupDao.getInstance(ct).deleteAll();

        DynamicCacheDao.getInstance(ct).clearAll();
        ConversationFolderManager.clearCache();
        ClazzListManager.getInstance(ct).reset();
        MessageSpeciesManager.clearCache();
        ContactManager.reset();
        PrefsUtils.remove(ct, "sp_new_dynamic_type");
        PrefsUtils.remove(ct, "sp_new_dynamic_note_book");
        PrefsUtils.remove(ct, DynamicListFragment.NOTE_CHECK_POS_KEY);
        PrefsUtils.remove(ct, DynamicListFragment.FRIEND_GROUP_KEY);
        PrefsUtils.remove(ct, DynamicListFragment.FRIEND_GROUP_NAME_KEY);
        PrefsUtils.remove(ct, "sp_no_money");
    }

}
