/*
 * Hosts WifiSendFragment in the content container and plays a custom exit transition when
 * finishing.
 */
package com.elnoren.bookshelf.wifi;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.ResourceHelper;

public class WifiSendActivity extends BaseActivity3 {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutResId(this,"wifi_send_activity"));
		// The tag check keeps a recreated activity from adding a second copy of a fragment the
		// manager has already restored.
		if (getSupportFragmentManager().findFragmentByTag("WIFI_SEND") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(ResourceHelper.getIdResId(this,"content"), new WifiSendFragment(), "WIFI_SEND")
					.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(ResourceHelper.getResId(this,"anim","scale_in_left"),
				ResourceHelper.getResId(this,"anim","slide_out_right"));
	}
}
