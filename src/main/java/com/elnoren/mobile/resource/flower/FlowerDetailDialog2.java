/*
 * Shows a user's five activity counters (visits, notes and topics, follows, subscriptions and
 * reading time) as list rows. Each row has a petal icon, rotated 72 degrees further than the one
 * before, whose image depends on a growth stage from PetalRatioManager. Above the rows sits a star
 * and subject count panel. Callers bind data through showDetail, showDetailAtIndex or
 * showDetailNoUser before calling show, and show does nothing while no rows exist. Once a user
 * with an id or puid is bound, row taps get an ItemClickListener, and onItemAction checks for
 * empty counters, applies mutual-follow and privacy rules for other users, and opens the matching
 * screen; another user's subscription row first asks the server through ShareCheckTask whether
 * shared files exist.
 */
package com.elnoren.mobile.resource.flower;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.attention.adapter.AttentionSelfActionFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ui.MyFollowToFollowMeActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.personalInfo.FollowStatusLoader;
import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.elnoren.mobile.main.ui.OperationListener;
import com.elnoren.mobile.note.ui.DynamicListFragment;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.resource.ui.SubjectListFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FlowerDetailDialog2 extends Dialog {
	private PetalRatioManager ratioCalculator ;
    private FlowerAdapter adapter;
    /**
     * Rows for the list, rebuilt by bindFlowerData; each map holds "drawable" (Integer resource
     * id), "tag", "value" (String) and "rotateDegree" (Float), and getView casts to these exact
     * types.
     */
    private List<HashMap<String, Object>> items ;
    Context context;
    private ListView detailList;
    private TextView nameView;
    private ViewUserPetal petalView;
    /**
     * Page opened by openIntro when the info view is tapped.
     */
    private static final String INTRO_URL = "http://learn.example/html/intro/flower/summer3.html";
    /**
     * Row tags: bindFlowerData stores one per row, and onItemAction and checkEmptyTip branch on
     * them with equals.
     */
    public static final String TAG_TOPIC = "topic";
    public static final String TAG_NOTE = "note";
    public static final String TAG_NOTE_TOPIC = "note_topic";
    private static final String TAG_VISIT = "visit";
    private static final String TAG_SUBSCRIPT = "subscript";
    private static final String TAG_READ_TIME = "readTime";
    private static final String TAG_FRIEND = "friend";
    private UserFlowerData flowerData ;
    private OperationListener shareMenu;
    /**
     * Values for relation as returned by computeRelation.
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_MUTUAL = 1;
   
    private int relation = STATE_UNKNOWN; //-1: 未加载，0：未建立相互关注，1：相互关注
    private ContactManager userNameResolver;
    private boolean initialized = false;
    /**
     * Set to the tapped tag when onItemAction starts a relation load.
     */
    String pendingTag = "";
    /**
     * True from ShareCheckTask.onPreExecute until its response is handled; onItemAction skips new
     * share checks while it is set.
     */
    private boolean loading = false;
    View loadingView;
	private UserInfo currentUser;
	private UserInfo targetUser;
    /**
     * Subject count from the last updateCountPanel call, passed on to the subject list for other
     * users.
     */
    private int subjectCount;
    /**
     * Follow states read by computeRelation; -1 means not yet known and 1 means following, and any
     * other combination counts as not mutual.
     */
    int myFollowState = STATE_UNKNOWN;
    int targetFollowState = STATE_UNKNOWN;
	/**
	 * Uses the given cancel behaviour with no custom style, then builds the views at once so the
	 * instance is ready for bindFlowerData.
	 */
	protected FlowerDetailDialog2(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initViews();
	}
	
	/**
	 * Applies the customer_dialog style, then builds the views the same way as the other
	 * constructor.
	 */
	public FlowerDetailDialog2(Context context){
		super(context,com.gartetor.core.R.style.customer_dialog);
		this.context = context;
		initViews();
	}
	
	/**
	 * Sets the layout, caches the logged-in user that isSelf compares against, and binds the
	 * adapter to the items list so later notifyDataSetChanged calls redraw it.
	 */
	private void initViews(){
		super.setContentView(R.layout.dialog_flower_detail_view);
		SessionManager sessionManager = SessionManager.getInstance(context);
		currentUser = sessionManager.getCurrentUser();
		items = new ArrayList<HashMap<String,Object>>();
        detailList = (ListView) findViewById(R.id.lvDetail);
        loadingView = findViewById(R.id.viewLoading);
        nameView = (TextView) findViewById(R.id.tvUserName);
        adapter = new FlowerAdapter();
        detailList.setAdapter(adapter);
        userNameResolver = ContactManager.getInstance(context);
        ratioCalculator = PetalRatioManager.getInstance();
	}
	
	/**
	 * Precondition: info and userInfo must be non-null, since counts are read from info and a
	 * non-self userInfo goes to requestPrivacy, which reads its id. The privacy request starts
	 * before the rows are bound, and targetUser is set here so ShareCheckTask can open resources
	 * for this user later.
	 */
	public void showDetail(final String tag, final UserFlowerData info, final UserInfo userInfo){
	    if (!isSelf(userInfo)) { // 请求隐私权限规则
            requestPrivacy(userInfo);
        }
	    targetUser = userInfo;
	    bindFlowerData(tag,info,userInfo);
        updateCountPanel(info.getMyStarCount(),info.getMySpecialsSubCount(),info.getMySpecialCount(), userInfo);
	}
	
	/**
	 * Delegates to showDetailAtIndex, passing isFriend as its int argument.
	 */
	public void setData(String tag, UserFlowerData info, UserInfo userInfo, int isFriend) {
		showDetailAtIndex(tag, info, userInfo, isFriend);
	}

	/**
	 * Performs the same steps, in the same order, as showDetail.
	 */
	public void showDetailAtIndex(final String tag, final UserFlowerData info, final UserInfo userInfo,int indexOf){
		if (!isSelf(userInfo)) { // 请求隐私权限规则
            requestPrivacy(userInfo);
        }
	    targetUser = userInfo;
	    bindFlowerData(tag,info,userInfo);
        updateCountPanel(info.getMyStarCount(),info.getMySpecialsSubCount(),info.getMySpecialCount(), userInfo);
      }
	
    /**
     * Counts as the logged-in user when the ids match or the puid matches the account's puid;
     * empty ids and puids never match, and null is never self. Example: an empty id with a puid
     * equal to AccountHelper.getPuid gives true.
     */
    private boolean isSelf(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        return (!StringUtils3.isEmpty(userInfo.getId())
                && userInfo.getId().equals(currentUser.getId()))
                || (!StringUtils3.isEmpty(userInfo.getPuid())
                        && userInfo.getPuid()
                                .equals(com.elnoren.fanya.common.AccountHelper
                                        .getPuid(context)));
    }
    
	/**
	 * Binds rows without a user, so no name is set, no tap handler is attached and the count panel
	 * is left untouched.
	 */
	public void showDetailNoUser(final String tag, final UserFlowerData info){
		bindFlowerData(tag,info,null);
	}
	
	/**
	 * A null flowerData leaves the previous rows, name and handler in place; otherwise the five
	 * rows are rebuilt in a fixed order matching ratio indices 0 to 4.
	 */
	public void bindFlowerData(final String tag,final UserFlowerData flowerData , final UserInfo userInfo){
		if(flowerData != null){ 
	    	this.flowerData = flowerData;
	    	items.clear();
	        // The name view keeps its old text when the real name is empty.
	        if(userInfo != null && !StringUtils3.isEmpty(userInfo.getRealName())){
	        	nameView.setText(userInfo.getRealName());
	        }
	        // The ratio array must hold at least five entries; stages above 9 are capped before
	        // icons are chosen.
	        RatioData[] datas = ratioCalculator.getRatios(getContext(),flowerData);
	        normalizeStages(datas);
	        HashMap<String,Object> item = new HashMap<String,Object>();
	        item.put("drawable", getStageDrawable(datas[0].getStage()));
	        item.put("tag", TAG_VISIT);
	        // Negative counters display as 0.
	        item.put("value",context.getString(R.string.persioninfo_userflower_use)+" "+ clampNonNegative(flowerData.getPv()));
	        // 360 degrees over five rows gives steps of 72: 0, 72, 144, 216 and 288, so each icon
	        // points a different way around the flower.
	        item.put("rotateDegree", 0f);
	        items.add(item);

	        item = new HashMap<String,Object>();
	        item.put("drawable", getStageDrawable(datas[1].getStage()));
	        item.put("tag", TAG_NOTE_TOPIC);
	        item.put("value", context.getString(R.string.persioninfo_userflower_Notes)+" "+clampNonNegative((flowerData.getNote_topic_count())));
	        item.put("rotateDegree", 72f);
	        items.add(item);
	        
	        item = new HashMap<String,Object>();
	        item.put("drawable", getStageDrawable(datas[2].getStage()));
	        item.put("tag", TAG_FRIEND);
	        item.put("value", context.getString(R.string.persioninfo_userflower_Friends)+" "+clampNonNegative(flowerData.getFolowCount()));
	        item.put("rotateDegree", 72f * 2);
	        items.add(item);
	        
	        item = new HashMap<String,Object>();
	        item.put("drawable", getStageDrawable(datas[3].getStage()));
	        item.put("tag", TAG_SUBSCRIPT);
	        item.put("value",context.getString(R.string.persioninfo_userflower_Subscribers) +" "+ clampNonNegative(flowerData.getSubCount()));
	        item.put("rotateDegree", 72f * 3);
	        items.add(item);
	        
	        item = new HashMap<String,Object>();
	        item.put("drawable", getStageDrawable(datas[4].getStage()));
	        item.put("tag", TAG_READ_TIME);
	        // The duration is split as minutes: 135 gives hour 2 and minute 15, shown as "2", the
	        // hour word, "15" and the minute word; 45 gives "45" and the minute word; 120 gives
	        // "2" and the hour word with no minute part; zero or negative gives "0".
	        int hour = flowerData.getReadDuration()  / 60;
	        int minute = flowerData.getReadDuration()  % 60;
	        StringBuilder readTimeVal;
	        if(flowerData.getReadDuration()  <= 0){
	        	readTimeVal = new StringBuilder();
	        	readTimeVal.append("0");
	        }else{
	        	if(hour < 1){
	        		readTimeVal  = new StringBuilder();
		        	readTimeVal.append(minute).append(" ").
		        	append(context.getString(R.string.persioninfo_userflower_min));
	        	}else{
		        	readTimeVal  = new StringBuilder();
		        	readTimeVal.append(hour).append(" ").
		        	append(context.getString(R.string.persioninfo_userflower_hour)).
		        	append(" ");
		        	if(minute > 0){
		        		readTimeVal.append(minute).append(" ").
			        	append(context.getString(R.string.persioninfo_userflower_min));
		        	}
	        	}
	        }
	        item.put("value", 
	        		context.getString(R.string.persioninfo_userflower_Reading)+" "+readTimeVal.toString());
	        item.put("rotateDegree", 4 * 72f);
	        items.add(item);
	        // Redraws the list from the rebuilt items.
	        adapter.notifyDataSetChanged();
	        
	        // The tap handler is only attached for a user identifiable by id or puid, and only
	        // after flowerData is set, which checkEmptyTip relies on.
	        if(userInfo != null &&( !StringUtils3.isEmpty(userInfo.getId()) || !StringUtils3.isEmpty(userInfo.getPuid()))){
	        	bindItemClick(userInfo);
	        }
		}
	}

	/**
	 * Caps each stage above 9 at 9 and swaps its ratio for getRatio_9; stages of 9 or below keep
	 * their values. Example: stages 3, 12, 9, 10, 1 become 3, 9, 9, 9, 1. The first branch covers
	 * the case where all five exceed 9 and gives the same per-entry result.
	 */
	private void normalizeStages(RatioData[] datas) {
	    boolean allHigh = true;
        for(int i = 0; i<5; i++){
            if(datas[i].getStage()<=9){
                allHigh = false;
                break;
            }
        }
        if(allHigh){
            for(int i = 0; i<5; i++){
                datas[i].setStage(9);// 显示九朵
                datas[i].setRatio(datas[i].getRatio_9());
            }
        }else{
            for(int i = 0; i<5; i++){
                if(datas[i].getStage()>9){
                    datas[i].setStage(9);
                    datas[i].setRatio(datas[i].getRatio_9());
                }
            }
        }
	}

    /**
     * Example: -3 becomes 0 and 5 stays 5.
     */
    private int clampNonNegative(int number) {
        if (number < 0) {
            return 0;
        } else {
            return number;
        }
    }

	/**
	 * A null array hides the petal view; otherwise ratios and stages are copied into parallel
	 * arrays in row order and handed to the view together.
	 */
	private void updatePetal(RatioData[] datas){
		if(datas == null){
			petalView.setVisibility(View.GONE);
		}else{
			float[] ratios = new float[5];
			int[] stages = new int[5];
			ratios[0] = datas[0].getRatio();
			ratios[1] = datas[1].getRatio();
			ratios[2] = datas[2].getRatio();
			ratios[3] = datas[3].getRatio();
			ratios[4] = datas[4].getRatio();
			
			stages[0] = datas[0].getStage();
			stages[1] = datas[1].getStage();
			stages[2] = datas[2].getStage();
			stages[3] = datas[3].getStage();
			stages[4] = datas[4].getStage();
			petalView.updatePetals(ratios, stages);
			petalView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Stages 1 to 6 use the first icon, 7 the second, 8 the third and 9 the fourth; zero, negative
	 * or any other stage falls back to the first.
	 */
	private int getStageDrawable(int stage){
			int result = R.drawable.dialog_user_flower_first;
			if(stage <=6 && stage>0 ){
				result = R.drawable.dialog_user_flower_first;
			}else if(stage == 7){
				result = R.drawable.dialog_user_flower_second;
			}else if(stage == 8){
				result = R.drawable.dialog_user_flower_third;
			}else if(stage == 9){
				result = R.drawable.dialog_user_flower_forth;
			}
			return result;
	}
    
    /**
     * Called with the star count, subscriber count and created-subject count. The info view is
     * wired to the intro page on every call, while the counts panel starts hidden and only shows
     * when subjects or subscribers are above zero.
     */
    private void updateCountPanel(float tglNum,long sbscrbCont,int topCont, UserInfo info){
    	subjectCount  = topCont;
    	TextView infoView = (TextView)findViewById(R.id.ivInfo);
    	infoView.setOnClickListener(new FlowerInfoClickListener(this));
    	View llCount = findViewById(R.id.llCount);
    	llCount.setVisibility(View.GONE);
    	if(topCont > 0 || sbscrbCont  > 0){
    		llCount.setVisibility(View.VISIBLE);
    	        final RatingBar starsView = (RatingBar)findViewById(R.id.starView);
    	        fitRatingBarHeight(starsView);
    	        TextView tvSubjectCount = (TextView)findViewById(R.id.tvSubjectCount);
    	        TextView tvSubscriSuff = (TextView)findViewById(R.id.tvSubjectSubscriCount);
    	        starsView.setVisibility(View.GONE);
    	        // Stars stay hidden for zero or less. Non-integer totals get one extra star so the
    	        // fraction fits: 3.4 casts to 3, which is below 3.4, so 4 stars show with rating
    	        // 3.4 at 0.1 steps, while 3.0 shows exactly 3.
    	        if(tglNum >0){
    	            starsView.setVisibility(View.VISIBLE);
    	            starsView.setStepSize(0.1f);
    	            int myTotal  = (int)tglNum;
    	            if(myTotal < tglNum)
    	                starsView.setNumStars((int)tglNum+1);
    	            else
    	                starsView.setNumStars((int)tglNum);
    	            starsView.setRating(tglNum);
    	        }
    	        // The subject string is a format pattern that takes the count; the subscriber
    	        // count is appended after its label.
    	        tvSubjectCount.setText(String.format(context.getString(R.string.persioninfo_userflower_SubjectCreated),topCont));
    	        String stringsub = context.getString(R.string.persioninfo_userflower_Subscribersed);
    	        tvSubscriSuff.setText(stringsub+sbscrbCont);
    	        // Taps on the panel go to a UserClickListener for this dialog and user.
    	        llCount.setOnClickListener(new UserClickListener(this, info));
    	}
    	
    	
    }
    
    /**
     * Sets the bar's height to the star bitmap's pixel height; the bar's layout params must be
     * RelativeLayout params or the cast fails, and a zero height leaves the layout unchanged.
     */
    private void fitRatingBarHeight(RatingBar ratingBar){
    	           Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.star_solid);
    	           int starHeih = bitmap.getHeight();
    	           if(starHeih != 0){
    	        	   RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
    	        	   layoutParams.height = starHeih;
    	        	   ratingBar.setLayoutParams(layoutParams);
    	           }
    }
    
    /**
     * Reads the dialog's items list directly, so new rows appear only after notifyDataSetChanged.
     */
    private class FlowerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New views get a ViewHolder stored as their tag so recycled views skip the lookups.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				// Inflated without a parent, so the root layout parameters from the row XML are
				// not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_flower, null);
				viewHolder.label = (TextView) convertView.findViewById(R.id.itemCount);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.itemPic);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HashMap<String,Object> item = items.get(position);
			if(item != null){
				// Unboxing assumes the keys set in bindFlowerData; a missing or differently typed
				// value throws here.
				int drawable = (Integer) item.get("drawable");
				viewHolder.icon.setImageResource(drawable);
				viewHolder.icon.setRotation((Float) item.get("rotateDegree"));
				String val = (String)item.get("value");
				viewHolder.label.setText(val);
			}
			return convertView;
		}
		
		public class ViewHolder{
			 ImageView icon ;
			 TextView label;
		 }
    	
    }
    
    private void bindItemClick(final UserInfo user){
    	// Replaces any earlier listener, so the latest bound user is the one acted on.
    	detailList.setOnItemClickListener(new ItemClickListener(this, user));
    }

	/**
	 * Entry point for a row tap. relation is recomputed from the follow state fields on every tap,
	 * and the empty-counter check runs before any permission logic; user must be non-null, since
	 * its sex and ids are read.
	 */
	void onItemAction(String tag, UserInfo user) {
	    final boolean isSelfAction = isSelf(user);
        relation = computeRelation();

	    if (checkEmptyTip(tag, isSelfAction, user.getSex())) {
	        return; // 空白数据则不响应操作
	    }

		// The visit and subscription checks are separate if-chains, so after a self visit, control
		// moves on to the second chain, where no branch matches the tag.
		if(tag.equals(TAG_VISIT)){
			if(!isSelf(user)){
				// Starts the follow-status load, which only begins while requesting is unset;
				// relation keeps the value computed above for the rest of this call.
				if(relation == STATE_UNKNOWN){
					pendingTag = tag;
					loadRelation(user);
				}
				// Not mutual: tells the user that mutual follows are needed and stops.
				if(relation == STATE_NONE){
					ToastUtils.showText(context,"相互关注才可以看哦");
					return;
				}
				// Reached for a mutual or still-unknown relation; the privacy rule with code 32
				// then decides whether the action page opens.
				requestPrivacy(user);
				return;
			} else {
				openActionPage(user, isSelfAction);
			}
		}
		if(tag.equals(TAG_SUBSCRIPT)){
			if(!isSelf(user)){
				if(relation == STATE_UNKNOWN){
					pendingTag = tag;
					loadRelation(user);
				}
				if(relation == STATE_NONE){
					ToastUtils.showText(context,"相互关注才可以看哦");
					return;
				}
				// Skips the tap while loading is set by a running ShareCheckTask.
				if(loading)
					return;
				// Index 0 is the id and index 1 the puid, matching requestText.
				new ShareCheckTask().execute(new String[]{user.getId() , user.getPuid()});
			}else{
			    openSharedResources(user, isSelfAction);
			}
		}else if(tag.equals(TAG_NOTE_TOPIC)){
			// No follow or privacy check applies to notes and topics.
			openNotesTopic(user);
		}else if(tag.equals(TAG_FRIEND)){
			// Opens the follow list for both self and other users, flagging which one it is.
			Intent intent = new Intent(context,MyFollowToFollowMeActivity.class);
			intent.putExtra("isCurrentUser", isSelf(user));
			intent.putExtra("user", user);
			context.startActivity(intent);
			
		} else if (tag.equals(TAG_READ_TIME)) {
		    // Only the user's own reading time opens the ranking page; taps on someone else's do
		    // nothing.
		    if (isSelf(user)) {
		        openReadTimePage();
            }
		}
	}
    
	
	/**
	 * Returns true after a toast when the tapped counter is zero or less, which stops
	 * onItemAction. Sex 0 picks the "her" word, 1 the "him" word and any other value the neutral
	 * word, which fills the format for other users; flowerData must already be bound.
	 */
	private boolean checkEmptyTip(String tag, boolean isSelf, int sex) {
	    final String affectionalWord;
	    if (sex == 0) {
	        affectionalWord = context.getResources().getString(R.string.her);
	    } else if (sex == 1)  {
	        affectionalWord = context.getResources().getString(R.string.him);
	    } else {
	        affectionalWord = context.getResources().getString(R.string.ta);
	    }

        if(tag.equals(TAG_VISIT)){
            if (flowerData.getPv() <= 0) {
                if (isSelf) {
                    ToastUtils.showText(context, R.string.tip_null_used_my);
                } else {
                    ToastUtils.showText(context, String.format(context.getString(R.string.tip_null_used_ta), affectionalWord));
                }
                return true;
            }
        } else if (tag.equals(TAG_NOTE_TOPIC)) {
            if (flowerData.getNote_topic_count() <= 0) {
                if (isSelf) {
                    ToastUtils.showText(context, R.string.tip_null_note_my);
                } else {
                    ToastUtils.showText(context, String.format(context.getString(R.string.tip_null_note_ta), affectionalWord));
                }
                return true;
            }
        } else if (tag.equals(TAG_FRIEND)) {
            if (flowerData.getFolowCount() <= 0) {
                if (isSelf) {
                    ToastUtils.showText(context, R.string.tip_null_attent_my);
                } else {
                    ToastUtils.showText(context, String.format(context.getString(R.string.tip_null_attent_ta), affectionalWord));
                }
                return true;
            }
        } else if (tag.equals(TAG_SUBSCRIPT)) {
            if(flowerData.getSubCount() <= 0){
                if (isSelf) {
                    ToastUtils.showText(context, R.string.tip_null_sub_my);
                } else {
                    ToastUtils.showText(context, String.format(context.getString(R.string.tip_null_sub_ta), affectionalWord));
                }
                return true;
            }
        } else if (tag.equals(TAG_READ_TIME)) {
            // Another user's empty reading time gives no toast and returns false.
            if (flowerData.getReadDuration() <= 0) {
                if (isSelf) {
                    ToastUtils.showText(context, R.string.tip_null_read_my);
                    return true;
                }
            }
        }

	    return false;
    }

    /**
     * The title depends on self or, for others, on sex 0, 1 or anything else, as in checkEmptyTip;
     * the fragment class name and a bundle with uid, puid and title go to the container activity.
     */
    private void openActionPage(UserInfo user, boolean isSelf) {
	    String titleString = "";
        if (isSelf) {
            titleString = context.getString(R.string.something_xuexitong_myAction);
        } else {
            if (user.getSex() == 0) {
                titleString = context.getString(R.string.something_xuexitong_herAction);
            } else if (user.getSex() ==1 ) {
                titleString = context.getString(R.string.something_xuexitong_hisAction);
            } else {
                titleString = context.getString(R.string.something_xuexitong_taAction);
            }
        }
		Intent intentAction = new Intent(context,SwipeBackFragmentContainerActivity.class);
		intentAction.putExtra("fragment", AttentionSelfActionFragment.class.getName());
		Bundle acBundle = new Bundle();
		acBundle.putBoolean("isShowTitle", true);
		acBundle.putString("uid", user.getId());
		acBundle.putString("puid", user.getPuid());
		acBundle.putString("title", titleString);
		intentAction.putExtras(acBundle);
		context.startActivity(intentAction);
    }

    /**
     * Own resources open the resource screen with a back button; another user's open the
     * subscription tab fragment with their ids and name.
     */
    private void openSharedResources(UserInfo user, boolean isSelf) {
        if (isSelf) {
            Intent intent = new Intent(context, ResourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBackBtn", true);
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ContainerFragmentActivity.class);
            intent.putExtra("class", SubscriptionTabFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getId());
            bundle.putString("puid", user.getPuid());
            bundle.putString("name",user.getName());
            bundle.putString("commonTitle", context.getString(R.string.common_show_title));
            intent.putExtra("data", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * fuid is added only for a non-empty id.
     */
    private void openNotesTopic(UserInfo user) {
	    Intent intent = new Intent(context, ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle bundle = new Bundle();
        if (!StringUtils3.isEmpty(user.getId())) {
            bundle.putString("fuid", user.getId());
        }
        String puid = user.getPuid();
        // Without a puid nothing is started.
        if (TextUtils.isEmpty(puid)) {
            return;
        }
        bundle.putString("puid", puid);
        bundle.putInt("gender", user.getSex());
        // The display name comes from the contact manager, given the puid and real name.
        String resolvePuid = userNameResolver.resolvePuid(puid, user.getRealName());
        bundle.putString("aboutUserName", resolvePuid);
        bundle.putString("tag", TAG_NOTE_TOPIC);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        return;
    }

	/**
	 * For other users the title word is her for sex 0, him for sex 1 and empty otherwise, and the
	 * subject count from the last updateCountPanel call is passed; for self the count is omitted
	 * and the title word is empty.
	 */
	final void openSubjectList(UserInfo user) {
		Intent intent = new Intent(context,SwipeBackFragmentContainerActivity.class);
		intent.putExtra("fragment", SubjectListFragment.class.getName());
		Bundle data = new Bundle();
		data.putString("hisUid", user.getId());
		data.putString("userPuid", user.getPuid());
		String extaName ="";
		if(!isSelf(user)){
			if(user.getSex() == 0){
				extaName = "她";
			}else if(user.getSex() == 1){
				extaName = "他";
			}
			data.putInt("subjectCount", subjectCount);
		}
		data.putString("titleNamed", extaName);
		intent.putExtras(data);
		context.startActivity(intent);
	}
	
	// 查看阅读榜
	private void openReadTimePage() {
	    Intent intent = new Intent(context, WebAppViewerActivity.class);
	    intent.putExtra("url", ApiUrls.rankListUrl());
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", " ");
        context.startActivity(intent);
	}
	
	/**
	 * Stays hidden until bindFlowerData has added rows, so a dialog never bound, or bound only
	 * with null data, never appears.
	 */
	@Override
	public void show(){
		if(items != null && !items.isEmpty()){
			super.show();
		}
	}
	
	/**
	 * Checks whether another user has shared files: it shows the loading view, fetches the
	 * share-exists URL for the id and puid, then parses the reply.
	 */
	private class ShareCheckTask extends MyAsyncTask{

		@Override
		protected void onPreExecute() {
			// loading is set before the request so onItemAction ignores share taps meanwhile.
			loading = true;
			loadingView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// execute was given a String[], which Java passes as the varargs array itself, so this
			// cast holds.
			return requestText((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String)result);
		}

		protected String requestText(String ... args){
			String url = ApiUrls.getShareExistsUrl(args[0], args[1]);
			// Returns the body text; an empty result is shown as a data error in handleResponse.
			return HttpUtils2.getText(url, false);
		}
		
		protected void handleResponse(String response){
			// The loading state is cleared before parsing, so every outcome, errors included,
			// releases it.
			loadingView.setVisibility(View.GONE);
			loading = false;
			if(StringUtils3.isEmpty(response)){
				ToastUtils.showText(context,context.getString(com.elnoren.email.R.string.exception_data_get_error));
			}else{
				try {
					JSONObject json = new JSONObject(response);
					// optInt yields 0 for a missing key, so a reply without "result" goes to the
					// error branch.
					int result = json.optInt("result");
					if(result == 1){
						JSONObject objData = json.optJSONObject("data");
						// A missing "data" object throws here and is handled by the catch below.
						int isSharedExist = objData.optInt("isExists");
						if(isSharedExist ==1){
							// Uses targetUser, set by showDetail or showDetailAtIndex, rather than
							// the user whose ids were sent.
							openSharedResources(targetUser, isSelf(targetUser));
						}else{
							ToastUtils.showText(context, "此人没有可分享的文件噢");
						}
					}else{
						// Shows the server's errorMsg, or the generic error text when it is empty
						// or absent.
						String errMsg = json.optString("errorMsg");
						if(StringUtils3.isEmpty(errMsg)){
							errMsg = context.getString(com.elnoren.email.R.string.exception_data_get_error);
						}
						ToastUtils.showText(context, errMsg);
					}
				} catch (final Exception e) {
					ToastUtils.showText(context, this.errorMessage(e, context.getString(com.elnoren.email.R.string.exception_data_get_error)));
				}			
			}
		}


		/**
		 * With a non-null exception the message comes from CommonUtils2; the default is used only
		 * for null.
		 */
		private String errorMessage(Exception e, String defaultMsg) {
			if (e != null) {
				return CommonUtils2.getErrorMessage(context, e);
			} else {
				return defaultMsg;
			}
		}
    }
	
	/**
	 * Opens the intro page in the web viewer with the client tool flag and a fixed title.
	 */
	final void openIntro(){
		Intent intent = new Intent(context,WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(INTRO_URL);
		params.setTitle("说明");
        params.setUseClientTool(1);
		intent.putExtra("webViewerParams",params);
		context.startActivity(intent);
	}
	
    /**
     * Each call creates a new OperationListener and replaces shareMenu, so dismiss cancels only
     * the most recent request; rule code 32 is requested here and matched in handlePrivacy.
     */
    private void requestPrivacy(final UserInfo userInfo) {
        shareMenu = new OperationListener(context);
        shareMenu.setOnResultListener(new MessageListTask(this, userInfo));
        String URL_USER_RIGHTS = ApiUrls.getUserRightsUrl(userInfo.getId(), userInfo.getPuid(), "32");
        shareMenu.execute(new String[]{URL_USER_RIGHTS});
    }
    
    /**
     * Acts only on entries with code 32: status 1 opens the action page and any other status shows
     * a not-open toast. A list without that code does nothing, and each duplicate entry acts
     * again.
     */
    void handlePrivacy(List<PersonalPrivacy> tpList, final UserInfo userInfo) {
        for (PersonalPrivacy privacy : tpList) {
            if (privacy.getCode() == 32) {
                if (privacy.getStatus() == 1) {
                    openActionPage(userInfo, isSelf(userInfo));
                } else {
                    ToastUtils.showText(context, "对方暂未开放哦");
                }
            }
        }
    }
    
    /**
     * Guards loadRelation so a new follow-status load starts only while this is false.
     */
    boolean requesting = false;
	
	/**
	 * Hands the user and a FollowStatusCallback bound to this dialog to FollowStatusLoader.
	 */
	private void loadRelation(final UserInfo user){
		if(!requesting){
			requesting = true;
			FollowStatusLoader loader = new FollowStatusLoader();
			loader.loadFollowStatus(user, new FollowStatusCallback(this, user));
		}
	}

	

	/**
	 * Both states 1 give mutual, both -1 give unknown, and any other pair is not mutual. Example:
	 * 1 and 0 is not mutual, and so is 1 and -1.
	 */
	private int computeRelation() {
		if(myFollowState == 1 && targetFollowState == 1){
			return STATE_MUTUAL;
		}else if(myFollowState == STATE_UNKNOWN && targetFollowState == STATE_UNKNOWN){
			return STATE_UNKNOWN;
		}else {
			return STATE_NONE;
		}
	}

	/**
	 * Cancels a pending privacy request, if any, before closing.
	 */
	@Override
	public void dismiss() {
		if(shareMenu != null && !shareMenu.isCancelled())
			shareMenu.cancel(true);
		super.dismiss();
	}
    
}
