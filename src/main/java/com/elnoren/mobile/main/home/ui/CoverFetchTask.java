/*
 * Completion handler for the channel fetch started by RssAdapter.loadCover. It takes the cover
 * address from the result's category and stores it on the channel. When the address has changed,
 * it also stores it in the current user's subscription record. It then asks the adapter to
 * download the image.
 */
package com.elnoren.mobile.main.home.ui;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.RssTextHolder;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.StringUtils3;

class CoverFetchTask extends AsyncTaskBase
{
	final RssAdapter adapter;
	final RssChannelInfo channel;
	CoverFetchTask(RssAdapter adapter, RssChannelInfo channel) {
		this.adapter = adapter;
		this.channel = channel;
	}
	
	@Override
	public void onPostExecute(Object result) {
		// Results that are not an RssTextHolder are ignored.
		if (result instanceof RssTextHolder) {
			final RssTextHolder holder = (RssTextHolder) result;
			if (holder != null) {
				//如果封面地址没有变化，则不更新数据库
				if (!StringUtils3.isEqual(channel.getImgUrl(), holder.getCategory())) {
					channel.setImgUrl(holder.getCategory());
					SubscriptionDao dao = SubscriptionDao.getInstance(adapter.context);
					UserInfo user = SessionManager.getInstance(adapter.context).getCurrentUser();
					// The subscription row is found by the channel uuid plus the signed-in user's
					// unit id and user id.
					RssCollectionsInfo rssCollectionsInfo = dao.getSubscription(channel.getUuid(), user.getUnitId(), user.getId());
					rssCollectionsInfo.setCover(holder.getCategory());
					dao.updateCover(rssCollectionsInfo);
				}
				// The download runs even when the address is unchanged.
				adapter.loadImage(holder.getCategory());
			}
		}
	}
}
