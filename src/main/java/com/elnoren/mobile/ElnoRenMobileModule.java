/*
 * Guice module that binds three constants for injection: the "HDDINFO" and "uniqueId" names to
 * ElnoRenApplication's static values, and the shared-preferences name to "ssreader". The static
 * getSharedPreferences opens that same "ssreader" file directly, so the two literals must stay
 * equal.
 */
package com.elnoren.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import roboguice.inject.SharedPreferencesName;

public class ElnoRenMobileModule extends AbstractModule {

    @Override
    protected void configure() {
        // The values are read once, when configure runs; later changes to the static fields are
        // not seen by injection.
        bindConstant().annotatedWith(Names.named("HDDINFO")).to(ElnoRenApplication.hddInfo);
        bindConstant().annotatedWith(SharedPreferencesName.class).to("ssreader");
        bindConstant().annotatedWith(Names.named("uniqueId")).to(ElnoRenApplication.uniqueId);
    }
    
    public static String getUniqueId(Activity activity) {
        return ((ElnoRenApplication) activity.getApplication()).getDeviceUniqueId();
    }
    
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("ssreader",
                Context.MODE_PRIVATE);
    }

}
