package com.elnoren.mobile.login.personalInfo;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.group.UserProfile;

/**
 * Keeps the loaded profile in the local person store, off the main thread.
 */
class ProfileSaveTask implements Runnable {

    final PersonInfoFragment.UserProfileLoaderCallbacks callbacks;
    final UserProfile profile;

    ProfileSaveTask(PersonInfoFragment.UserProfileLoaderCallbacks callbacks, UserProfile profile) {
        this.callbacks = callbacks;
        this.profile = profile;
    }

    @Override
    public void run() {
        PersonDao.getInstance(CoreApplication.getAppContext()).saveProfile(profile);
    }
}
