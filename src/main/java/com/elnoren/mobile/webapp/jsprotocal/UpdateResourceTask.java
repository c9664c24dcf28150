/*
 * Runs off the main thread to save an updated resource and keep its log entry in step. It writes
 * the content through ResourceDao, then looks up the user's log for the same catalogue id and key.
 * If a log exists, it rewrites the log's stored JSON from a fresh read of the resource, and
 * finally it posts RefreshResourceTask on the protocol's handler.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;

class UpdateResourceTask implements Runnable {
	final  UpdateResourceProtocol protocol;
	final Context context;
	final Resource resource;
	final UserInfo userInfo;
	
	UpdateResourceTask(UpdateResourceProtocol protocol,Context activity,Resource resource,UserInfo userInfo) {
		super();
		this.protocol = protocol;
		this.context = activity;
		this.resource = resource;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		ResourceDao.getInstance(context).updateContent(resource);
		ResourceLog log = ResourceLogDao.getInstance(context)
				.findByKey(userInfo.getId(), resource.getCataid(), resource.getKey());
		if (log != null) {
			// 日志中保存的资源信息也要重新编辑下
			Resource _tmp = ResourceDao.getInstance(context)
					.findResource(userInfo.getId(),resource.getCataid(), resource.getKey());
			log.setResourceJson(JsonParser.getInstance().toJson(_tmp));
			ResourceLogDao.getInstance(context).update(log);
		}
		// The refresh is posted even when no log entry exists.
		protocol.handler.post(new RefreshResourceTask(this));
	}

}
