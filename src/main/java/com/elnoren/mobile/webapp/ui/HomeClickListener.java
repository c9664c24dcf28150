/*
 * Home button listener that returns to the home activity named in the viewer parameters, then
 * sends the optional home broadcast when one is set.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.util.StringUtils2;

class HomeClickListener
    implements android.view.View.OnClickListener
{

    final WebAppViewerWithBarFragment fragment;

    HomeClickListener(WebAppViewerWithBarFragment webappviewerwithbarfragment)
    {
        fragment = webappviewerwithbarfragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.viewerParams.getHomeAction());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //只激活任务栈中的旧实例
		// Together with CLEAR_TOP, SINGLE_TOP makes an existing home instance receive the intent
		// instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
		String broadcastAction = fragment.viewerParams.getHomeBroadcastAction();
		if(!StringUtils2.isEmpty(broadcastAction)){
			fragment.getActivity().sendBroadcast(new Intent(broadcastAction));
		}
    }
}
