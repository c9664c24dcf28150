/*
 * Saves one loaded UserProfile through the PersonDao singleton, using the application context so
 * no activity is held. The loader callbacks that create it are stored but not read.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.group.UserProfile;

/**
 * Keeps the loaded profile in the local contacts, off the main thread.
 */
class ProfileUpdateRunnable implements Runnable {
    final UserInfoFragment.UserProfileLoaderCallbacks callbacks;
    final UserProfile profile;

    ProfileUpdateRunnable(UserInfoFragment.UserProfileLoaderCallbacks callbacks, UserProfile profile) {
        this.callbacks = callbacks;
        this.profile = profile;
    }

    @Override
    public void run() {
        PersonDao.getInstance(CoreApplication.getAppContext()).saveProfile(profile);
    }
}
