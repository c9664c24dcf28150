/*
 * Shows the cards of one chapter of the current course in a ViewPager that has an edge page at
 * each end. onCreateView finds pendingChapterId in course.chapterList. loadChapterAt then fetches
 * that chapter's cards on a worker thread and hands the result to showCards on the main thread,
 * which rebuilds the title, the tabs and the pages. goToNextChapter and goToPreviousChapter look
 * for the nearest chapterList entry with layer above 1 and open it through openChapter. Every
 * background result returns through mainHandler and is dropped once isFinishing reports the
 * activity gone. For non-teachers, a StatusPollThread and statusMonitor check the course session
 * as well.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.aphone.view.CardWebView;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.elnoren.fanya.common.model.Card;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PopupMenu;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of one chapter (knowledge) of the current course: one page per card, between two
 * edge pages that move to the previous and the next chapter. The chapter to open is put in
 * pendingChapterId before the host activity starts; the course and class come from
 * CurrentSelection. Students may enter the next chapter only once its task points are done, and
 * only one client of a user may read a course at a time.
 */
public class ChapterPagerFragment extends Fragment {

    /**
     * Request code that editChapter passes to openCourseDetail with the editor page.
     */
    public static final int EDITOR_REQUEST = 17672;

    /** Id of the chapter to open, set by the caller before the pager is shown. */
    public static String pendingChapterId;

    /**
     * Set in onCreateView from getActivity(); used for toasts, views and every FanyaApi call.
     */
    Context context;
    /**
     * Course and class are read from CurrentSelection once in onCreateView and are not read again
     * while the fragment lives.
     */
    Course course;
    Clazz clazz;
    /**
     * Stays null until the first load succeeds; while it is null the adapter reports zero pages
     * and publishChapter does nothing.
     */
    Knowledge currentKnowledge;
    /** 2: opened from a class activity; the pages then never switch chapters. */
    int comes;
    /** Whether the chapter being opened lies after the current one. */
    boolean forward;
    /**
     * True from the start of loadChapterAt until its result has been applied or has failed; both
     * branches reset it.
     */
    boolean loading;
    private String from;
    /**
     * Remains -1 until a load succeeds. With -1, goToNextChapter scans from index 0, and
     * goToPreviousChapter starts at -2, finds nothing and shows the first-chapter toast.
     */
    private int chapterIndex = -1;
    /**
     * Never reset, so showOnlyOneClientDialog shows its dialog at most once per fragment instance.
     */
    private boolean dialogShown;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; worker
     * threads post UI work through it.
     */
    final Handler mainHandler = new Handler();
    /**
     * The same callback is handed to every FanyaApi call made here, so every response passes
     * through one listener.
     */
    final FanyaApi.OnResponseListener statusCallback = new DataCallbackListener(this);
    final DataLoader2 statusMonitor = DataLoader2.getInstance();
    /**
     * Attached in checkDownloadStatus and removed in onDestroy.
     */
    final DataLoader2.LoadListener statusListener = new ActivityRefreshListener(this);
    /**
     * Registered once, on the first onResume, and unregistered only in onDestroy, so it stays
     * registered while the fragment is paused.
     */
    private HomeKeyReceiver homeKeyReceiver;

    HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    int tabWidth;
    ChapterPager pagerHost2;
    private TextView titleView;
    private View loadingView;
    /**
     * A sorted copy of currentKnowledge.cardList; page i + 1 shows cards.get(i).
     */
    private final List<Card> cards = new ArrayList<>();

    /**
     * Only "from" goes into the arguments here; KnowledgePagerActivity adds "comes" to the same
     * Bundle afterwards.
     */
    public static ChapterPagerFragment newInstance(String from) {
        ChapterPagerFragment fragment = new ChapterPagerFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_pager, container, false);
        context = getActivity();
        // Without arguments, from is null (treated as a non-teacher) and comes is 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        from = args.getString("from");
        comes = args.getInt("comes");
        course = CurrentSelection.currentCourse;
        clazz = CurrentSelection.currentClazz;

        titleView = (TextView) view.findViewById(R.id.tv_chapter_title);
        loadingView = view.findViewById(R.id.pb_chapter_loading);
        tabScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_card_tabs);
        tabLayout = (LinearLayout) view.findViewById(R.id.ll_card_tabs);
        // 96 dp converted to pixels; for example, a density of 2.0 gives 192 px per tab.
        tabWidth = (int) (96 * getResources().getDisplayMetrics().density);
        pagerHost2 = new ChapterPager(context, null);
        // The pager is built in code rather than inflated, so it gets its view id here before it
        // is added to the frame.
        pagerHost2.setId(R.id.vp_chapter_cards);
        ((FrameLayout) view.findViewById(R.id.fl_chapter_pager)).addView(pagerHost2);
        pagerHost2.setAdapter(new CardPagerAdapter());
        pagerHost2.addOnPageChangeListener(new PagerChangeListener(this));
        View menuButton = view.findViewById(R.id.btn_chapter_menu);
        // Only teachers see the edit and publish menu.
        menuButton.setVisibility("teacher".equals(from) ? View.VISIBLE : View.GONE);
        menuButton.setOnClickListener(new MenuClickListener());

        // The index is -1 when there is no course, no pending id or no matching chapter; nothing
        // loads then, and the pager keeps zero pages.
        int index = indexOf(pendingChapterId);
        if (index >= 0) {
            // forward = true makes showCards open the first loaded chapter on its first card.
            forward = true;
            loadChapterAt(index);
        }
        // Only students and other non-teachers with a course start the one-off session poll.
        if (!"teacher".equals(from) && course != null) {
            new StatusPollThread(this).start();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second registration when the fragment resumes again.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(homeKeyReceiver, filter);
        }
        // Runs on every resume, so the session check starts again after the user comes back.
        checkDownloadStatus();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so the monitor does not call back into a
        // destroyed fragment.
        statusMonitor.removeListener(statusListener);
        if (homeKeyReceiver != null) {
            context.unregisterReceiver(homeKeyReceiver);
        }
        super.onDestroy();
    }

    /** (Re)starts the one-client check of the signed-in user's course session. */
    final void checkDownloadStatus() {
        // Teachers are exempt from the one-client check.
        if (!"teacher".equals(from)) {
            statusMonitor.attach(context, statusListener, statusCallback);
        }
    }

    /**
     * Linear search of chapterList by id; the first match wins.
     */
    private int indexOf(String knowledgeId) {
        if (course == null || knowledgeId == null) {
            return -1;
        }
        for (int i = 0; i < course.chapterList.size(); i++) {
            if (knowledgeId.equals(course.chapterList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /** Loads the cards of the chapter at the given index of the course's chapter list. */
    final void loadChapterAt(final int index) {
        // The chapter is read on the calling thread, so index must be a valid position in
        // chapterList.
        final Knowledge knowledge = course.chapterList.get(index);
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                // The network fetch runs off the main thread; a null result is treated as failure.
                final Knowledge loaded = FanyaApi.getKnowledge(context, knowledge.id, statusCallback, course);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during the fetch; its views are then left
                        // alone.
                        if (isFinishing()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (loaded == null) {
                            loading = false;
                            Toast.makeText(context, R.string.chapter_load_failed, Toast.LENGTH_SHORT).show();
                            if (currentKnowledge != null) {
                                // After a failed load, the pager moves back from the edge page the
                                // user swiped to. With 3 cards there are 5 pages: a forward move
                                // returns to page 3, a backward move to page 1. If no chapter was
                                // shown before, there is nothing to return to.
                                pagerHost2.setCurrentPager(forward ? pagerHost2.getPagerCount() - 2 : 1);
                            }
                            return;
                        }
                        // Index, chapter and cards change only on success, so a failed load keeps
                        // the previous chapter.
                        chapterIndex = index;
                        currentKnowledge = knowledge;
                        // The loaded cards are stored on the chapterList entry itself.
                        currentKnowledge.cardList = loaded.cardList;
                        showCards();
                        loading = false;
                    }
                });
            }
        }.start();
    }

    private void showCards() {
        // A null cardList gives an empty chapter whose only pages are its two edges.
        cards.clear();
        if (currentKnowledge.cardList != null) {
            cards.addAll(currentKnowledge.cardList);
            // Cards are sorted by their natural order, so Card must be Comparable.
            Collections.sort(cards);
        }
        titleView.setText(currentKnowledge.label + " " + currentKnowledge.name);
        tabLayout.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(cards.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // The offset is one because page 0 is the previous-chapter edge.
            final int page = i + 1;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagerHost2.setCurrentPager(page);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Because getItemPosition returns POSITION_NONE, this call rebuilds every page for the new
        // card list.
        pagerHost2.getAdapter().notifyDataSetChanged();
        // A forward move, or an empty chapter, opens page 1; a backward move opens the last card.
        // For example, with 4 cards a backward move lands on page 4, just before the next edge.
        pagerHost2.setCurrentPager(forward || cards.isEmpty() ? 1 : cards.size());
    }

    /** The chapter after the current one, a sub chapter (layer 2 or more). */
    final void goToNextChapter() {
        int next = -1;
        // Top-level entries (layer 1 or below) are skipped; only the nearest later entry with
        // layer above 1 counts.
        for (int i = chapterIndex + 1; i < course.chapterList.size(); i++) {
            if (course.chapterList.get(i).layer > 1) {
                next = i;
                break;
            }
        }
        if (next < 0) {
            Toast.makeText(context, R.string.chapter_last, Toast.LENGTH_SHORT).show();
            // With no later chapter, the pager leaves the next edge and returns to the last card
            // page.
            pagerHost2.setCurrentPager(pagerHost2.getPagerCount() - 2);
            return;
        }
        // Set before opening so that the new chapter starts on its first card.
        forward = true;
        openChapter(next);
    }

    final void goToPreviousChapter() {
        int previous = -1;
        // Scans backwards from the entry before the current one, again only for entries with layer
        // above 1.
        for (int i = chapterIndex - 1; i >= 0; i--) {
            if (course.chapterList.get(i).layer > 1) {
                previous = i;
                break;
            }
        }
        if (previous < 0) {
            Toast.makeText(context, R.string.chapter_first, Toast.LENGTH_SHORT).show();
            // With no earlier chapter, the pager leaves the previous edge and returns to page 1.
            pagerHost2.setCurrentPager(1);
            return;
        }
        // With forward false, showCards opens the earlier chapter on its last card.
        forward = false;
        openChapter(previous);
    }

    /** Teachers open any chapter; students only once the chapter next to it is unlocked. */
    private void openChapter(int index) {
        // Teachers load at once; all other users go through ChapterCheckThread with both the index
        // and the chapter.
        if ("teacher".equals(from)) {
            loadChapterAt(index);
        } else {
            new ChapterCheckThread(this, index, course.chapterList.get(index)).start();
        }
    }

    final boolean isFinishing() {
        // A detached fragment (no activity) counts as finishing too.
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Tells the user that the course is open on another client; OK leaves the chapter. */
    final void showOnlyOneClientDialog() {
        if (dialogShown || isFinishing()) {
            return;
        }
        dialogShown = true;
        // The dialog cannot be cancelled, so only its OK button closes it.
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false)
                .setMessage(R.string.page_only_one_client)
                .setPositiveButton(R.string.ok, new BackPressClickListener(this)).create();
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    /** Opens the course editor on the chapter and its first card. */
    static void editChapter(ChapterPagerFragment fragment, Knowledge knowledge) {
        if (knowledge == null) {
            return;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("courseid", fragment.course.id);
            dataObject.put("knowledgeid", knowledge.id);
            // The first card of the sorted list is used, or 0 when the chapter has no cards.
            dataObject.put("cardid", fragment.cards.isEmpty() ? 0 : fragment.cards.get(0).id);
            String params = dataObject.toString();
            // conf carries an encoded empty JSON object and params the encoded JSON; the timestamp
            // t makes each URL different.
            String url = String.format("http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
                    URLEncoder.encode("{}", "UTF-8"), URLEncoder.encode(params, "UTF-8"),
                    System.currentTimeMillis() + "");
            NavigatorHolder.getInstance().openCourseDetail(fragment.getActivity(), url, "编辑章节",
                    EDITOR_REQUEST, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Makes the current chapter visible to the students. */
    final void publishChapter() {
        if (currentKnowledge != null) {
            runOnServer(ApiUrls.publishKnowledgeUrl(), currentKnowledge, R.string.chapter_published);
        }
    }

    /** Deletes the chapter on the server and leaves the pager. */
    static void requestDelete(ChapterPagerFragment fragment, Knowledge knowledge) {
        fragment.runOnServer(ApiUrls.deleteKnowledgeUrl(), knowledge, R.string.chapter_deleted);
    }

    private void runOnServer(final String url, final Knowledge knowledge, final int doneText) {
        new Thread() {
            @Override
            public void run() {
                // The server call runs on a worker thread; a non-null result is shown as success.
                final String result = FanyaApi.checkSuccess(context, "knowledgeid", knowledge.id, url, statusCallback);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(context, result != null ? doneText : R.string.chapter_action_failed,
                                Toast.LENGTH_SHORT).show();
                        // Only a successful delete closes the activity with RESULT_OK; after a
                        // publish the pager stays open.
                        if (result != null && doneText == R.string.chapter_deleted) {
                            getActivity().setResult(android.app.Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                });
            }
        }.start();
    }

    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PopupMenu menu = new PopupMenu();
            menu.setItems(context, "编辑", "发放");
            menu.setOnItemClickListener(new MenuItemClickListener(ChapterPagerFragment.this, menu));
            menu.show(v, Gravity.END);
        }
    }

    /** Checks once, when the chapter opens, that this client still holds the course session. */
    static class StatusPollThread extends Thread {
        final ChapterPagerFragment outer;

        StatusPollThread(ChapterPagerFragment outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // Without a cache id, the poll ends quietly and nothing is posted.
            String cacheId = FanyaApi.fetchCacheId(outer.context, outer.statusCallback);
            if (cacheId == null || cacheId.length() == 0) {
                return;
            }
            SyncState state = FanyaApi.getSyncState(outer.context, cacheId, outer.statusCallback);
            // Only an answer whose selected flag is false posts RefreshRunnable to the main
            // thread; a null state is ignored.
            if (state != null && !state.selected) {
                outer.mainHandler.post(new RefreshRunnable(this));
            }
        }
    }

    /** Pages: the previous-chapter edge, one page per card, the next-chapter edge. */
    private class CardPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // For example, 3 cards give 5 pages: 0 is the previous edge, 1 to 3 are the cards and
            // 4 is the next edge.
            return currentKnowledge == null ? 0 : cards.size() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view serves as its own key object.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so a new chapter replaces all old views instead of
            // keeping stale cards.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            if (position == 0 || position == getCount() - 1) {
                TextView edge = new TextView(context);
                edge.setGravity(Gravity.CENTER);
                edge.setText(position == 0 ? R.string.chapter_previous : R.string.chapter_next);
                page = edge;
            } else {
                // Page positions are one ahead of card indexes because of the leading edge page.
                Card card = cards.get(position - 1);
                CardWebView cardView = new CardWebView(context, null);
                // Without a class, an empty class id is passed to the card and to its chapter
                // view.
                cardView.setClazzId(clazz == null ? "" : clazz.id);
                cardView.setCourseId(course.id);
                cardView.setKnowledgeId(currentKnowledge.id);
                cardView.setCard(card);
                cardView.chapterView.clazzId = clazz == null ? "" : clazz.id;
                cardView.chapterView.courseId = course.id;
                cardView.chapterView.knowledgeId = currentKnowledge.id;
                cardView.chapterView.title = card.title;
                // A card without a description loads an empty page based at
                // ServerConfig.moocBaseUrl.
                cardView.loadContent(card.description == null ? "" : card.description,
                        ServerConfig.moocBaseUrl, null);
                page = cardView;
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The pager of the card pages. */
    static class ChapterPager extends ViewPager {
        ChapterPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Returns 0 while no adapter is set.
         */
        int getPagerCount() {
            return getAdapter() == null ? 0 : getAdapter().getCount();
        }

        void setCurrentPager(int index) {
            // Jumps without the scroll animation.
            setCurrentItem(index, false);
        }
    }
}
