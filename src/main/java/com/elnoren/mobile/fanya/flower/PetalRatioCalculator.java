/*
 * Process-wide singleton that turns a member's statistics into a stage and fill ratio for each of
 * the three petals. Type-3 standards are read from PetalStandardDao the first time they are needed
 * and then cached; reloadStandards refreshes the cache. For each petal type, the score is matched
 * against the standard whose range contains it.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;

import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.elnoren.mobile.resource.flower.PetalStandardValueItem;
import com.elnoren.mobile.resource.flower.RatioData;
import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;

import java.util.List;

public class PetalRatioCalculator {

    public static final int TYPE_VISIT = 1; // 浏览
    public static final int TYPE_NOTE = 2; // 笔记
    public static final int TYPE_TOPIC = 3; // 讨论
    public static final int TYPE_FRIEND = 4; // 好友

    private static PetalRatioCalculator instance;

    private Context context;
    private PetalStandardDao petalDao;
    private List<PetalStandardValueItem> petalStandards;


    /**
     * 构造函数
     */
    private PetalRatioCalculator(Context context) {
        this.context = context;
        petalDao = PetalStandardDao.getInstance(this.context);
    }


    /**
     * The first call's context is kept; later calls ignore their context argument.
     */
    public static PetalRatioCalculator getInstance(Context context) {
        if (instance == null) {
            instance = new PetalRatioCalculator(context);
        }

        return instance;
    }


    /**
     * Call after the stored standards change; calculateRatios reloads on its own only while the
     * cache is empty.
     */
    public void reloadStandards() {
        petalStandards = petalDao.listByType(3);
    }


    /**
     * 计算小花各部分的颜色与绿色占比
     * 
     * @param data
     */
    public RatioData[] calculateRatios(List<MoocStaticDataItem> data) {
        if (petalStandards == null || petalStandards.isEmpty()) {
            petalStandards = petalDao.listByType(3);
        }
        if (petalStandards == null || petalStandards.isEmpty()) {
            return null;
        }

        RatioData visitRatio = new RatioData(0, 0f);
        RatioData noteRatio = new RatioData(0, 0f);
        RatioData topicRatio = new RatioData(0, 0f);

        for (int i = 0; i < data.size(); i++) {
            MoocStaticDataItem staticData = data.get(i);
            if (staticData.getType() == TYPE_VISIT) {
                // 浏览
                visitRatio = findRatio(petalStandards, staticData.getScore(), TYPE_VISIT);
            } else if (staticData.getType() == TYPE_NOTE) {
                // 笔记
                noteRatio = findRatio(petalStandards, staticData.getScore(), TYPE_NOTE);
            } else if (staticData.getType() == TYPE_TOPIC) {
                // 讨论
            	int scores = staticData.getScore();
            	int minutes = scores / 60;
                topicRatio = findRatio(petalStandards, minutes, TYPE_TOPIC);
            }
        }

        return new RatioData[] { visitRatio, noteRatio, topicRatio };
    }


    /**
     * 计算当前值在数据库中所占的比例
     * 
     * @param petalStandards
     * @param value
     * @param type
     */
    private RatioData findRatio(List<PetalStandardValueItem> petalStandards, int value, int type) {
        if (value > 0) {
            for (int i = 0; i < petalStandards.size(); i++) {
                PetalStandardValueItem standard = petalStandards.get(i);
                if (standard.getPetals() == type && value >= standard.getSvalue() && value <= standard.getEvalue()) {
                    float ratio = standard.getPercentage() > 1 ? standard.getPercentage() / 100f
                            : standard.getPercentage();

                    RatioData ratioData = new RatioData(standard.getStage(), ratio);

                    return ratioData;
                }
            }

            return new RatioData(0, 0);
        }

        return new RatioData(-1, 0);
    }

}
