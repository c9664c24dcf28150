/*
 * Handles actions raised by ResourceAdapter rows for the fragment. A click switches edit mode and
 * a long click opens a related page in the web viewer. Collect opens TestResourceActivity, and the
 * recommend bar either pages or reopens the topic market. Two lookups supply counts from lists the
 * fragment loaded earlier, while share and tag clicks go straight to the fragment.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.gartetor.util.StringUtils3;

class ResourceActionListener implements ResourceAdapter.ResourceActionListener {
    final ResourceFragment fragment;

    ResourceActionListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceClick(Resource resource) {
        // A Topsign of 1 maps to edit mode 1; any other value maps to 0.
        int edit = 0;
        if (resource.getTopsign() == 1) {
            edit = 1;
        }
        fragment.openEditMode(edit);
    }

    @Override
    public void onResourceLongClick(Resource resource) {
        // Only a resource with a non-empty key goes on; one without a key ignores the long click.
        boolean isFolder = !StringUtils3.isEmpty(resource.getKey());
        if (isFolder) {
            String resId = resource.getKey();
            String name = "";
            if (resource.getContents() instanceof AppInfo) {
                AppInfo info = (AppInfo) resource.getContents();
                // For an AppInfo with this cataid, the first five characters of the key are cut
                // off, so key "abcde42" becomes "42". The key must then have at least five
                // characters.
                if (StringUtils3.isEqual(info.getCataId(), "100000001") && info.getCataId().length() > 5) {
                    resId = resId.substring(5);
                }
                // The name becomes the page title. For RssChannelInfo the channel is used instead;
                // other content types leave it empty, so no title is set.
                name = info.getName();
            } else if (resource.getContents() instanceof RssChannelInfo) {
                RssChannelInfo rssChannelInfo = (RssChannelInfo) resource.getContents();
                name = rssChannelInfo.getChannel();
            }
            // The page address takes the possibly shortened key and the resource's cataid.
            String url = String.format("http://circle.example/circlemarket/relative?resourceId=%s&cataid=%s", resId, resource.getCataid());
            Intent intent = new Intent(fragment.getContext(), WebAppCommonViewer.class);
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            params.setUrl(url);
            if (!StringUtils3.isEmpty(name)) {
                params.setTitle(name);
            }
            intent.putExtra("webViewerParams", params);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onCollectClick(Resource resource) {
        Intent intent = new Intent(fragment.getContext(), TestResourceActivity.class);
        Bundle bundle = new Bundle();
        // The key is passed under "folderKey", the same argument name SwipeItemClickListener uses
        // when it creates a nested ResourceFragment.
        bundle.putString("folderKey", resource.getKey());
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    @Override
    public void onRecommendBarMoreClick() {
        // Tab 1 calls loadNextPage(false) and every other tab calls loadNextPage(true). The
        // adapter is then told the whole data set changed.
        if (fragment.adapter.getTabIndex() == 1) {
            fragment.loadNextPage(false);
        } else {
            fragment.loadNextPage(true);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendBarRefresh() {
        fragment.openTopicMarket();
    }

    @Override
    public int getCollectionCount(Resource resource) {
        // Linear search: the first recommendation whose Mooc_courseId equals the resource key
        // supplies its subscriber count. No match, or an empty recommendList, gives 0.
        for (RecommendSubscripData data : fragment.recommendList) {
            if (StringUtils3.isEqual(resource.getKey(), data.getMooc_courseId())) {
                return data.getSubCount();
            }
        }
        return 0;
    }

    @Override
    public int getTalentCount(TalentData data) {
        // The same search against subscribeList, matching by puid; no match gives 0.
        for (SubscribePublicCnt cnt : fragment.subscribeList) {
            if (StringUtils3.isEqual(data.getPuid(), cnt.getPuid())) {
                return cnt.getCnt();
            }
        }
        return 0;
    }

    @Override
    public void onShareClick(Resource resource) {
        fragment.shareResource(resource);
    }

    @Override
    public void onTagClick(Resource resource) {
        // A tag click removes the resource from the collection.
        fragment.removeFromCollection(resource);
    }
}
