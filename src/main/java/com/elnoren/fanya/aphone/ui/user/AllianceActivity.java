/*
 * Lists the member sites under one alliance site for a chosen area, as the last step of picking a
 * school. It reads the alliance site and the area from the starting intent. It then fetches the
 * sites for both ids through the base class's load cycle, where doInBackground supplies the list
 * and loadSuccess shows it. Tapping a row returns that site as the "school" extra with RESULT_OK
 * and closes the screen.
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

public class AllianceActivity extends BaseHttpLoadActivity implements
		AdapterView.OnItemClickListener {
	@Override
	protected Object doInBackground(int i) {
		return fetchSites(i);
	}

	@Override
	protected void loadSuccess(int i, Object obj) {
		showSites(i, (ArrayList<Site>) obj);
	}

	Site allianceSite;
	private Area city;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.school_activity);
		// Key "alliance" matches SchoolActivity.EXTRA_ALLIANCE, which SchoolActivity sets before
		// starting this screen.
		allianceSite = (Site) getIntent().getSerializableExtra("alliance");
		city = (Area) getIntent().getSerializableExtra(
				SchoolActivity.EXTRA_CITY);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load();
	}

	private BaseAdapter adapter = new SiteAdapter(this);
	private ListView listView;

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent = new Intent();
		// Index i maps straight into sites, the same list SiteAdapter draws, so the tapped row and
		// the returned site match.
		Site site = sites.get(i);
		intent.putExtra(SchoolActivity.EXTRA_SCHOOL, site);
		setResult(RESULT_OK, intent);
		finish();
	}

	ArrayList<Site> sites;

	protected void showSites(int i, ArrayList<Site> arraylist) {
		sites = arraylist;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Without an alliance site no API call is made and null is returned; SiteAdapter's getCount
	 * also treats a missing alliance site as zero rows.
	 */
	protected ArrayList<Site> fetchSites(int i) {
		return allianceSite == null ? null : FanyaApi.getSites(city.id,
				this.allianceSite.id);
	}
}
