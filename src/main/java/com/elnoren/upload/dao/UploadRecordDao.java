/*
 * Process-wide wrapper over the cloud database's UploadDao that lists, saves and deletes upload
 * records, passing each call and its result straight through.
 */
package com.elnoren.upload.dao;

import android.content.Context;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.cloud.db.UploadDao;

import java.util.List;

/**
 * The records of uploads to the library, kept in the upload table of the cloud database.
 */
public class UploadRecordDao {

	private static UploadRecordDao instance;
	private final UploadDao dao;

	private UploadRecordDao(Context context) {
		dao = UploadDao.getInstance(context);
	}

	/**
	 * synchronized so that concurrent first calls create only one instance. The instance keeps the
	 * application context, and later calls ignore their context argument.
	 */
	public static synchronized UploadRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new UploadRecordDao(context.getApplicationContext());
		}
		return instance;
	}

	public List<UploadFileInfo> getUploadsByType(int type) {
		return dao.getUploadsByType(type);
	}

	public boolean insertOrUpdate(UploadFileInfo info) {
		return dao.saveUpload(info);
	}

	public boolean removeUpload(String upid) {
		return dao.deleteUpload(upid);
	}
}
