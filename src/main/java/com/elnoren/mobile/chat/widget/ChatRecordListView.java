/*
 * Extends ListView with pull-to-refresh: a header inflated in init is measured and kept hidden
 * above the first row by a negative top padding, and onTouchEvent moves a state field among done,
 * pull, release and refreshing as the finger drags down from the top of the list. While pulling,
 * the header padding tracks one third of the drag distance. Lifting the finger in the release
 * state switches to refreshing and calls the RefreshListener, and the host must later call
 * onRefreshComplete to hide the header again. Pull handling stays off until setOnRefreshListener
 * is called, and the header is shown only after addRefreshHeader. The view also listens to its own
 * scrolling to know when the first row is visible, and it scrolls to the end when the keyboard
 * shrinks its height.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.email.R;
import com.gartetor.util.DisplayUtils;

import java.util.Date;

public class ChatRecordListView extends ListView implements AbsListView.OnScrollListener
{
	private static final String LOG_TAG = "ChatRecordListView";
	
    private static final int STATE_RELEASE = 0;				//刷新状态当中的释放状态
	private static final int STATE_PULL = 1;				//刷新状态当中的下拉状态
	private static final int STATE_REFRESHING = 2;			//刷新状态当中的刷新状态
	private static final int STATE_DONE = 3;				//刷新完成
	/**
	 * Treated like STATE_REFRESHING by onTouchEvent: while it is set, finger moves and finger
	 * lifts leave the state and header untouched.
	 */
	private static final int STATE_EXTRA = 4;
    
    /**
     * Shares the value 3 with STATE_DONE, so onRefreshComplete runs the STATE_DONE branch of
     * updateHeaderByState and hides the header again.
     */
    private static final int STATE_COMPLETE = 3;
    
    private LayoutInflater inflater;
	private View headerView;								//下拉刷新head
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    
    private ProgressBar progressBar;
    
    private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	
	/**
	 * Together with startY this marks the start of a pull; it is set only while the first row is
	 * visible and is cleared on every finger up or cancel, so each gesture records its own origin.
	 */
	private boolean isDownRecorded;								//当按下时，记录为true
    private int headerWidth;
    private int headerHeight;
    private int startY;
    /**
     * Updated from onScroll; a pull can only begin when this is 0, that is, when the list is
     * scrolled to its top.
     */
    private int firstVisibleItem;
    
    private int state;

    /**
     * Set when a drag first crosses the release threshold; cleared by the pull branch of
     * updateHeaderByState and on finger up.
     */
    private boolean wasReleased;
    
    private RefreshListener refreshListener;

    private OnScrollListener scrollListener;
    
    /**
     * Stays false until setOnRefreshListener is called, and while false onTouchEvent only
     * delegates to ListView.
     */
    private boolean refreshEnabled;
    
    private int screenHeight=0;//屏幕高度
    private int quarterScreenHeight=0;//1/4屏幕高度
    
    //软键盘
    private int keyboardThreshold = 0;
    
    public ChatRecordListView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }

    public ChatRecordListView(Context context) {
		super(context);
		init(context);
    }

    
    public ChatRecordListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
	private void init(Context context)
    {
		// A height loss of at least 30dp in onSizeChanged is taken as the soft keyboard opening.
		keyboardThreshold = DisplayUtils.dpToPx(context, 30);
		
    	setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.pull_to_refresh_header1, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // The header has not been laid out yet, so it is measured by hand here; without this
        // getMeasuredHeight would return 0 and the header could not be hidden.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        // A top padding of minus its own height pushes the whole header above the list, e.g. a
        // 60px header gets padding -60.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        Log.d(LOG_TAG, "sizewidth:" + headerWidth + " " + "height:"
                + headerHeight);
        setHeaderDividersEnabled(false);
        // Registers through super because setOnScrollListener below is overridden to store the
        // caller's listener instead; this keeps firstVisibleItem up to date whatever listener the
        // caller sets.
        super.setOnScrollListener(this);
        flipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		// Starting in STATE_DONE means the header is hidden and the first downward move from the
		// top enters STATE_PULL.
		state = STATE_DONE;
		refreshEnabled = false;
        this.screenHeight =  DisplayUtils.getScreenHeight(context);
        this.quarterScreenHeight = this.screenHeight / 4;
    }
    
    /**
     * Does not call super, so the list keeps this view as its scroll listener and relays each
     * event to the one stored here.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }
    
    public void addRefreshHeader(){
        addHeaderView(headerView, null, true);
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCound, int totalItemCount)
    {
        this.firstVisibleItem = firstVisibleItem;
        if(null != scrollListener)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCound, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if(null != scrollListener)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
	
	/**
	 * The state checks below run only when refresh is enabled, and the event is always passed to
	 * ListView afterwards, so normal scrolling and clicks keep working during a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(refreshEnabled) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// On finger up a pull that did not reach the threshold collapses to done,
					// while one past it starts refreshing and notifies the listener; a refresh in
					// progress is left alone.
					if(state != STATE_REFRESHING && state != STATE_EXTRA) {
						if(state == STATE_DONE) {
						}
						if(state == STATE_PULL) {
							state = STATE_DONE;
							updateHeaderByState();
							Log.d(LOG_TAG, "由下拉刷新状态，到done状态");
						}
						if(state == STATE_RELEASE) {
							state = STATE_REFRESHING;
							updateHeaderByState();
							notifyRefresh();
							Log.d(LOG_TAG, "由松开刷新状态，到done状态");
						}
					}
					isDownRecorded = false;
					wasReleased = false;
					break;
					
				case MotionEvent.ACTION_DOWN:
					// A press while the list is scrolled away from the top records nothing; the
					// move branch can still record the origin later once the first row becomes
					// visible.
					if(firstVisibleItem == 0 && !isDownRecorded) {
						isDownRecorded = true;
						startY = (int) event.getY();
	                    Log.d(LOG_TAG, "在down时候记录当前位置‘");
					}
					break;
					
				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY();
                    if(!isDownRecorded && firstVisibleItem == 0) {
                        Log.d(LOG_TAG, "在move时候记录下位置");
                        isDownRecorded = true;
                        startY = tempY;
                    }
					// The three state checks run in sequence on the same move, so a state changed
					// by one block is seen by the next; a done state with a positive drag becomes
					// pull here and is compared to the threshold only on the next move.
					if(state != STATE_REFRESHING && isDownRecorded && state != STATE_EXTRA) {
						if(state == STATE_RELEASE) {
							// Keeps the list pinned to its first row while the header is being
							// pulled down.
							setSelection(0);
							// The drag is divided by 3, so the finger must travel three header
							// heights to reach release; with a 60px header, a 120px drag gives 40,
							// below 60, and falls back to pull.
							if(((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
                                state = STATE_PULL;
								updateHeaderByState();
								Log.d(LOG_TAG, "由松开刷新状态转变到下拉刷新状态");
							} else if(tempY - startY <= 0) {
								state = STATE_DONE;
								updateHeaderByState();
								Log.d(LOG_TAG, "由松开刷新状态转变到done状态");
							}
						} 
						if(state == STATE_PULL) {
							setSelection(0);
							// Example with a 60px header: a drag of 180px gives 60, reaching the
							// threshold and switching to release.
							if((tempY - startY) / 3 >= headerHeight) {
                                state = STATE_RELEASE;
                                wasReleased = true;
                                updateHeaderByState();
                                Log.d(LOG_TAG, "由done或者下拉刷新状态转变到松开刷新");
                            } else if(tempY - startY <= 0) {
								state = STATE_DONE;
								updateHeaderByState();
								Log.d(LOG_TAG, "由DOne或者下拉刷新状态转变到done状态");
							}
						}
						
						if(state == STATE_DONE) {
							if(tempY - startY > 0) {
								state = STATE_PULL;
								updateHeaderByState();
							}
						}
						
						if(state == STATE_PULL || state == STATE_RELEASE) {
							// The header follows a third of the drag, e.g. with a 60px header a
							// 90px drag gives padding -30, half shown, and 180px gives 0, fully
							// shown; longer drags add space above it.
							headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
						}
					}
					break;
			}
		}
		return super.onTouchEvent(event);
	}

    /**
     * Applies the current state to the header widgets; refreshing pins the header fully open with
     * padding 0 and done restores the hiding padding of minus its height.
     */
    private void updateHeaderByState()
    {
        switch(state)
        {
            case STATE_RELEASE:
                progressBar.setVisibility(View.VISIBLE);
                Log.d(LOG_TAG, "当前状态，松开刷新");
                break;
            case STATE_PULL:
                arrowImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.GONE);
                if(wasReleased)
                {
                    wasReleased = false;
                    tipsTextView.setText("下拉刷新");
                } else
                {
                	tipsTextView.setText("下拉刷新");
                }
                Log.d(LOG_TAG, "当前状态，下拉刷新");
                break;
            case STATE_REFRESHING:
            	headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                Log.d(LOG_TAG, "当前状态,正在刷新...");
                break;
            case STATE_DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.refresh_completed);
                tipsTextView.setText("下拉刷新");
                Log.d(LOG_TAG, "当前状态，done");
                break;
            default:
            	break;
        }
    }
	
	/**
	 * Opens the header with only the progress bar showing, without changing the refresh state, so
	 * a later finger up still follows the current state.
	 */
	public void showLoading() {

    	headerView.setPadding(0, 0, 0, 0);
        arrowImageView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
		
	}

    /**
     * Setting a listener is what enables pull handling in onTouchEvent.
     */
    public void setOnRefreshListener(RefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }
    
    /**
     * Must be called by the host after its refresh work ends; until then the state stays
     * refreshing and touches cannot start a new pull.
     */
    public void onRefreshComplete() {
    	state = STATE_COMPLETE;
    	// Date.toLocaleString formats with the device's default locale.
    	lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        updateHeaderByState();
        invalidateViews();
    }
    
    private void notifyRefresh() {
    	if(refreshListener != null) {
    		refreshListener.onRefresh();
    	}
    }
    
    public boolean isRefreshing() {
    	return state == STATE_REFRESHING;
    }
    
    /**
     * Starts a refresh from code: the header is shown fully and the listener is called even though
     * no pull gesture took place.
     */
    public void startRefresh() {
    	state = STATE_REFRESHING;
    	updateHeaderByState();
    	notifyRefresh();
    }
    
    /**
     * Measures a view that has no parent yet: width comes from getChildMeasureSpec with a zero
     * unspecified parent spec, and height is exact when the layout params give a positive height,
     * otherwise unbounded so the view reports its natural height.
     */
    private void measureView(View view)
    {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(lp == null)
            lp = new android.view.ViewGroup.LayoutParams(-1, -2);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if(lpHeight > 0)
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        else
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
    }
    
	/**
	 * This overloads rather than overrides ListView.setAdapter(ListAdapter), so the timestamp is
	 * updated only when the argument's static type is BaseAdapter.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * When the height drops by at least keyboardThreshold, e.g. from 1800px to 1000px, the list
	 * jumps to its last position and then scrolls smoothly, so the newest rows stay visible above
	 * the keyboard; no adapter or an empty one leaves the list where it is.
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 判断是否是软键盘弹出
        if (oldh - h >= keyboardThreshold) {
        	if (getAdapter() == null) {
        		return;
        	}
            int lastListViewindex = getAdapter().getCount();
            if (lastListViewindex > 0) {
                // 滚动listview到最后一项
            	setSelection(lastListViewindex);
                smoothScrollToPosition(lastListViewindex);
            }
        }
    }
    
    /**
     * Called from onTouchEvent on finger up or from startRefresh; the implementer must finish with
     * onRefreshComplete.
     */
    public static interface RefreshListener
    {

        public abstract void onRefresh();
    }
}
