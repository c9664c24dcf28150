/*
 * Shows award information. onCreate sets up the views and starts WinningLoadThread with this
 * activity. Results arrive in WinningHandler, which hides the wait indicator and shows either the
 * await image or the win text.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 
 * 获奖信息
 * 
 *
 */

public class BestBeautifulLibWinningActivity extends BaseActivity2 implements View.OnClickListener{
	
	private LinearLayout waitLayout;
	private ImageView doneButton;
	private TextView contentText;
	private LinearLayout winInfoLayout;
	private ImageView awaitImage;
	
	WinningHandler handler;
	
	/**
	 * Message codes handled by WinningHandler: waitCode shows the await image, and winCode shows
	 * msg.obj as the win text.
	 */
	private final int waitCode = 0;
	private final int winCode = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.best_libs_winning);
		
		// Created before the thread starts, so results from the thread always have a handler to go
		// to.
		handler = new WinningHandler();
		initViews();
		loadWinningInfo();
	}
	
	private void initViews(){
		awaitImage = (ImageView)findViewById(R.id.ivAwait);
		winInfoLayout = (LinearLayout)findViewById(R.id.llWinInfo);
		doneButton = (ImageView)findViewById(com.gartetor.core.R.id.btnDone);
		doneButton.setOnClickListener(this);
		waitLayout = (LinearLayout)findViewById(io.vov.vitamio.R.id.pbWait);
		contentText = (TextView)findViewById(com.gartetor.core.R.id.tvContent);
		
		TextView titleText = (TextView)findViewById(io.vov.vitamio.R.id.tvTitle);
		titleText.setText("获奖信息");
	}
	
	private void loadWinningInfo(){
		WinningLoadThread thread = new WinningLoadThread(this);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==com.gartetor.core.R.id.btnDone){
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition after the base back handling finishes the activity.
		overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_bottom);
	}
	
	class WinningHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case waitCode:
				waitLayout.setVisibility(View.GONE);
				awaitImage.setVisibility(View.VISIBLE);
				break;
			case winCode:
				waitLayout.setVisibility(View.GONE);
				contentText.setText((CharSequence)msg.obj);
				winInfoLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}
