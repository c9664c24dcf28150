/*
 * Web viewer fragment with a bottom bar for share, favourite, back and home. Each navigation
 * update calls setupBottomBar, which binds the bar's views on its first successful call, reads the
 * favourite state for the current URL and slides the bar in. isFavorite and the favourite icon
 * mirror the store and change together in updateFavoriteState. Favourite entries are keyed by the
 * absolute hash of the viewer URL, computed the same way in setupBottomBar and buildFavoriteInfo.
 */
package com.elnoren.mobile.webapp.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ShareClient;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.RssFavoriteStore;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

public class WebAppViewerWithBarFragment extends WebAppViewerFragment
    implements android.view.View.OnClickListener
{

    protected static final String TAG = WebAppViewerWithBarFragment.class.getSimpleName();
    /**
     * Set during the first binding in setupBottomBar, the same place the favourite listener is
     * attached, so it is non-null before any favourite click.
     */
    protected RssFavoriteStore favoriteStore;
    /**
     * Tells a favourite click whether to remove or to add the current URL.
     */
    protected boolean isFavorite;
    protected View bottomBar;
    protected ImageView textSizeView;
    protected ImageView shareView;
    protected ImageView favouriteView;
    protected ImageView backView;
    protected ImageView homeView;

    public WebAppViewerWithBarFragment()
    {
    }

    @Override
    protected int getLayoutResId()
    {
        return com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_web_app_viewer_with_bar;
    }

    public static WebAppViewerWithBarFragment newInstance(WebViewerParams params)
    {
        WebAppViewerWithBarFragment fragment = new WebAppViewerWithBarFragment();
        putParams(fragment, params);
        return fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The text size button is bound, but a click on it does nothing.
        if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.ivTextSize)
            return;
        if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.ivShare){
            // Sharing uses a fresh parameter object that copies only URL and title, with load type
            // 0 and empty content, so no other viewer settings are passed on.
            WebViewerParams params = new WebViewerParams();
            params.setUrl(viewerParams.getUrl());
            params.setLoadType(0);
            params.setContent("");
            params.setTitle(viewerParams.getTitle());
            (new ShareClient(getActivity(), webClient)).share(params);
        }else if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.ivFavourites){
            // Removing needs no URL check, but adding needs a non-empty URL and otherwise shows a
            // toast.
            if(isFavorite){
                favoriteStore.removeFavorite(buildFavoriteInfo());
                updateFavoriteState(false);
            }else if(!StringUtils2.isEmpty(viewerParams.getUrl())){
                favoriteStore.addFavorite(buildFavoriteInfo());
                updateFavoriteState(true);
            } else {
                ToastUtils.showToast(getActivity(), (new StringBuilder()).append("\u5185\u5bb9\u4e3a\u7a7a\uff0c\u6682\u4e0d\u652f\u6301\u6536\u85cf").toString());
            }
        }
    }

    @Override
    public void updateNavigation(WebView view, String url)
    {
        super.updateNavigation(view, url);
        setupBottomBar();
    }

    protected void setupBottomBar()
    {
        // A null, empty or whitespace-only URL, or a missing root view, leaves the bar hidden; the
        // check runs again on the next navigation.
        if(viewerParams.getUrl() == null || viewerParams.getUrl().trim().equals("") || rootView == null)
            return;
        // The views are looked up and the favourite state read only once; if the bar view is
        // absent, bottomBar stays null and a later call tries again.
        if(bottomBar == null)
        {
            bottomBar = rootView.findViewById(com.elnoren.video.R.id.bottom_bar);
            if(bottomBar == null)
                return;
            textSizeView = (ImageView)bottomBar.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivTextSize);
            textSizeView.setOnClickListener(this);
            shareView = (ImageView)bottomBar.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivShare);
            shareView.setOnClickListener(this);
            favouriteView = (ImageView)bottomBar.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivFavourites);
            favouriteView.setOnClickListener(this);
            backView = (ImageView)bottomBar.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivBarBack);
            homeView = (ImageView)bottomBar.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivBarHome);
            // For example, the URL "ab" has hashCode 97*31+98 = 3105, so the id is "3105";
            // buildFavoriteInfo must produce the same id or lookups will miss.
            String bookId = (new StringBuilder()).append("").append(Math.abs(viewerParams.getUrl().hashCode())).toString();
            favoriteStore = RssFavoriteStore.getInstance();
            if(favoriteStore.isFavorite(bookId))
            {
                isFavorite = true;
                favouriteView.setImageResource(com.gartetor.core.R.drawable.rss_collected);
            } else
            {
                isFavorite = false;
                favouriteView.setImageResource(com.gartetor.core.R.drawable.rss_uncollected);
            }
        }
        // The back and home listeners are replaced and the slide-in animation plays again on every
        // navigation update.
        backView.setOnClickListener(new BackClickListener(this));
        homeView.setOnClickListener(new HomeClickListener(this));
        bottomBar.setVisibility(View.VISIBLE);
        android.view.animation.Animation animation = AnimationUtils.loadAnimation(bottomBar.getContext(), io.vov.vitamio.R.anim.slide_in_bottom);
        bottomBar.startAnimation(animation);
    }

    protected RssFavoriteInfo buildFavoriteInfo()
    {
        // Returns null when there is no URL; the add path in onClick checks the URL before calling
        // this.
        if(viewerParams.getUrl() == null)
        {
            return null;
        } else
        {
            RssFavoriteInfo info = new RssFavoriteInfo();
            info.setNewsId((new StringBuilder()).append("").append(Math.abs(viewerParams.getUrl().hashCode())).toString());
            info.setTitle(viewerParams.getTitle());
            info.setDetailUrl(viewerParams.getUrl());
            info.setResourceType(viewerParams.getFavoritesType());
            return info;
        }
    }

    protected void updateFavoriteState(boolean added)
    {
        // Unlike the first state read in setupBottomBar, this also shows a toast confirming the
        // change.
        if(added)
        {
            isFavorite = true;
            favouriteView.setImageResource(com.gartetor.core.R.drawable.rss_collected);
            ToastUtils.showToast(getActivity(), getActivity().getString(com.gartetor.core.R.string.message_add_to_favorite));
        } else
        {
            isFavorite = false;
            favouriteView.setImageResource(com.gartetor.core.R.drawable.rss_uncollected);
            ToastUtils.showToast(getActivity(), getActivity().getString(com.gartetor.core.R.string.message_remove_from_favorite));
        }
    }

}
