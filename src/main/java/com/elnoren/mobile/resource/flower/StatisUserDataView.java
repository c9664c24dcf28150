/*
 * Shows one user's statistics as petal flowers and a star rating, inside a layout inflated from
 * statisuserdataview. Binding stores the UserFlowerData and UserInfo and asks PetalRatioManager
 * for per-petal RatioData. It then draws either one flower or a row of up to three flowers, as
 * chosen by the static layoutMode, and finally sets the stars. Root view clicks go to
 * StatisClickListener. showDialog reads the data, user and position stored by the last bind.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class StatisUserDataView extends RelativeLayout {
	/**
	 * Static, so changing it switches every instance of this view at its next draw. Any value
	 * other than 1 or 2 leaves the petal views as they were.
	 */
	public static int layoutMode = 2; // 1: single flower view, 2: row of petal views
	private ViewUserPetal petalView;
	private RatingBar starBar;
	private PetalRatioManager flowerHelper;
	private UserFlowerData flowerData;
	private UserInfo userInfo;
	private FlowerDetailDialog2 dialog;
	private boolean useEmptyData = false;
	private Context context;
	private LinearLayout rootView;
	private LinearLayout petalContainer;
	private boolean starEnabled = true;
	/**
	 * -1 means no list position. bindFlowerData resets it to -1, bindFlowerDataAt sets it, and
	 * showDialog uses it to pick the detail method.
	 */
	private int position = -1;
	/**
	 * 0 means the star count is not capped; see updateStars.
	 */
	private int starNum = 0; // 如果有星号，需要设置显示的星数目，传进来的int为自定义分界点
	
	public StatisUserDataView(Context context) {
		this(context, null);
	}

	public StatisUserDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		flowerHelper = PetalRatioManager.getInstance();
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflates into this view itself, so the ids looked up next must all exist in that layout.
		inflate(context, R.layout.statisuserdataview, this);
		petalView = (ViewUserPetal) findViewById(R.id.flowerView);
		starBar = (RatingBar) findViewById(R.id.starView);
		rootView = (LinearLayout) findViewById(R.id.rootView);
		petalContainer = (LinearLayout) findViewById(R.id.llFlowerView);
		rootView.setOnClickListener(new StatisClickListener(this));
		adjustStarHeight();
	}

	/**
	 * Sets the rating bar height to the height of the star drawable.
	 */
	private void adjustStarHeight() {
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_solid);
		int height = b.getHeight();
		// A zero height keeps the rating bar's layout height unchanged.
		if (height == 0) {
			return;
		}
		// The cast requires the rating bar's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) starBar
				.getLayoutParams();
		params.height = height;
		starBar.setLayoutParams(params);

	}

	public void disableClick() {
		rootView.setClickable(false);
	}
	
	/**
	 * Null data, or no ratios from the manager, hides both the single flower and the row. Both
	 * layout modes read data[0] to data[4], so getRatios must return at least five entries.
	 */
	public void setFlowerViewData(UserFlowerData flowerData) {
		if (flowerData == null) {
			petalView.setVisibility(View.GONE);
			petalContainer.setVisibility(View.GONE);
		} else {
			RatioData[] data = flowerHelper.getRatios(getContext(), flowerData);
			if (data == null) {
				petalView.setVisibility(View.GONE);
				petalContainer.setVisibility(View.GONE);
			} else {
				if (layoutMode == 1) {
					float mRatio[] = { data[0].getRatio(), data[1].getRatio(),
							data[2].getRatio(), data[3].getRatio(),
							data[4].getRatio() };
					int mStage[] = { data[0].getStage(), data[1].getStage(),
							data[2].getStage(), data[3].getStage(),
							data[4].getStage() };
					petalView.updatePetals(mRatio, mStage);
					petalView.setVisibility(View.VISIBLE);
				} else if (layoutMode == 2) {
					fillPetals(data);
					petalContainer.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	/**
	 * Fills the row of petal views: every group of 9 stages that all five
	 * petals have passed gets a full flower, the first group not passed by
	 * all petals shows the remaining stages and ends the row.
	 * 
	 * @param data
	 *            ratios and stages of the five petals
	 */
	private void fillPetals(RatioData[] data) {
		int mStages; // stage limit of the current group
		float mRatio[]; // represents the ratio of each petal
		int mStage[]; // represents the stage of each petal
		boolean luckyJudgeFlag;
		int i,j;
		for (i = 1; i < 4; i++) { // from lucky 1 to 3
			luckyJudgeFlag = true;
			mStages = 9 * i;
			// each petal view gets its own arrays
			mRatio = new float[5];
			mStage = new int[5];
			for (j = 0; j < 5; j++) {
				// A group counts as passed only if every petal is strictly past its limit. With
				// stages {20,25,19,30,22}, groups 9 and 18 pass, and group 27 fails because 20 is
				// not above 27.
				if (data[j].getStage() > mStages) {
					continue;
				} else {
					luckyJudgeFlag = false;
					break;
				}
			}

			if (luckyJudgeFlag) { // all satisfied, prepare the raw data of the
									// lucky view.
				if (mStages == 9) {
					mRatio[0] = data[0].getRatio_9();
					mRatio[1] = data[1].getRatio_9();
					mRatio[2] = data[2].getRatio_9();
					mRatio[3] = data[3].getRatio_9();
					mRatio[4] = data[4].getRatio_9();
				} else if (mStages == 18) {
					mRatio[0] = data[0].getRatio_18();
					mRatio[1] = data[1].getRatio_18();
					mRatio[2] = data[2].getRatio_18();
					mRatio[3] = data[3].getRatio_18();
					mRatio[4] = data[4].getRatio_18();
				} else {
					mRatio[0] = data[0].getRatio();
					mRatio[1] = data[1].getRatio();
					mRatio[2] = data[2].getRatio();
					mRatio[3] = data[3].getRatio();
					mRatio[4] = data[4].getRatio();
				}

				// A passed group is drawn as a full flower, with every petal at stage 9. Groups 9
				// and 18 use the matching stored ratios, and group 27 uses the current ratio.
				mStage[0] = 9;
				mStage[1] = 9;
				mStage[2] = 9;
				mStage[3] = 9;
				mStage[4] = 9;
				// Child i-1 is created at 24dp square only when missing. Otherwise the existing
				// view is reused and redrawn.
				if (petalContainer.getChildAt(i - 1) == null) {
					ViewGroup.LayoutParams params = null;
					params = new ViewGroup.LayoutParams(
							DisplayUtils.dipToPx(context, 24.0f),
							DisplayUtils.dipToPx(
									context, 24.0f));
					ViewUserPetal view = new ViewUserPetal(
							context);
					petalContainer.addView(view, params);
				}
				ViewUserPetal view = (ViewUserPetal) petalContainer
						.getChildAt(i - 1);
				view.updatePetals(mRatio, mStage);
			} else {
				// some petals have not passed this group: cap the stages at the
				// group limit and draw the partial flower
				if (mStages == 9) {
					// Petals past the group limit are capped to it. Their stage and ratio are
					// written back into the RatioData objects that were passed in.
					for (int k = 0; k < 5; k++) {
						if (data[k].getStage() > 9) {
							data[k].setStage(9);
							data[k].setRatio(data[k].getRatio_9());
						}
					}
				} else if (mStages == 18) {
					for (int k = 0; k < 5; k++) {
						if (data[k].getStage() > 18) {
							data[k].setStage(18);
							data[k].setRatio(data[k].getRatio_18());
						}
					}
				}
				// gap removes the stages covered by earlier full flowers. In the example above, i
				// is 3, gap is 18, and the partial flower gets stages {2,7,1,12,4}.
				int tt = i - 1;
				int gap = 9 * tt;
				mRatio[0] = data[0].getRatio();
				mRatio[1] = data[1].getRatio();
				mRatio[2] = data[2].getRatio();
				mRatio[3] = data[3].getRatio();
				mRatio[4] = data[4].getRatio();
				mStage[0] = data[0].getStage() - gap;
				mStage[1] = data[1].getStage() - gap;
				mStage[2] = data[2].getStage() - gap;
				mStage[3] = data[3].getStage() - gap;
				mStage[4] = data[4].getStage() - gap;
				if (petalContainer.getChildAt(i - 1) == null) {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							DisplayUtils.dipToPx(context, 24.0f),
							DisplayUtils.dipToPx(
									context, 24.0f));
					ViewUserPetal view = new ViewUserPetal(
							context);
					petalContainer.addView(view, params);
				}
				ViewUserPetal view = (ViewUserPetal) petalContainer
						.getChildAt(i - 1);
				view.updatePetals(mRatio, mStage);
				break;// 花瓣只填充一组，把后面有空白的清空
			}
		}
		// remove from the back so that the remaining indexes stay valid
		for (j = 3; j > i; j--) {
			// After a break at group i, this removes children at indexes 2 down to i. For example,
			// a row that drops from three flowers to one loses indexes 2 and 1. When all three
			// groups pass, i ends at 4 and nothing is removed.
			if (petalContainer.getChildAt(j - 1) != null) {
				petalContainer.removeViewAt(j - 1);
			}
		}
	}

	public void updateStars(float count, long subscriCount) {
		// A count of zero, a negative count or NaN hides the bar, and so does disabling stars.
		if (!(count > 0) || !starEnabled) {
			starBar.setVisibility(View.GONE);
		} else {
			// A step of 0.1 lets fractional counts show as partly filled stars.
			starBar.setStepSize(0.1f);
			// rfloat is the count rounded up: 2.3 gives 3, while 3.0 stays 3.
			int rfloat = (int) count;
			if (rfloat < count) {
				rfloat++;
			}
			// A nonzero starNum caps the number of stars shown. With starNum 3 and count 4.5, 3
			// stars are shown. With starNum 5 and count 2.3, rfloat 3 is used instead.
			if(starNum!=0&&starNum<=rfloat){
				starBar.setNumStars(starNum);
			}else{
				starBar.setNumStars(rfloat);
			}
			starBar.setRating(count);
			starBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds a user's flower data to this view.
	 * 
	 * @param flowerData
	 * @param userInfo
	 * @return 1 if the data was bound, 0 otherwise
	 */
	public int bindFlowerData(UserFlowerData flowerData, UserInfo userInfo) {
		// With useEmptyData on, null becomes an all-zero UserFlowerData and the emptiness check is
		// skipped. With it off, empty data returns 0 and the view keeps whatever it showed before.
		if (useEmptyData) {
			if (flowerData == null) {
				flowerData = new UserFlowerData();
			}
		} else if (isEmptyData(flowerData)) {
			return 0;
		}

		this.flowerData = flowerData;
		this.userInfo = userInfo;
		// Resets any list position left over from bindFlowerDataAt, so the dialog shows the plain
		// detail.
		position = -1;
		setFlowerViewData(flowerData);
		updateStars(flowerData.getMyStarCount(),
				flowerData.getMySpecialsSubCount());
		return 1;

	}

	public int showFlowers(UserFlowerData flowerData, UserInfo userInfo) {
		return bindFlowerData(flowerData, userInfo);
	}

	public int setData(UserFlowerData flowerData, UserInfo userInfo) {
		return bindFlowerData(flowerData, userInfo);
	}

	/** Draws the bound data again, e.g. once the petal standards have come. */
	public void refresh() {
		// Does nothing until data has been bound once.
		if (flowerData != null) {
			setFlowerViewData(flowerData);
			updateStars(flowerData.getMyStarCount(), flowerData.getMySpecialsSubCount());
		}
	}

	private boolean isEmptyData(UserFlowerData flowerData) {
		// && binds tighter than ||, so data is empty when it is null or when all five of these
		// counters are zero. Other fields, such as the star count, are not checked.
		if (flowerData == null || flowerData.getPv() == 0
				&& flowerData.getNote_topic_count() == 0
				&& flowerData.getFolowCount() == 0
				&& flowerData.getSubCount() == 0
				&& flowerData.getReadDuration() == 0) {
			return true;
		}
		return false;
	}

	public int bindFlowerDataAt(UserFlowerData flowerData, UserInfo userInfo,
			int position) {
		// Unlike bindFlowerData, only null is rejected here; all-zero data is still drawn.
		if (flowerData == null) {
			return 0;
		}

		this.flowerData = flowerData;
		this.userInfo = userInfo;
		this.position = position;
		setFlowerViewData(flowerData);
		updateStars(flowerData.getMyStarCount(),
				flowerData.getMySpecialsSubCount());
		return 1;
	}

	void showDialog(String scope) {
		// The dialog is created on first use and then reused, so later calls only refill its
		// content.
		if (dialog == null) {
			dialog = new FlowerDetailDialog2(context);
			dialog.setCanceledOnTouchOutside(true);
		}
		if (position == -1) {
			dialog.showDetail(scope, flowerData, userInfo);
		} else {
			dialog.showDetailAtIndex(scope, flowerData, userInfo, position);
		}
		// show is skipped when the dialog is already up. The tracker is still notified on every
		// call.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	public void release() {
		// Clears the standards held by the manager obtained from getInstance in the constructor.
		if (flowerHelper != null) {
			flowerHelper.clearStandards();
		}
	}

	public void setStarEnabled(boolean starEnabled) {
		// Takes effect at the next updateStars, that is, on the next bind or refresh.
		this.starEnabled = starEnabled;
	}
	
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public void setUseEmptyData(boolean useEmptyData) {
		this.useEmptyData = useEmptyData;
	}
}
