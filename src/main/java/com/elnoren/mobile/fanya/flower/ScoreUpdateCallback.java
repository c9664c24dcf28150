/*
 * Applies a successful score submit to the dialog's local state without reloading. It adds the
 * score to the matching data item, recomputes the ratios, refreshes that row's image and label,
 * and hides the score panel and the loading overlay. On failure only the overlay is hidden and a
 * toast shows the error, so the score panel stays open for another try.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.elnoren.mobile.resource.flower.RatioData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.HashMap;

class ScoreUpdateCallback implements FlowerManager.ScoreCallback {
    final FlowerDialog dialog;
    final HashMap data;
    final int score;

    ScoreUpdateCallback(FlowerDialog dialog, HashMap item, int score) {
        this.dialog = dialog;
        this.data = item;
        this.score = score;
    }

    @Override
    public void onSuccess() {
        // Set first, so the dismiss listener reports the change even if no matching item is found
        // below.
        dialog.scoreChanged = true;

        MoocStaticDataItem dataItem = null;
        int type = (Integer) data.get("type");
        for (int i = 0; i < dialog.dataItems.size(); i++) {
            MoocStaticDataItem item = dialog.dataItems.get(i);
            // Every item of this type gets the score added, but only the last one feeds the label.
            if (type == item.getType()) {
                dataItem = item;

                if (type == PetalRatioCalculator.TYPE_TOPIC) {
                    // Topic items store seconds, so the picked value counts as minutes: picking 3
                    // adds 180.
                    item.setScore(item.getScore() + score * 60);
                } else {
                    item.setScore(item.getScore() + score);
                }
            }
        }

        if (dataItem != null) {
            // The row map is edited in place, so the adapter shows the new image and label after
            // notifyDataSetChanged.
            RatioData[] datas = dialog.ratioCalculator.calculateRatios(dialog.dataItems);
            if (type == PetalRatioCalculator.TYPE_VISIT) {
                // 浏览小花瓣
                data.put("drawable", dialog.selectPetalDrawable(datas[0].getStage()));
                data.put("value", "积分：" + dataItem.getScore() + "分");
            } else if (type == PetalRatioCalculator.TYPE_NOTE) {
                // 笔记小花瓣
                data.put("drawable", dialog.selectPetalDrawable(datas[1].getStage()));
                data.put("value", "次数：" + dataItem.getScore() + "次");
            } else if (type == PetalRatioCalculator.TYPE_TOPIC) {
                // 讨论小花瓣
                data.put("drawable", dialog.selectPetalDrawable(datas[2].getStage()));
                int minites = dataItem.getScore() / 60;
                data.put("value", "时长：" + minites + "分钟");
            }
        }

        dialog.adapter.notifyDataSetChanged();
        dialog.findViewById(R.id.rlAddScore).setVisibility(View.GONE);
        dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String error) {
        dialog.loadingView.setVisibility(View.GONE);
        if (StringUtils3.isEmpty(error)) {
            error = "分数设置失败了，稍候再试吧";
        }
        ToastUtils.showText(dialog.context, error);
    }
}
