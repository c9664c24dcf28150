/*
 * Supplies the series URL prefix, which ends in an empty sid parameter, to the base player
 * activity and otherwise adds no behaviour.
 */
package com.elnoren.video.player;

import android.os.Bundle;

public class SsvideoPlayerDefaultActivity extends SsvideoPlayerActivity {

	@Override
	public String getSeriesUrlPrefix() {
		return "http://courses.example/outputXMLAction!outVideoXml?page=0&count=10000&sid=";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
