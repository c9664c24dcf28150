/*
 * Static copy functions that convert between the feed, site, favourite, collection, channel and
 * search record types used by the tasks in this package. Each function returns null for null
 * input; otherwise it builds a fresh target object and copies fields one by one. Some fields are
 * renamed on the way, some source fields fill two target fields, and a few targets get fixed
 * values. The class holds no state, so the functions do not depend on each other or on call order.
 */
package com.elnoren.mobile.rss;

import com.elnoren.mobile.contentcenter.video.VideoChannel;
import com.elnoren.video.document.AudioChannelInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.StringUtils3;

public class RssInfoConverter {
	/**
	 * siteId becomes uuid, siteName becomes channel, cover becomes imgUrl, and cateId goes into
	 * cataName. audioEpisode becomes episode, and order becomes sorder.
	 */
	public static RssChannelInfo collectionsToChannelInfo(RssCollectionsInfo collectionsInfo) {
		if (collectionsInfo == null) {
			return null;
		}
		RssChannelInfo channelInfo = new RssChannelInfo();
		channelInfo.setUuid(collectionsInfo.getSiteId());
		channelInfo.setChannel(collectionsInfo.getSiteName());
		channelInfo.setImgUrl(collectionsInfo.getCover());
		channelInfo.setResourceType(collectionsInfo.getResourceType());
		channelInfo.setCataName(collectionsInfo.getCateId());
		channelInfo.setLogoUrl(collectionsInfo.getLogoUrl());
		channelInfo.setSorder(collectionsInfo.getOrder());
		channelInfo.setEpisode(collectionsInfo.getAudioEpisode());
		channelInfo.setMsg(collectionsInfo.getMsg());
		return channelInfo;
	}

	/**
	 * Only the iph cover is kept as the site cover. Article text, link and reversion are not
	 * copied, so those fields stay at their defaults on the result.
	 */
	public static RssSiteInfo channelItemToSiteInfo(RssChannelItemInfo itemInfo) {
		if (itemInfo == null) {
			return null;
		}
		RssSiteInfo siteInfo = new RssSiteInfo();
		siteInfo.setId(itemInfo.getId());
		siteInfo.setTitle(itemInfo.getTitle());
		siteInfo.setCover(itemInfo.getIphCover());
		siteInfo.setInsertTime(itemInfo.getInsertTime());
		siteInfo.setPubData(itemInfo.getPubDate());
		siteInfo.setAbstracts(itemInfo.getDescription());
		siteInfo.setResourceType(itemInfo.getResourceType());
		siteInfo.setSource(itemInfo.getSource());
		siteInfo.setSourceUrl(itemInfo.getSourceUrl());
		siteInfo.setVersion(itemInfo.getVersion());
		return siteInfo;
	}

	/**
	 * Matches channelItemToSiteInfo but targets NPSiteInfo, and it also carries the link as
	 * articleLink and the reversion value.
	 */
	public static NPSiteInfo channelItemToNpSiteInfo(RssChannelItemInfo itemInfo) {
		if (itemInfo == null) {
			return null;
		}
		NPSiteInfo npSiteInfo = new NPSiteInfo();
		npSiteInfo.setId(itemInfo.getId());
		npSiteInfo.setTitle(itemInfo.getTitle());
		npSiteInfo.setCover(itemInfo.getIphCover());
		npSiteInfo.setInsertTime(itemInfo.getInsertTime());
		npSiteInfo.setPubData(itemInfo.getPubDate());
		npSiteInfo.setResourceType(itemInfo.getResourceType());
		npSiteInfo.setAbstracts(itemInfo.getDescription());
		npSiteInfo.setArticleLink(itemInfo.getLink());
		npSiteInfo.setSource(itemInfo.getSource());
		npSiteInfo.setSourceUrl(itemInfo.getSourceUrl());
		npSiteInfo.setVersion(itemInfo.getVersion());
		npSiteInfo.setReversion(itemInfo.getReVersion());
		return npSiteInfo;
	}

	/**
	 * Unlike the channel-item mapping, this one copies the article body and the link. It does not
	 * copy resource type.
	 */
	public static RssSiteInfo newsDetailToSiteInfo(RssNewsDetailInfo newsInfo) {
		if (newsInfo == null) {
			return null;
		}
		RssSiteInfo siteInfo = new RssSiteInfo();
		siteInfo.setId(newsInfo.getId());
		siteInfo.setTitle(newsInfo.getTitle());
		siteInfo.setCover(newsInfo.getIphCover());
		siteInfo.setInsertTime(newsInfo.getInsertTime());
		siteInfo.setPubData(newsInfo.getPubDate());
		siteInfo.setAbstracts(newsInfo.getDescription());
		siteInfo.setArticle(newsInfo.getArticle());
		siteInfo.setArticleLink(newsInfo.getLink());
		siteInfo.setSource(newsInfo.getSource());
		siteInfo.setSourceUrl(newsInfo.getSourceUrl());
		siteInfo.setVersion(newsInfo.getVersion());
		return siteInfo;
	}

	/**
	 * The site's single cover fills both adrCover and iphCover, and the channel uuid is set to
	 * null. articleLink becomes link, and pubData becomes pubDate.
	 */
	public static RssChannelItemInfo siteInfoToChannelItem(RssSiteInfo siteInfo) {
		if (siteInfo == null) {
			return null;
		}

		RssChannelItemInfo itemInfo = new RssChannelItemInfo();
		itemInfo.setAdrCover(siteInfo.getCover());
		itemInfo.setChnlUuid(null);
		itemInfo.setArticle(siteInfo.getArticle());
		itemInfo.setDescription(siteInfo.getAbstracts());
		itemInfo.setId(siteInfo.getId());
		itemInfo.setInsertTime(siteInfo.getInsertTime());
		itemInfo.setIphCover(siteInfo.getCover());
		itemInfo.setLink(siteInfo.getArticleLink());
		itemInfo.setResourceType(siteInfo.getResourceType());
		itemInfo.setPubDate(siteInfo.getPubData());
		itemInfo.setTitle(siteInfo.getTitle());
		itemInfo.setSource(siteInfo.getSource());
		itemInfo.setSourceUrl(siteInfo.getSourceUrl());
		itemInfo.setReVersion(siteInfo.getReversion());
		itemInfo.setVersion(siteInfo.getVersion());

		return itemInfo;
	}

	/**
	 * Uses the same cover duplication as siteInfoToChannelItem, but resource type and reversion
	 * are not copied.
	 */
	public static RssNewsDetailInfo siteInfoToNewsDetail(RssSiteInfo siteInfo) {
		if (siteInfo == null) {
			return null;
		}

		RssNewsDetailInfo newsDetailInfo = new RssNewsDetailInfo();
		newsDetailInfo.setAdrCover(siteInfo.getCover());
		newsDetailInfo.setChnlUuid(null);
		newsDetailInfo.setDescription(siteInfo.getAbstracts());
		newsDetailInfo.setId(siteInfo.getId());
		newsDetailInfo.setInsertTime(siteInfo.getInsertTime());
		newsDetailInfo.setIphCover(siteInfo.getCover());
		newsDetailInfo.setLink(siteInfo.getArticleLink());
		newsDetailInfo.setPubDate(siteInfo.getPubData());
		newsDetailInfo.setTitle(siteInfo.getTitle());
		newsDetailInfo.setArticle(siteInfo.getArticle());
		newsDetailInfo.setSource(siteInfo.getSource());
		newsDetailInfo.setSourceUrl(siteInfo.getSourceUrl());
		newsDetailInfo.setVersion(siteInfo.getVersion());

		return newsDetailInfo;
	}

	/**
	 * newsId becomes id, and the favourite's detailUrl becomes the link. Both cover fields take
	 * the single favourite cover.
	 */
	public static RssNewsDetailInfo favoriteToNewsDetail(RssFavoriteInfo favoriteInfo) {
		if (favoriteInfo == null) {
			return null;
		}

		RssNewsDetailInfo newsDetailInfo = new RssNewsDetailInfo();
		newsDetailInfo.setAdrCover(favoriteInfo.getCover());
		newsDetailInfo.setChnlUuid(null);
		newsDetailInfo.setDescription(favoriteInfo.getAbstracts());
		newsDetailInfo.setId(favoriteInfo.getNewsId());
		newsDetailInfo.setInsertTime(favoriteInfo.getInsertTime());
		newsDetailInfo.setIphCover(favoriteInfo.getCover());
		newsDetailInfo.setLink(favoriteInfo.getDetailUrl());
		newsDetailInfo.setPubDate(favoriteInfo.getPubData());
		newsDetailInfo.setTitle(favoriteInfo.getTitle());
		newsDetailInfo.setArticle(favoriteInfo.getArticle());
		newsDetailInfo.setSource(favoriteInfo.getSource());
		newsDetailInfo.setSourceUrl(favoriteInfo.getSourceUrl());
		newsDetailInfo.setVersion(favoriteInfo.getVersion());

		return newsDetailInfo;
	}

	/**
	 * The link is set to null, and the detail URL goes into deatilUrl instead. Catalogue id,
	 * channel uuid, author and isbn are carried over, so this mapping keeps more fields than
	 * favoriteToNewsDetail.
	 */
	public static RssChannelItemInfo favoriteToChannelItem(RssFavoriteInfo favoriteInfo) {
		if (favoriteInfo == null) {
			return null;
		}

		RssChannelItemInfo itemInfo = new RssChannelItemInfo();
		itemInfo.setAdrCover(favoriteInfo.getCover());
		itemInfo.setCataId(favoriteInfo.getCataId());
		itemInfo.setChnlUuid(favoriteInfo.getChnlUuid());
		itemInfo.setDescription(favoriteInfo.getAbstracts());
		itemInfo.setId(favoriteInfo.getNewsId());
		itemInfo.setInsertTime(favoriteInfo.getInsertTime());
		itemInfo.setIphCover(favoriteInfo.getCover());
		itemInfo.setLink(null);
		itemInfo.setPubDate(favoriteInfo.getPubData());
		itemInfo.setResourceType(favoriteInfo.getResourceType());
		itemInfo.setTitle(favoriteInfo.getTitle());
		itemInfo.setArticle(favoriteInfo.getArticle());
		itemInfo.setAuthor(favoriteInfo.getAuthor());
		itemInfo.setIsbn(favoriteInfo.getIsbn());
		itemInfo.setDeatilUrl(favoriteInfo.getDetailUrl());
		itemInfo.setSource(favoriteInfo.getSource());
		itemInfo.setSourceUrl(favoriteInfo.getSourceUrl());
		itemInfo.setVersion(favoriteInfo.getVersion());

		return itemInfo;
	}

	/**
	 * id becomes dxid, and author fills both author and kname. pubDate is placed in year, and
	 * adrCover fills both coverUrl and imgLink.
	 */
	public static SearchResultInfo channelItemToSearchResult(RssChannelItemInfo itemInfo) {
		if (itemInfo == null) {
			return null;
		}

		SearchResultInfo searchResultInfo = new SearchResultInfo();
		searchResultInfo.setDxid(itemInfo.getId());
		searchResultInfo.setTitle(itemInfo.getTitle());
		searchResultInfo.setAuthor(itemInfo.getAuthor());
		searchResultInfo.setKname(itemInfo.getAuthor());
		searchResultInfo.setIsbn(itemInfo.getIsbn());
		searchResultInfo.setYear(itemInfo.getPubDate());
		searchResultInfo.setDetailUrl(itemInfo.getDeatilUrl());
		searchResultInfo.setIntroduce(itemInfo.getDescription());
		searchResultInfo.setCoverUrl(itemInfo.getAdrCover());
		searchResultInfo.setImgLink(itemInfo.getAdrCover());

		return searchResultInfo;
	}

	/**
	 * adrCover becomes cover and id becomes newsId. The link is not copied, so a favourite made
	 * from a detail and converted back with favoriteToNewsDetail has no link.
	 */
	public static RssFavoriteInfo newsDetailToFavorite(RssNewsDetailInfo newsDetailInfo) {
		if (newsDetailInfo == null) {
			return null;
		}

		RssFavoriteInfo favoriteInfo = new RssFavoriteInfo();
		favoriteInfo.setAbstracts(newsDetailInfo.getDescription());
		favoriteInfo.setArticle(newsDetailInfo.getArticle());
		favoriteInfo.setCover(newsDetailInfo.getAdrCover());
		favoriteInfo.setInsertTime(newsDetailInfo.getInsertTime());
		favoriteInfo.setNewsId(newsDetailInfo.getId());
		favoriteInfo.setPubData(newsDetailInfo.getPubDate());
		favoriteInfo.setTitle(newsDetailInfo.getTitle());
		favoriteInfo.setResourceType(newsDetailInfo.getResourceType());
		favoriteInfo.setSource(newsDetailInfo.getSource());
		favoriteInfo.setSourceUrl(newsDetailInfo.getSourceUrl());
		favoriteInfo.setChnlUuid(newsDetailInfo.getChnlUuid());
		favoriteInfo.setCataId(newsDetailInfo.getCataId());
		favoriteInfo.setVersion(newsDetailInfo.getVersion());

		return favoriteInfo;
	}

	public static RssCollectionsInfo cloudSubscriptionToCollections(RssCloudSubscriptionInfo subscriptionInfo) {
		if (subscriptionInfo == null) {
			return null;
		}

		RssCollectionsInfo collectionsInfo = new RssCollectionsInfo();
		// The logo starts as linkUrl. For scribe type 5 the cover replaces the logo and the cover
		// field stays unset; for any other type the cover is set and the logo stays linkUrl.
		collectionsInfo.setLogoUrl(subscriptionInfo.getLinkUrl());
		if (subscriptionInfo.getScribeType() == 5) {
			collectionsInfo.setLogoUrl(subscriptionInfo.getCover());
		} else {
			collectionsInfo.setCover(subscriptionInfo.getCover());
		}
		// Last update, order and offline flag are given fixed zero values rather than copied.
		collectionsInfo.setLastUpdate(0L);
		collectionsInfo.setOrder(0);
		collectionsInfo.setReadOffline(0);
		collectionsInfo.setResourceType(subscriptionInfo.getScribeType());
		// The site id is uuid when uuid is non-blank, otherwise dxid when dxid is non-blank. When
		// both are blank it stays unset. For example, uuid " " with dxid "abc" gives "abc".
		if (StringUtils3.isBlank(subscriptionInfo.getUuid())) {
			if (!StringUtils3.isBlank(subscriptionInfo.getDxid())) {
				collectionsInfo.setSiteId(subscriptionInfo.getDxid());
			}
		} else {
			collectionsInfo.setSiteId(subscriptionInfo.getUuid());
		}
		collectionsInfo.setSiteName(subscriptionInfo.getName());
		collectionsInfo.setAudioEpisode(subscriptionInfo.getItemCount());
		return collectionsInfo;
	}

	public static RssChannelInfo npChannelToChannelInfo(NPChannelInfo npInfo) {
		if (npInfo == null) {
			return null;
		}

		RssChannelInfo channelInfo = new RssChannelInfo();
		// Every newspaper channel gets this fixed category name and resource type 2. dxid becomes
		// uuid, and npName becomes channel.
		channelInfo.setCataName("报纸");
		channelInfo.setChannel(npInfo.getNpName());
		channelInfo.setUuid(npInfo.getDxid());
		channelInfo.setImgUrl(npInfo.getCover());
		channelInfo.setSorder(npInfo.getSorder());
		channelInfo.setResourceType(2);
		channelInfo.setJsonStr(npInfo.getJsonStr());

		return channelInfo;
	}

	public static RssChannelInfo videoChannelToChannelInfo(VideoChannel videoInfo) {
		if (videoInfo == null) {
			return null;
		}

		RssChannelInfo channelInfo = new RssChannelInfo();
		channelInfo.setCataName(videoInfo.getCataName());
		channelInfo.setChannel(videoInfo.getName());
		channelInfo.setImgUrl(videoInfo.getImgUrl());
		channelInfo.setUuid(videoInfo.getUuid());
		// Video channels get resource type 3, and the owner is stored in videoOwner.
		channelInfo.setResourceType(3);
		channelInfo.setVideoOwner(videoInfo.getOwner());
		channelInfo.setJsonStr(videoInfo.getJsonStr());

		return channelInfo;
	}

	public static RssChannelInfo audioChannelToChannelInfo(AudioChannelInfo audioInfo) {
		if (audioInfo == null) {
			return null;
		}

		RssChannelInfo channelInfo = new RssChannelInfo();
		channelInfo.setCataName(audioInfo.getCataid());
		channelInfo.setChannel(audioInfo.getName());
		channelInfo.setUuid(audioInfo.getDxid());
		// Audio channels get resource type 4. cataid fills cataName, author goes into videoOwner,
		// and item count becomes episode; no image URL is set.
		channelInfo.setResourceType(4);
		channelInfo.setVideoOwner(audioInfo.getAuthor());
		channelInfo.setEpisode(audioInfo.getItemCount());
		channelInfo.setJsonStr(audioInfo.getJsonStr());

		return channelInfo;
	}
}
