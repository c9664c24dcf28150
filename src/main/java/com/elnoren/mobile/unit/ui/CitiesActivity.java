/*
 * Hosts a CitiesFragment in the shared fragment container layout without passing any intent extras
 * on. The unit the fragment returns becomes this activity's result.
 */
package com.elnoren.mobile.unit.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseActivity3;
import com.gartetor.bookstore.R;

public class CitiesActivity extends BaseActivity3 {

  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_container);
    FragmentManager fm = getSupportFragmentManager();
    CitiesFragment fragment = new CitiesFragment();
    fm.beginTransaction().replace(io.vov.vitamio.R.id.container, fragment).commit();
  }
  
}
