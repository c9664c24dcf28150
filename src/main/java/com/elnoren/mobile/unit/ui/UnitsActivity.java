/*
 * Hosts a UnitsFragment and hands it this activity's intent extras as arguments, so a city or an
 * alliance unit reaches it. Every finish, including the one after a selection, plays the scale-in
 * and slide-out transition.
 */
package com.elnoren.mobile.unit.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseActivity3;
import com.gartetor.bookstore.R;

public class UnitsActivity extends BaseActivity3 {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_container);
    
    FragmentManager fm = getSupportFragmentManager();
    UnitsFragment fragment = new UnitsFragment();
    fragment.setArguments(getIntent().getExtras());
    fm.beginTransaction().replace(io.vov.vitamio.R.id.container, fragment).commit();
  }
  
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, 
        io.vov.vitamio.R.anim.slide_out_right);
  }

}
