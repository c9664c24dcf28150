/*
 * Supplies per-person flower data to InvitePersonAdapter by scanning the activity's flowers list
 * for the first entry whose uid equals the person's uid.
 */
package com.elnoren.mobile.settings;

import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.gartetor.util.StringUtils3;

class InviteFlowerCallback implements InvitePersonAdapter.FlowerProvider {
    final InviteFriend2AppActivity activity;

    InviteFlowerCallback(InviteFriend2AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public UserFlowerData getFlowerData(InvitePersonInfo object) {
        if (activity.flowers != null && !activity.flowers.isEmpty()) {
            for (UserFlower flower : activity.flowers) {
                if (StringUtils3.isEqual(flower.getUid(), object.getUid())) {
                    return flower.getCount();
                }
            }
        }

        // Returned when the list is null or empty or has no matching uid, so callers get null for
        // a person without flowers.
        return null;
    }
}
