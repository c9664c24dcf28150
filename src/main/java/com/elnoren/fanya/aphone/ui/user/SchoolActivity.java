/*
 * Lists the sites of the area passed in the "city" extra and lets the user pick one. A site whose
 * id equals its pid is treated as an alliance and opens AllianceActivity with that site and the
 * area. Any other site is returned directly under "school". A RESULT_OK from AllianceActivity is
 * forwarded to this screen's caller, so the pick travels back along the chain.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.common.BaseHttpLoadActivity;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Area;
import com.elnoren.fanya.common.model.Site;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class SchoolActivity extends BaseHttpLoadActivity implements
		AdapterView.OnItemClickListener {
	public static final String EXTRA_CITY = "city";

	public static final String EXTRA_SCHOOL = "school";
	public static final String EXTRA_ALLIANCE = "alliance";

	@Override
	protected Object doInBackground(int i) {
		return fetchSites(i);
	}

	@Override
	protected void loadSuccess(int i, Object obj) {
		showSites(i, (ArrayList<Site>) obj);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.school_activity);
		city = (Area) getIntent().getSerializableExtra(EXTRA_CITY);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load();
	}

	private BaseAdapter adapter = new SchoolListAdapter(this);
	private ListView listView;
	Area city;

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Site site = sites.get(i);
		// For example, a site with id "12" and pid "12" opens the alliance list, while one with
		// pid "3" is returned itself.
		if(site.id.equals(site.pid)){
			Intent intent = new Intent(this, AllianceActivity.class);
			intent.putExtra(EXTRA_ALLIANCE, sites.get(i));
			 intent.putExtra(EXTRA_CITY, city);
			 startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SCHOOL, sites.get(i));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	ArrayList<Site> sites;

	protected void showSites(int i, ArrayList<Site> arraylist) {
		sites = arraylist;
		adapter.notifyDataSetChanged();
	}

	protected ArrayList<Site> fetchSites(int i) {
		// Passes an empty second argument, where AllianceActivity passes its alliance site id.
		return city == null ? null : FanyaApi.getSites(city.id, "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 comes from the AllianceActivity launch; its intent already holds the
		// "school" extra.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
