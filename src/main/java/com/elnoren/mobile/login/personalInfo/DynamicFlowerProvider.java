/*
 * Finds a user's flower record by scanning the flowers the host fragment holds in userFlowers.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

/**
 * The flowers of a row's creator, from those the page has loaded.
 */
class DynamicFlowerProvider implements DynamicDataViewHolder.UserFlowerProvider {

    final PersonalDynamicFragment host;

    DynamicFlowerProvider(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public UserFlower getUserFlower(UserInfo user) {
        // Returns the first entry whose uid equals the user's id, or null when none match or the
        // list is empty.
        for (UserFlower flower : host.userFlowers) {
            if (StringUtils3.isEqual(flower.getUid(), user.getId())) {
                return flower;
            }
        }
        return null;
    }
}
