/*
 * Shows a pull-to-refresh list of cities, loaded in the background by CityLoader, and lets the
 * user pick one. onCreateView binds an empty list to CityAdapter and starts a visible load; later
 * pulls reload silently. Tapping a city opens UnitsActivity for it. An OK result carrying data is
 * passed up as this activity's own result, and then the activity finishes.
 */
package com.elnoren.mobile.unit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.unit.CityInfo;
import com.elnoren.mobile.unit.CityLoader;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CitiesFragment extends BaseFragment implements OnClickListener, 
    OnItemClickListener, OnRefreshListener {

  /**
   * Request code for the UnitsActivity launched from a city row; onActivityResult forwards only
   * results with this code.
   */
  private static final int REQUEST_CODE = 1;

  private PullToRefreshListView listView;
  
  private View waitView;
  private TextView titleView;
  private ImageView doneButton;
  private Button backButton;
  
  private CityAdapter cityAdapter;
  /**
   * Backing list shared with cityAdapter; it is only refilled in place, so the adapter keeps the
   * same reference.
   */
  private List<CityInfo> cities;
  
  private CityLoadTask loadTask;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.cities, null);
    initViews(rootView);
    cities = new ArrayList<CityInfo>();
    cityAdapter = new CityAdapter(getActivity(), cities);
    listView.setAdapter(cityAdapter);
    // The first load is not silent, so the wait view shows until the data arrives.
    loadCities(false);
    return rootView;
  }
  
  private void initViews(View rootView) {
    listView = (PullToRefreshListView) findView(rootView, R.id.list);
    titleView = (TextView) findView(rootView, io.vov.vitamio.R.id.tvTitle);
    doneButton = (ImageView) findView(rootView, com.gartetor.core.R.id.btnDone);
    waitView = findView(rootView, io.vov.vitamio.R.id.pbWait);
    backButton = (Button) findView(rootView, com.gartetor.core.R.id.btnBack);
    
    findView(rootView, R.id.ivSearch).setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    titleView.setText(R.string.country_citys);
    
    doneButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    
    listView.enableRefresh();
    listView.setOnRefreshListener(this);
    listView.setOnItemClickListener(this);
  }
  
  @Override
  public void onRefresh() {
    loadCities(true);
  }
  
  /**
   * A new task starts only when none exists or the previous one reports finished, so a pull during
   * a running load is dropped; silentMode decides whether the wait view is shown.
   */
  private void loadCities(boolean silentMode) {
    if (loadTask == null || loadTask.isFinished()) {
      loadTask = new CityLoadTask();
      loadTask.setSilent(silentMode);
      loadTask.execute(new Void[0]);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.equals(doneButton)) {
      getActivity().finish();
    } else if (v.equals(backButton)) {
      getActivity().finish();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Header rows count in position, so they are subtracted first; with one header, a tap at
    // position 3 selects cities index 2, and a header tap gives -1 and is ignored.
    position = position - listView.getHeaderViewsCount();
    if (position >= 0 && position < cities.size()) {
      CityInfo city = cities.get(position);
      Intent intent = new Intent(CitiesFragment.this.getActivity(), UnitsActivity.class);
      // The chosen city travels as the city extra, which UnitsActivity hands to UnitsFragment as
      // its arguments.
      intent.putExtra("city", city);
      intent.putExtra("animType", 2);
      CitiesFragment.this.getActivity().startActivityForResult(intent, REQUEST_CODE);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not OK or carry no data leave this screen open.
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    }
  }

  private class CityAdapter extends BaseListAdapter<CityInfo> {
    
    public CityAdapter(Context context, List<CityInfo> cities) {
      super(context, cities);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView textView;
      // Each row keeps its TextView in the tag, so recycled rows skip the lookup.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.city_item, null);
        textView = (TextView) CitiesFragment.this.findView(convertView, io.vov.vitamio.R.id.text);
        convertView.setTag(textView);
      } else {
        textView = (TextView) convertView.getTag();
      }
      CityInfo city = items.get(position);
      textView.setText(city.getName());
      return convertView;
    }
    
  }

  private class CityLoadTask extends MyAsyncTask {
    
    private boolean silent = false;
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
      showCities((List<CityInfo>) result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
      return fetchCities((Void[]) params);
    }
    
    protected List<CityInfo> fetchCities(Void... params) {
      CityLoader cityLoader = new CityLoader();
      return cityLoader.getCities();
    }
    
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (!silent) {
        waitView.setVisibility(View.VISIBLE);
      }
    }
    
    protected void showCities(List<CityInfo> result) {
      // The task can finish after the fragment has left its activity; its results are dropped in
      // that case.
      if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
        return;
      }
      cities.clear();
      cities.addAll(result);
      cityAdapter.notifyDataSetChanged();
      // addAll copies the elements, so clearing the loader's returned list does not empty cities.
      result.clear();
      // The pull header is reset in both modes, while the wait view is hidden only if this task
      // showed it.
      listView.onRefreshComplete();
      if (!silent) {
        waitView.setVisibility(View.GONE);
      }
    }
    
    public void setSilent(boolean silent) {
      this.silent = silent;
    }
    
  }

}
