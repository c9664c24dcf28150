/*
 * Shows a ranked list of entries as swipeable cards in a ViewPager, with previous and next arrows
 * and an "n/total" counter. onActivityCreated starts a LoadLibsThread, which fills a fresh list
 * through BestLibsParser and posts it to RankingHandler2 on the handler's looper. The handler
 * copies the entries into the static libsList and refreshes the adapter. libsList is the shared
 * state: the pager adapter, the item fragments, the click and page listeners and the bound image
 * service all read it. selectedPosition tracks the current card and is written both by the
 * page-change listener and by the arrow methods.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.BestLibsParser;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BestLibsRankingFragment2 extends Fragment implements LoadStateFragment.RetryListener {
    private static final String IMAGE_TYPE = "mid";
    private static final String FROM_KEY = "ranking";
    LoadStateView loadStateView;
    /**
     * Each map holds its entry under the key "bestLibsInfo", and every reader assumes that key is
     * present; the field is static, so it is reached through the class name from the handler and
     * listeners.
     */
    static List<Map<String,BestLibsInfo>> libsList;
    LibPagerAdapter pagerAdapter;
    ViewPager viewPager;
    RelativeLayout pagerLayout;
    ImageView previousButton, nextButton;
    TextView progressText;
    public static final int INITIAL_PAGE = 0;

    /**
     * Passed with page number 1 into the ranking URL, so only the first 15 ranked entries are ever
     * requested.
     */
    private final int PAGE_SIZE = 15;
    int selectedPosition = 0;
    private LoadLibsThread loadThread;
    /**
     * Built in the constructor with the no-argument Handler constructor, so messages are handled
     * on the looper of the thread that constructs the fragment.
     */
    private Handler loadHandler;

    private LibServiceConnection connection;
    private BestBeautifulLibImageService.ImageBinder serviceBinder;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private final int initialOffset = 0;
    private final int imageWidthDp = 240;
    /**
     * Static and set in onActivityCreated. For example, a 1080 px screen at density 3 gives
     * itemWidth = 720, pageOffset = (1080 - 720) / 2 = 180 and pageRightEdge = 900, which centres
     * a 240 dp card.
     */
    public static int itemWidth, pageOffset, pageRightEdge;

    public BestLibsRankingFragment2() {
        loadHandler = new RankingHandler2(this);
    }

    public static BestLibsRankingFragment2 newInstance() {
        return new BestLibsRankingFragment2();
    }

    /**
     * Replaces libsList with a new empty list each time the view is built, so any entries from a
     * previous view are dropped before the next load fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        libsList = new ArrayList<Map<String, BestLibsInfo>>();
        View rootView = inflater.inflate(R.layout.best_beautiful_libs_ranking2, null);
        pagerLayout = (RelativeLayout) rootView.findViewById(R.id.pagerLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        previousButton = (ImageView) rootView.findViewById(R.id.ivPrevious);
        nextButton = (ImageView) rootView.findViewById(com.gartetor.bookstore.R.id.ivNext);
        progressText = (TextView) rootView.findViewById(R.id.tvProgress);
        pagerAdapter = new LibPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not rebuilt during swipes.
        viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(DisplayUtils.dpToPx(getActivity(), 15.0F));
        // Touches on the enclosing layout are forwarded to the pager, so swipes beside the centred
        // card still scroll it.
        pagerLayout.setOnTouchListener(new RankingTouchListener(this));

        viewPager.setOnPageChangeListener(new RankingPageChangeListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load-state overlay must exist before startLoad, because RankingHandler2 dismisses it
        // or turns it into a retry prompt when the result arrives.
        loadStateView = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
        startLoad(false);
        itemWidth = DisplayUtils.dpToPx(getActivity(), 240.0F);
        pageOffset = (DisplayUtils.getScreenWidth(getActivity()) - itemWidth) / 2;
        pageRightEdge = pageOffset + itemWidth;
        // Releases an earlier binding before creating a new one, so only one connection is held at
        // a time.
        if (connection != null) {
            getActivity().unbindService(connection);
        }
        connection = new LibServiceConnection();
        getActivity().bindService(new Intent(getActivity(), BestBeautifulLibImageService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Cancelling only sets a flag: the old thread still finishes its parse but skips posting, so
     * only the newest thread's result reaches the handler.
     */
    private void startLoad(boolean refresh) {
        if (null != loadThread) {
            loadThread.setCancelled(true);
        }
        loadThread = new LoadLibsThread(refresh);
        loadThread.start();
    }

    /**
     * For each entry with a non-blank image URL, replaces "{type}" with "mid" and derives the same
     * cache path that bindItem reads. It fetches only when that file does not exist yet, and each
     * completed fetch is saved there by CachingImageListener.
     */
    final void downloadImages() {
        if (libsList.size() > 0) {
            for (int i = 0; i < libsList.size(); ++i) {
                String url = libsList.get(i).get("bestLibsInfo").getImageUrl();
                if (!StringUtils2.isBlank(url)) {
                    url = url.replace("{type}", IMAGE_TYPE);
                    String cachePath = CachePaths.getPrefixedImagePath(url, IMAGE_TYPE);
                    if (!StringUtils3.isEmpty(cachePath) && !new File(cachePath).exists()) {
                        imageLoader.loadImage(url, new CachingImageListener(this, cachePath));
                    }
                }
            }
        }
    }

    class LoadLibsThread extends Thread {
        private boolean cancelled = false;
        private boolean refresh = false;

        public LoadLibsThread(boolean refresh) {
            this.refresh = refresh;
        }

        /**
         * Runs off the main thread and touches no views; the cancelled check after parsing keeps a
         * superseded or cancelled load from delivering its list.
         */
        @Override
        public void run() {
            List<Map<String, BestLibsInfo>> list = new ArrayList<Map<String, BestLibsInfo>>();
            String url = String.format(AppUrls.BEST_LIBS_RANKING_URL, 1, PAGE_SIZE);
            BestLibsParser.parseBestLibs(url, list);
            if (!cancelled) {
                // Message what 0 is the only case RankingHandler2 handles. arg1 and arg2 both
                // carry the refresh flag as 1 or 0, and the handler reads arg1.
                loadHandler.obtainMessage(0, refresh ? 1 : 0, refresh ? 1 : 0, list).sendToTarget();
            }
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /**
     * Handles the return from the detail activity. The "position" extra falls back to
     * selectedPosition, and when "addToGood" is set, the entry is moved forward past earlier
     * entries that have fewer likes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Log.i("wsg", "onActivityResult() >>>>>>>>>>>  ");
            int selectPosition = data.getIntExtra("position", selectedPosition);
            boolean addToGood = data.getBooleanExtra("addToGood", false);
            Log.d("wsg", "selectedNum : " + selectedPosition
                    + " position : " + selectPosition);
            int position = selectPosition;
            int targetPosition = -1;
            if (addToGood) {
                // Position 0 is never moved. Example: likes [9, 6, 4, 8] with position 3 compares
                // against 9 and then 6, and stops at index 1 because 6 < 8. The list becomes [9,
                // 8, 6, 4] and the pager jumps to index 1. If no earlier entry has fewer likes,
                // targetPosition stays -1 and the pager returns to the original position.
                if (position > 0) {
                    // move the liked item in front of the first item with fewer likes
                    int selectGoodSize = libsList.get(position).get("bestLibsInfo").getGoodSize();
                    for (int i = 0; i < position; i++) {
                        if (libsList.get(i).get("bestLibsInfo").getGoodSize() < selectGoodSize) {
                            targetPosition = i;
                            break;
                        }
                    }
                    if (targetPosition > -1) {
                        Map<String, BestLibsInfo> bibsInfo = libsList.remove(position);
                        libsList.add(targetPosition, bibsInfo);
                    }
                }
                // Because getItemPosition returns POSITION_NONE, this rebuilds every attached
                // page, so the reordered entries are redrawn.
                pagerAdapter.notifyDataSetChanged();
            }
            if (targetPosition > -1) {
                viewPager.setCurrentItem(targetPosition);
            } else {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * The pre-decrement updates selectedPosition before the animated scroll; the page-change
     * listener later writes the same value again.
     */
    public void showPrevious() {
        if (selectedPosition > 0) {
            viewPager.setCurrentItem(--selectedPosition, true);
        }
    }

    public void showNext() {
        // Stops at the last index, so on an empty or one-item list the arrow does nothing.
        if (libsList.size() > 0 && selectedPosition < libsList.size() - 1) {
            viewPager.setCurrentItem(++selectedPosition, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each view recreation replaces the earlier binding in onActivityCreated, so only the
        // latest one is still bound here.
        getActivity().unbindService(connection);
        libsList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a load that finishes after the views are gone from posting its
        // result to the handler.
        cancelLoad();
    }

    private void cancelLoad() {
        if (loadThread != null) {
            loadThread.setCancelled(true);
            loadThread = null;
        }
    }

    @Override
    public void onRetry() {
        // Switches the overlay away from the retry prompt, then drops any running load and starts
        // a fresh non-refresh load.
        loadStateView.showError(null, 0);
        cancelLoad();
        startLoad(false);
    }

    /**
     * The position argument is not used. The refresh flag makes the handler replace the list
     * contents and return to selectedPosition instead of appending.
     */
    public void refreshPage(int position) {
        if (libsList != null) {
            startLoad(true);
        }
    }

    public void refreshView() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(selectedPosition);
            // The addition runs left to right as integers before the string join, so
            // selectedPosition 2 with 15 entries shows "3/15".
            progressText.setText(selectedPosition + 1 + "/" + libsList.size());
        }
    }

    /**
     * On connect, hands libsList to the service binder under the key "ranking"; nothing is cleared
     * on disconnect.
     */
    class LibServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (BestBeautifulLibImageService.ImageBinder) service;
            serviceBinder.setData(FROM_KEY, libsList);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Builds a fresh card view for each page directly from libsList. The view fields are
     * overwritten on every instantiateItem, so they point at the most recently built card, and
     * bindItem must run right after they are looked up.
     */
    class LibPagerAdapter extends PagerAdapter {
        final BestLibsRankingFragment2 fragment = BestLibsRankingFragment2.this;
        TextView goodText, userNameText, schoolNameText, centerText;
        ImageView imageView;

        @Override
        public int getCount() {
            return libsList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
            // attached pages. This is how newly cached images and reordered entries become
            // visible.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_image2, null);
            imageView = (ImageView) view.findViewById(R.id.img_list_item);
            goodText = (TextView) view.findViewById(R.id.tvGood);
            userNameText = (TextView) view.findViewById(R.id.tvUserName);
            schoolNameText = (TextView) view.findViewById(R.id.tvSchoolName);
            centerText = (TextView) view.findViewById(R.id.tvCenter);
            bindItem(position);
            ((ViewPager) container).addView(view, 0);
            // The listener opens the detail screen using the fragment's selectedPosition, not this
            // page's own position.
            view.setOnClickListener(new PagerItemClickListener(this));
            return view;
        }

        /**
         * Entries without an image URL show their text content in the centre view. Entries with
         * one are read only from the local cache path at a 240 x 360 dp target size. A missing
         * file leaves the image empty until CachingImageListener saves it and the pager rebuilds.
         */
        private void bindItem(int position) {
            if (libsList.size() > 0) {
                BestLibsInfo bibsInfo = libsList.get(position).get("bestLibsInfo");

                    String url = bibsInfo.getImageUrl();
                    if (StringUtils2.isBlank(url)) {
                        if (!StringUtils2.isBlank(bibsInfo.getContent())) {
                            centerText.setText(bibsInfo.getContent());
                            centerText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        url = CachePaths.getPrefixedImagePath(bibsInfo.getImageUrl().replace("{type}", IMAGE_TYPE), IMAGE_TYPE);
                        Bitmap localBitmap = imageLoader.getBitmap(url, new ImageSize(DisplayUtils.dpToPx(getActivity(), 240.0F), DisplayUtils.dpToPx(getActivity(), 360.0F)));
                        if (localBitmap != null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageBitmap(localBitmap);
                        }
                    }

                String good = bibsInfo.getGoodSize() + "";
                goodText.setText(good);
                if (!StringUtils2.isBlank(bibsInfo.getUserName())) {
                    userNameText.setText(bibsInfo.getUserName());
                }
                if (!StringUtils2.isBlank(bibsInfo.getSchoolName())) {
                    schoolNameText.setText(bibsInfo.getSchoolName());
                }

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Builds one LibItemFragment per list position and passes the index as the "position"
     * argument; its count follows the static libsList.
     */
    class LibFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public LibFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LibItemFragment fragment = new LibItemFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return libsList.size();
        }

    }

    /**
     * Static, so it reads the shared static libsList by the index in its arguments. It binds in
     * onActivityCreated, after onCreateView has looked up the views.
     */
    public static class LibItemFragment extends Fragment {
        TextView goodText, userNameText, schoolNameText, centerText;
        ImageView imageView;
        int position;
        private ImageLoader2 imageLoader = ImageLoader2.getInstance();
        private View rootView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle b = getArguments();
            position = b.getInt("position");
            rootView = inflater.inflate(R.layout.list_item_image2, null);
            imageView = (ImageView) rootView.findViewById(R.id.img_list_item);
            goodText = (TextView) rootView.findViewById(R.id.tvGood);
            userNameText = (TextView) rootView.findViewById(R.id.tvUserName);
            schoolNameText = (TextView) rootView.findViewById(R.id.tvSchoolName);
            centerText = (TextView) rootView.findViewById(R.id.tvCenter);
            rootView.setOnClickListener(new FragmentItemClickListener(this));
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Returns early on an empty list, so get(position) is never reached with no entries.
            if (libsList.size() <= 0) {
                Log.d("wsg", "dataList.size() =========== 0");
                return;
            }
            BestLibsInfo bibsInfo = libsList.get(position).get("bestLibsInfo");
            String url = bibsInfo.getImageUrl();
            if (StringUtils2.isBlank(url)) {
                if (!StringUtils2.isBlank(bibsInfo.getContent())) {
                    centerText.setText(bibsInfo.getContent());
                    centerText.setVisibility(View.VISIBLE);
                }
            } else {
                url = CachePaths.getPrefixedImagePath(bibsInfo.getImageUrl().replace("{type}", IMAGE_TYPE), IMAGE_TYPE);
                // Loads from the cache path without a target size, unlike bindItem.
                Bitmap localBitmap = imageLoader.getBitmap(url);
                if (localBitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(localBitmap);
                }
            }
            String good = bibsInfo.getGoodSize() + "";
            goodText.setText(good);
            if (!StringUtils2.isBlank(bibsInfo.getUserName())) {
                userNameText.setText(bibsInfo.getUserName());
            }
            if (!StringUtils2.isBlank(bibsInfo.getSchoolName())) {
                schoolNameText.setText(bibsInfo.getSchoolName());
            }
        }
    }
}
