/*
 * Lists borrowing information entries passed in by the caller and opens the chosen entry's address
 * in a web viewer. onCreate binds the views and wraps a list of maps in a SimpleAdapter that shows
 * each map's "name" in the row text view. It then fills that same list from the "pcInfo"
 * parcelable extra. A row tap reads the map at the tapped position for its "url" and "name".
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.PersonalCenterInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenter extends BaseActivity2 implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView titleView;
	private ImageView doneButton;
	private ListView listView;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> items;
	private List<PersonalCenterInfo> infos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		items= new ArrayList<Map<String, Object>>();
		initViews();
		// The extra must be present, because fillItems iterates the list without a null check.
		infos=getIntent().getParcelableArrayListExtra("pcInfo");
		// The adapter holds the items list itself, so the maps fillItems adds below appear as rows
		// in the same order as pcInfos.
		adapter= new SimpleAdapter(this, items, R.layout.list_item_only_text, new String[]{"name"},
				new int[]{R.id.tvName});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		fillItems(infos);	
	}

	/**
	 * @category 初始化view
	 */
	private void initViews(){
		titleView=(TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("借阅信息");
		doneButton=(ImageView) findViewById(com.gartetor.core.R.id.btnDone);
		doneButton.setOnClickListener(this);
		listView=(ListView) findViewById(com.gartetor.core.R.id.lvContent);
	}
	
	/**
	 * 填充listitem
	 * @param pcInfos
	 */
	private void fillItems(List<PersonalCenterInfo> pcInfos) {
		for (int i = 0; i < pcInfos.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			PersonalCenterInfo pcinfo = pcInfos.get(i);
			map.put("name", pcinfo.getShowName());
			// Stored under "url" only for onItemClick; the adapter binds only "name".
			map.put("url", pcinfo.getOpaclendurl());
			items.add(map);
		}
	}
	
	/**
	 * @category item单击事件
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position equals the index into items, because each info added exactly one map,
		// in order.
		Map<String, Object> map = items.get(position);
		Intent intent = new Intent(this, BorrowingInformationWebViewer.class);
		intent.putExtra("url", (String) map.get("url"));
		intent.putExtra("title", (String)map.get("name"));
		startActivity(intent);
	    // The web viewer slides up from the bottom while this screen holds; onBackPressed uses the
	    // matching slide-out-bottom exit.
	    overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom,
				io.vov.vitamio.R.anim.hold);
	}
	
	/**
	 * @category 实现手机返回键功能
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(io.vov.vitamio.R.anim.hold,
				io.vov.vitamio.R.anim.slide_out_bottom);
		super.onBackPressed();
	}

	/**
	 * @category 实现onClick功能
	 */
	@Override
	public void onClick(View v) {
		// Any other view registered with this listener is ignored.
		if(v.equals(doneButton)){
			onBackPressed();
		}
	}
}
