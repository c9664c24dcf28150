/*
 * Forwards row actions from the red paper adapter to the hosting list activity. Friend add and
 * remove requests and avatar taps become activity calls, while ownership and flower lookups read
 * the activity's current user, filter ids and flower helper.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.StringUtils3;

class AdapterActionHandler implements RedPaperAdapter.RedPaperActionListener {

    final RedPaperListActivity activity;

    AdapterActionHandler(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isOwner(RedPaper redPaper) {
        // A row counts as owned when its uid matches the signed-in user or the byUid filter, or
        // when its puid matches byPuid. An empty id on the row never matches.
        if ((!StringUtils3.isEmpty(redPaper.getUid())
                && StringUtils3.isEqual(redPaper.getUid(), activity.currentUser.getId()))
                || (!StringUtils3.isEmpty(redPaper.getUid())
                && StringUtils3.isEqual(redPaper.getUid(), activity.byUid))
                || (!StringUtils3.isEmpty(redPaper.getPuid())
                && StringUtils3.isEqual(redPaper.getPuid(), activity.byPuid))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAddFriend(RedPaper redPaper) {
        activity.validateFriend(redPaper, false);
    }

    @Override
    public void onRemoveFriend(RedPaper redPaper) {
        activity.validateFriend(redPaper, true);
    }

    @Override
    public void onAvatarClick(RedPaper redPaper) {
        activity.openUserInfo(redPaper);
    }

    @Override
    public UserFlower getUserFlower(RedPaper redPaper) {
        // Returns null until the activity creates its flower helper after the first page result.
        return activity.flowerManager == null ? null
                : activity.flowerManager.getUserFlower(redPaper.getUid());
    }
}
