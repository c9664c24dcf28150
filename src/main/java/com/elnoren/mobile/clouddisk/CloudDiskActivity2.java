/*
 * Screen built on SearchActivity; its onCreate only delegates to the superclass.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Bundle;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.user.UserInfo;

public class CloudDiskActivity2 extends SearchActivity {
    private static final int REQUEST_CODE = 0xff23;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
