/*
 * Generic host that creates the fragment class named in the "class" extra through its no-argument
 * constructor, gives it the "data" bundle as arguments, and adds it to fl_container. Back presses
 * go to that fragment first when it is a BaseFragment that reports isBackHandled.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ContainerFragmentActivity extends SwipeBackBaseActivity {
	private Fragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		
		// On recreation the fragment manager has already restored the fragment, so it is looked up
		// rather than added a second time.
		if (savedInstanceState != null) {
			fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
			return;
		}
		String fragmentName = getIntent().getStringExtra("class");
		try {
			fragment = (Fragment) Class.forName(fragmentName).newInstance();
			Bundle bundle = getIntent().getBundleExtra("data");
			if(bundle != null) {
				fragment.setArguments(bundle);
			}
			FragmentManager fragmentMananger = getSupportFragmentManager();
		    FragmentTransaction ft = fragmentMananger.beginTransaction();
		    ft.add(R.id.fl_container, fragment);
		    ft.commitAllowingStateLoss();//加载Fragment
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	  @Override
	    public void onBackPressed() {
	        if (fragment instanceof BaseFragment && ((BaseFragment)fragment).isBackHandled()) {
	        	((BaseFragment)fragment).handleBackPressed();
	        } else {
	            super.onBackPressed();
	        }
	    }
}
