/*
 * Maps a flower's counts to a petal stage and a 0 to 1 ratio, using standard rows from
 * PetalStandardDao. One shared instance caches type 1 rows for UserFlowerData and type 2 rows for
 * SubFlowerData, loading each list lazily when it is empty. The clear methods empty a cache so
 * that the next call reloads it. Each ratio is found by scanning the rows for the petal number and
 * taking the first row whose range holds the value. getRatios returns five results and
 * getSubRatios four, and either returns null when no rows load.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;

import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据数据计算比例的管理类
 */
public class PetalRatioManager {
	
	
	public static final int STAGE_27 = 27;
	public static final int STAGE_18 = 18;
	public static final int STAGE_9 = 9;
	public static final int STAGE_2 = 2;
	public static final int STAGE_1 = 1;

	/**
	 * These four are petal numbers for type 2 rows, matched against getPetals and used in the
	 * result order of getSubRatios.
	 */
	private static final int SUB_COUNT_INDEX = 1;
	private static final int PRAISE_INDEX = 2;
	private static final int TOPIC_INDEX = 3;
	private static final int READ_INDEX = 4;
	
	/**
	 * Petal numbers for type 1 rows, in the result order of getRatios.
	 */
	private static final int PV_INDEX = 1;
	private static final int NOTE_TOPIC_INDEX = 2;
	private static final int FOLLOW_INDEX = 3;
	private static final int SUB_INDEX = 4;
	private static final int READ_DURATION_INDEX = 5;
	
	private static PetalRatioManager instance;
	private List<PetalStandardValueItem> petalStandards = new ArrayList<PetalStandardValueItem>();
	private List<PetalStandardValueItem> subPetalStandards = new ArrayList<PetalStandardValueItem>();
	
	private PetalRatioManager() {
		
	}
	
	public static PetalRatioManager getInstance() {
		if(instance == null) {
			instance = new PetalRatioManager();
		}
		return instance;
	}

	public void loadStandards(Context context) {
		petalStandards = PetalStandardDao.getInstance(context).listByType(1);
	}
	
	/** Loads the type 1 standards when none are held; true when there are some. */
	public boolean isAvailable(Context context) {
		if (petalStandards == null || petalStandards.isEmpty()) {
			loadStandards(context);
		}
		return petalStandards != null && !petalStandards.isEmpty();
	}

	public RatioData[] getRatios(Context context, UserFlowerData data) {
		RatioData[] ratios = null;
		if(petalStandards == null || petalStandards.isEmpty()) {
			petalStandards = PetalStandardDao.getInstance(context).listByType(1);
		}
		if(petalStandards != null && !petalStandards.isEmpty()) {
			RatioData ratio1 = findRatio(petalStandards,data.getPv(),PV_INDEX);
			RatioData ratio2 = findRatio(petalStandards,data.getNote_topic_count(),NOTE_TOPIC_INDEX);
			RatioData ratio3 = findRatio(petalStandards,data.getFolowCount(),FOLLOW_INDEX);
			RatioData ratio4 = findRatio(petalStandards,data.getSubCount(),SUB_INDEX);
			// The duration is divided by 60 and matched as a float, e.g. 150 becomes 2.5, using
			// the exclusive lower bound of findRatioForValue.
			float readDuration = data.getReadDuration() / 60.0f;
			RatioData ratio5 = findRatioForValue(petalStandards,readDuration,READ_DURATION_INDEX);
			ratios = new RatioData[]{ratio1,ratio2,ratio3,ratio4,ratio5};
		}
		return ratios;
	}
	
	public RatioData[] getSubRatios(Context context, SubFlowerData data) {
		RatioData[] ratios = null;
		if(subPetalStandards.isEmpty()) {
			subPetalStandards = PetalStandardDao.getInstance(context).listByType(2);
		}
		if(!subPetalStandards.isEmpty()) {
			RatioData ratio1 = findRatio(subPetalStandards,data.getSubCount(),SUB_COUNT_INDEX);
			RatioData ratio2 = findRatio(subPetalStandards,data.getPraiseCount(),PRAISE_INDEX);
			RatioData ratio3 = findRatio(subPetalStandards,data.getTopicCount(),TOPIC_INDEX);
			RatioData ratio4 = findRatio(subPetalStandards,data.getReadCount(),READ_INDEX);
			ratios = new RatioData[]{ratio1,ratio2,ratio3,ratio4};
		}
		return ratios;
	}
	
	/**
	 * 根据统计值查找所在阶段及对应的百分比
	 * @param value 统计值
	 * @param petals 花瓣序号
	 */
	private RatioData findRatio(List<PetalStandardValueItem> petalStandards,int value,int petals) {
		// Zero or negative counts skip the search and give stage 0 with ratio 0.
		if(value <= 0) {
			return new RatioData(0,0f);
		}
		RatioData ratio = new RatioData(0,0f);
		PetalStandardValueItem item;
		for(int i = 0; i < petalStandards.size(); i++) {
			item = petalStandards.get(i);
			if(item.getPetals() == petals) {
				// Both range ends are inclusive; a percentage above 1 is read as a percent, so 45
				// gives 0.45 while 0.8 is kept as is.
				if(value >= item.getSvalue() && value <= item.getEvalue()) {
					float ratioValue = item.getPercentage();
					if(ratioValue > 1) {
						ratioValue = ratioValue / 100f;
					}
					ratio.setStage(item.getStage());
					ratio.setRatio(ratioValue);
					return ratio;
				}
				// Rows of this petal passed before the match record their stage 9 or 18 percentage
				// into the result's ratio_9 and ratio_18.
				applyStageRatio(ratio,item);
			}
		}
		// With no matching range, the recorded stage 9 and 18 values are dropped and a fresh zero
		// result is returned.
		return new RatioData(0,0f);
	}
	
	private void applyStageRatio(RatioData data, PetalStandardValueItem item) {
		if(item.getStage() == STAGE_9) {
			float ratioValue = item.getPercentage();
			if(ratioValue > 1) {
				ratioValue = ratioValue / 100f;
			}
			data.setRatio_9(ratioValue);
		}else if(item.getStage() == STAGE_18) {
			float ratioValue = item.getPercentage();
			if(ratioValue > 1) {
				ratioValue = ratioValue / 100f;
			}
			data.setRatio_18(ratioValue);
		}
	}
	
	/**
	 * 根据统计值查找所在阶段及对应的百分比
	 * @param value 统计值
	 * @param petals 花瓣序号
	 */
	private RatioData findRatioForValue(List<PetalStandardValueItem> petalStandards,float value,int petals) {
		if(value <= 0) {
			return new RatioData(0,0f);
		}
		RatioData ratio = new RatioData(0,0f);
		PetalStandardValueItem item;
		for(int i = 0; i < petalStandards.size(); i++) {
			item = petalStandards.get(i);
			if(item.getPetals() == petals) {
				// Unlike findRatio, the lower bound is exclusive here, so a value equal to svalue
				// does not match this row.
				if(value > item.getSvalue() && value <= item.getEvalue()) {
					float ratioValue = item.getPercentage();
					if(ratioValue > 1) {
						ratioValue = ratioValue / 100f;
					}
					ratio.setStage(item.getStage());
					ratio.setRatio(ratioValue);
					return ratio;
				}
				applyStageRatio(ratio,item);
			}
		}
		return new RatioData(0,0f);
	}
	
	/**
	 * Emptying the cached list makes the next getRatios or isAvailable call reload the type 1
	 * rows.
	 */
	public void clearStandards() {
		if(petalStandards != null) {
			petalStandards.clear();
		}
	}
	
	public void clearSubStandards() {
		if(subPetalStandards != null) {
			subPetalStandards.clear();
		}
	}
	
}
