/*
 * Host activity that shows a VerifyInvitationFragment in its container, passing the launch
 * intent's extras through as the fragment's arguments. Every back press ends with an explicit
 * finish.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseActivity3;
import com.gartetor.bookstore.R;

public class ValidInvitationCodeActivity extends BaseActivity3 {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_container);
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = new VerifyInvitationFragment();
    fragment.setArguments(getIntent().getExtras());
    fragmentManager.beginTransaction().replace(io.vov.vitamio.R.id.container, fragment).commit();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }
}
