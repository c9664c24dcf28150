/*
 * Starts contact work on a single static executor shared by every instance. Loading local contacts
 * may itself start a sync, and a sync refreshes departments and persons from the server into the
 * two DAOs. Both tasks read the context and DAO fields that the constructor sets.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.dao.DepartmentDao;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.gartetor.task.TaskCallback;

import java.util.concurrent.Executor;

/**
 * 联系人管理器 <br>
 * 处理本地数据库与联网同步
 */
public class ContactManager2 {
	/**
	 * The executor is static, so tasks from all instances queue on the same executor.
	 */
	private static Executor executor = ThreadPools.newBoundedExecutor(1, 1, 3);

    public static final String DEPT_MD5_KEY = "sp_key_dept_md5";

    /**
     * Holds the PersonDao; tasks read and write through this field directly.
     */
    PersonDao groupDao;
    DepartmentDao contactDao;
	Context context;

	public ContactManager2(Context context) {
		this.context = context;
		contactDao = DepartmentDao.getInstance(context);
        groupDao = PersonDao.getInstance(context);
    }

    /**
     * 加载通讯录
     */
    public void loadLocalContacts() {
        new LocalContactsLoadTask(this).executeOnExecutor(executor);
    }

    /**
     * 更新通讯录数据，包括部门和人员列表
     *
     * @param callback
     */
    public void syncContacts(TaskCallback callback) {
        // Runs a normal sync that sends the last stored md5.
        syncContacts(false, callback);
    }

    /**
     * 同步通讯录，forceRefresh 为 true 时不传入上次请求的md5
     *
     * @param forceRefresh
     * @param callback
     */
    public void syncContacts(boolean forceRefresh, TaskCallback callback) {
        new DepartmentsSyncTask(this, callback, forceRefresh).executeOnExecutor(executor);
    }

}
