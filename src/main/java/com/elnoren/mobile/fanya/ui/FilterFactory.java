/*
 * Builds two filter groups, activity type and time range, each as a FilterLabelBean holding its
 * FilterItemBean options. Every call creates new objects, all unchecked and unfolded, so callers
 * can change checked state without touching lists built earlier.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.fanya.FilterItemBean;
import com.elnoren.mobile.fanya.FilterLabelBean;

import java.util.ArrayList;
import java.util.List;

public class FilterFactory {

    /**
     * Five activity options in display order. Each has filterType 0, matching the label type set
     * in getActivityFilterLabel, and an activeType code that tells the options apart. No timeType
     * is set on these.
     */
    private List<FilterItemBean> buildActivityFilters(){
        List<FilterItemBean> filters = new ArrayList<>();
        FilterItemBean allActivities = new FilterItemBean();
        allActivities.setChecked(false);
        allActivities.setActiveType(35);
        allActivities.setFilterType(0);
        allActivities.setName("任务");

        FilterItemBean voteActivity = new FilterItemBean();
        voteActivity.setChecked(false);
        voteActivity.setName("投票问卷");
        voteActivity.setActiveType(14);
        voteActivity.setFilterType(0);

        FilterItemBean onlineActivity = new FilterItemBean();
        onlineActivity.setChecked(false);
        onlineActivity.setName("作业/测验");
        onlineActivity.setActiveType(19);
        onlineActivity.setFilterType(0);

        FilterItemBean scoreActivity = new FilterItemBean();
        scoreActivity.setChecked(false);
        scoreActivity.setName("评分");
        scoreActivity.setActiveType(23);
        scoreActivity.setFilterType(0);

        FilterItemBean interactionActivity = new FilterItemBean();
        interactionActivity.setChecked(false);
        interactionActivity.setName("在线课堂");
        interactionActivity.setActiveType(27);
        interactionActivity.setFilterType(0);

        filters.add(allActivities);
        filters.add(voteActivity);
        filters.add(onlineActivity);
        filters.add(scoreActivity);
        filters.add(interactionActivity);
        return filters;
    }
    /**
     * Three time-range options with filterType 2, matching getTimeFilterLabel, and timeType 1, 2
     * and 3 in list order. No activeType is set on these.
     */
    private List<FilterItemBean> buildTimeFilters(){
        List<FilterItemBean> filters = new ArrayList<>();
        FilterItemBean hasCheckedItem1 = new FilterItemBean();
        hasCheckedItem1.setChecked(false);
        hasCheckedItem1.setName("最近三天");
        hasCheckedItem1.setFilterType(2);
        hasCheckedItem1.setTimeType(1);//最近三天
        FilterItemBean hasCheckedItem2 = new FilterItemBean();
        hasCheckedItem2.setChecked(false);
        hasCheckedItem2.setName("最近一周");
        hasCheckedItem2.setFilterType(2);
        hasCheckedItem2.setTimeType(2);//最近一周
        FilterItemBean hasCheckedItem3 = new FilterItemBean();
        hasCheckedItem3.setChecked(false);
        hasCheckedItem3.setFilterType(2);
        hasCheckedItem3.setName("最近一月");
        hasCheckedItem3.setTimeType(3);//最近一月
        filters.add(hasCheckedItem1);
        filters.add(hasCheckedItem2);
        filters.add(hasCheckedItem3);
        return filters;
    }

    /**
     * Label type 0 pairs with the filterType 0 carried by each of its items, and the label starts
     * unfolded.
     */
    public FilterLabelBean getActivityFilterLabel(){
        FilterLabelBean filterLabel = new FilterLabelBean();
        filterLabel.setName("活动类型");
        filterLabel.setFold(false);
        filterLabel.setType(0);
        filterLabel.setFilterList(buildActivityFilters());
        return filterLabel;
    }

    /**
     * Same shape as the activity label, with type 2 to match its time items.
     */
    public FilterLabelBean getTimeFilterLabel(){
        FilterLabelBean filterLabel = new FilterLabelBean();
        filterLabel.setName("时间区间");
        filterLabel.setFold(false);
        filterLabel.setType(2);
        filterLabel.setFilterList(buildTimeFilters());
        return filterLabel;
    }
}
