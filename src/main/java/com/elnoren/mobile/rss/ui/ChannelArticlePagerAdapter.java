/*
 * Supplies the pages of an article pager, building one fragment per channel item from the shared
 * items list. getItem picks the fragment by the item's resource type. Types 11 and 12 open book
 * and journal detail fragments from a converted SearchResultInfo, and 101 and 102 open a web
 * viewer on the item's detail URL. Every other type becomes an RSS article fragment chosen by
 * display mode, item version and network state. setChnlUuid, setCataId and setDisplayMode should
 * be called before pages are built, since getItem reads them, and setPrimaryItem tracks the page
 * in front and refreshes it when it changes.
 */
package com.elnoren.mobile.rss.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssInfoConverter;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerWithBarFragment;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ChannelArticlePagerAdapter extends FragmentStatePagerAdapter {

    public static final int MODE_ARTICLE = 0;
    public static final int MODE_WEB = 1;

    private static final String TAG = ChannelArticlePagerAdapter.class.getSimpleName();
    private Context context;

    private ArrayList<RssChannelItemInfo> items;
    private String cataId;


    /**
     * Last fragment passed to setPrimaryItem; compared by identity to detect a page change and
     * returned by getCurrentFragment.
     */
    private Fragment currentFragment;
    /**
     * Defaults to 0, which equals MODE_ARTICLE, until setDisplayMode is called.
     */
    private int displayMode;
    private String chnlUuid = "";

    public ChannelArticlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself, not a copy, so clearItems, addItem and addItems change that
     * same list.
     */
    public ChannelArticlePagerAdapter(FragmentManager fm, ArrayList<RssChannelItemInfo> items, Context context) {
        super(fm);
        this.items = items;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        RssChannelItemInfo item = items.get(position);
        Fragment fragment;
        // Type 11 hands the book detail fragment the converted search result plus the item's id
        // and article text, with from-code 3.
        if (item.getResourceType() == 11) {
            Bundle args = new Bundle();
            SearchResultInfo info = RssInfoConverter.channelItemToSearchResult(item);
            args.putInt(BookDetailActivity.EXTRA_FROM, 3);
            args.putParcelable(BookDetailActivity.EXTRA_SEARCH_RESULT_INFO, info);
            args.putString(BookDetailActivity.EXTRA_ID, item.getId());
            args.putString(BookDetailActivity.EXTRA_ARTICLE, item.getArticle());
            fragment = BookDetailActivity.BookDetailFragment.newInstance(args);
        } else if (item.getResourceType() == 12) {
            // Type 12 uses a plain JournalDetailFragment whose arguments carry the converted
            // result and an isFromFavorite flag set to true.
            fragment = new JournalDetailActivity.JournalDetailFragment();
            SearchResultInfo info = RssInfoConverter.channelItemToSearchResult(item);
            Bundle args = new Bundle();
            args.putParcelable("searchResultInfo", info);
            args.putBoolean("isFromFavorite", true);
            fragment.setArguments(args);
        } else if (item.getResourceType() == 101) {
            WebViewerParams params = new WebViewerParams();
            params.setTitle(item.getTitle());
            params.setUrl(item.getDeatilUrl());
            params.setUseClientTool(0);
            params.setHomeAction(AppConfig.serverHost);
            params.setHomeBroadcastAction(AppConfig.apiKey);
            fragment = WebAppViewerWithBarFragment.newInstance(params);
        } else if (item.getResourceType() == 102) {
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(0);
            params.setTitle(item.getTitle());
            params.setUrl(item.getDeatilUrl());
            params.setUseClientTool(0);
            params.setHomeAction(AppConfig.serverHost);
            fragment = WebAppViewerWithBarFragment.newInstance(params);
        } else {
            // In MODE_WEB, version 0 items use RssArticleFragment with this adapter's chnlUuid,
            // while other versions use NewRssArticleFragment with the item's own chnlUuid and
            // cataId.
            if (displayMode == MODE_WEB) {
                if(item.getVersion()==0) {
                    fragment = RssArticleFragment.newInstance(chnlUuid, position, item);
                }else{
                    fragment = NewRssArticleFragment.newInstance(item.getChnlUuid(), position, item,item.getCataId());
                }
            } else {
                // In MODE_ARTICLE the older fragment is used only when all three hold: version 0,
                // a stored article, and no network. A version-0 item with an article while online
                // still gets NewRssArticleFragment with the adapter's chnlUuid and cataId.
                if (item.getVersion() == 0 && item.getArticle()!=null && !HttpUtils2.isNetworkConnected(context)) {
                   fragment = RssArticleFragment.newInstance(chnlUuid, position, item);
                } else {
                    fragment = NewRssArticleFragment.newInstance(chnlUuid, position, item,cataId);
                }
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * None of the item mutators call notifyDataSetChanged; the caller must do so before the pager
     * picks up the change.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void addItem(RssChannelItemInfo item) {
        this.items.add(item);
    }

    public void addItems(List<RssChannelItemInfo> items) {
        this.items.addAll(items);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // The identity check limits the refresh work to moments when a different fragment becomes
        // primary, since the pager may report the same one again.
        if (currentFragment != fragment) {
            Logger2.log(TAG, "setPrimaryItem:" + position);
            currentFragment = fragment;
            // RssArticleFragment reloads its content and NewRssArticleFragment reapplies font
            // settings and subscription status; other fragment types get no refresh.
            if (currentFragment instanceof RssArticleFragment)
                ((RssArticleFragment)currentFragment).refreshContent();
            else if (currentFragment instanceof NewRssArticleFragment){
                ((NewRssArticleFragment)currentFragment).reloadFontSetting();
                ((NewRssArticleFragment)currentFragment).updateSubscriptionStatus();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setChnlUuid(String chnlUuid) {
        this.chnlUuid = chnlUuid;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void setCataId(String cataId){
        this.cataId = cataId;
    }

}
