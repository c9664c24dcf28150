/*
 * Lists the units of one city, or the members of one alliance unit, and returns the one the user
 * picks. The arguments carry either a city or a unit, and their ids feed UnitLoader in a
 * background task whose result fills units. A search bar filters that list into filteredUnits,
 * which a second adapter shows. Picking an alliance opens another UnitsActivity one level down.
 * Any OK result from that level is passed straight up, so a choice at any depth unwinds every
 * screen back to the caller.
 */
package com.elnoren.mobile.unit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.unit.CityInfo;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.unit.UnitLoader;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.SearchBar;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UnitsFragment extends BaseFragment implements OnClickListener, 
    OnItemClickListener, SearchBar.SearchListener, OnRefreshListener {
  
  /**
   * The two request codes let onActivityResult tell a nested unit list apart from the speech
   * screen.
   */
  private static final int REQUEST_UNIT = 1;
  private static final int REQUEST_SPEECH = 2;

  private Button backButton;
  
  private TextView titleView;
  
  private PullToRefreshListView listView;
  
  private View waitView;
  
  private SearchBar searchBar;
  
  private CityInfo city;
  
  /**
   * The alliance unit whose members are shown when this screen was opened from another unit list;
   * it is null when a city was passed instead.
   */
  private UnitInfo unit;
  
  
  private UnitAdapter unitAdapter;
  
  private UnitAdapter filterAdapter;
  
  private List<UnitInfo> units;
  
  private UnitLoadTask loadTask;
  
  /**
   * Holds entries only while a search has matches; onItemClick reads from it instead of units
   * whenever it is non-empty.
   */
  private List<UnitInfo> filteredUnits;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Either argument may be absent: CitiesFragment sends only city, and a nested alliance screen
    // sends only unit.
    city = (CityInfo) getArguments().getSerializable("city");
    unit = (UnitInfo) getArguments().getSerializable("unit");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.units, null);
    initViews(rootView);
    units = new ArrayList<UnitInfo>();
    unitAdapter = new UnitAdapter(getActivity(), units);
    listView.setAdapter(unitAdapter);
    filteredUnits = new ArrayList<UnitInfo>();
    filterAdapter = new UnitAdapter(getActivity(), filteredUnits);
    loadUnits(false);
    return rootView;
  }
  
  private void initViews(View rootView) {
    listView = (PullToRefreshListView) findView(rootView, R.id.list);
    titleView = (TextView) findView(rootView, io.vov.vitamio.R.id.tvTitle);
    backButton = (Button) findView(rootView, com.gartetor.core.R.id.btnBack);
    findView(rootView, com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
    waitView = findView(rootView, io.vov.vitamio.R.id.pbWait);
    searchBar = (SearchBar) findView(rootView, R.id.searchBar);
    
    String title = "";
    // The title prefers the city name, falls back to the parent unit's alliance name, and is empty
    // otherwise.
    if (city != null && !TextUtils.isEmpty(city.getName())) {
      title = city.getName();
    } else if (unit != null && !TextUtils.isEmpty(unit.getAllianceName())) {
      title = unit.getAllianceName();
    }
    titleView.setText(title);
    backButton.setVisibility(View.VISIBLE);
    
    backButton.setOnClickListener(this);
    listView.enableRefresh();
    listView.setOnRefreshListener(this);
    listView.setOnItemClickListener(this);
    searchBar.setSearchListener(this);
  }
  
  @Override
  public void onRefresh() {
    loadUnits(true);
  }
  
  private void loadUnits(boolean silentMode) {
    // Only one load runs at a time; a pull while a task is still running is ignored.
    if (loadTask == null || loadTask.isFinished()) {
      loadTask = new UnitLoadTask();
      loadTask.setSilent(silentMode);
      // A missing id is sent as an empty string, so a city screen passes an empty pid and an
      // alliance screen passes an empty city id.
      String cityId = "";
      if (city != null && !TextUtils.isEmpty(city.getId())) {
        cityId = city.getId();
      }
      String pid = "";
      if (unit != null && !TextUtils.isEmpty(unit.getPid())) {
        pid = unit.getPid();
      }
      loadTask.execute(new String[] { cityId, pid });
    }
  }

  @Override
  public void onClick(View v) {
    if (v.equals(backButton)) {
      getActivity().finish();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Header rows are subtracted first; with one header, a tap at position 1 maps to index 0, and
    // a header tap gives -1, for which the lookup returns null and nothing happens.
    position = position - listView.getHeaderViewsCount();
    UnitInfo unit;
    if (filteredUnits.size() > 0) {
      unit = filteredUnitAt(position);
    } else {
      unit = unitAt(position);
    }
    if (unit != null) {
      // Units of an alliance open a nested list; others are returned as the selection
      if (!TextUtils.isEmpty(unit.getPid()) && !TextUtils.isEmpty(unit.getAllianceName())) {
        // The nested screen receives this unit, so its loader queries with this unit's pid.
        Intent intent = new Intent(getActivity(), UnitsActivity.class);
        intent.putExtra("unit", unit);
        intent.putExtra("animType", 2);
        getActivity().startActivityForResult(intent, REQUEST_UNIT);
      } else {
        Intent intent = new Intent();
        intent.putExtra("unit", unit);
        // Returning the unit as this activity's result lets the parent screen's onActivityResult
        // forward it further up.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
      }
    }
  }
  
  private UnitInfo unitAt(int position) {
    if (position >= 0 && position < units.size()) {
      return units.get(position);
    }
    return null;
  }
  
  private UnitInfo filteredUnitAt(int position) {
    if (position >= 0 && position < filteredUnits.size()) {
      return filteredUnits.get(position);
    }
    return null;
  }
  
  @Override
  public void onSearch(String searchText) {
    // Clearing the search empties filteredUnits and puts the full adapter back, so taps read from
    // units again.
    if (TextUtils.isEmpty(searchText)) {
      filteredUnits.clear();
      listView.setAdapter(unitAdapter);
    } else {
      filterUnits(searchText);
      // The adapter is swapped only on the first non-empty search; later searches refresh
      // filterAdapter in place.
      if (!listView.getAdapter().equals(filterAdapter)) {
        listView.setAdapter(filterAdapter);
      }
    }
  }
  
  private void filterUnits(String searchText) {
    filteredUnits.clear();
    for (UnitInfo unit : units) {
      String unitName = unit.getName();
      // Alliance rows are matched on their alliance name, as they are displayed, and other rows on
      // their name. The match is a case-sensitive substring test, so searching Lib matches Central
      // Library but not central library.
      if (!TextUtils.isEmpty(unit.getAllianceName())) {
        unitName = unit.getAllianceName();
      }
      if (unitName.contains(searchText)) {
        filteredUnits.add(unit);
      }
    }
    filterAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void onVoiceSearch() {
    Intent intent = new Intent(getActivity(), SpeechActivity.class);
    getActivity().startActivityForResult(intent, REQUEST_SPEECH);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A speech result fills the search bar, and handling ends here whether or not recognition
    // succeeded.
    if (requestCode == REQUEST_SPEECH) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        String searchText = data.getStringExtra("result");
        searchBar.setSearchText(searchText);
      }
      return;
    }
    if (requestCode == REQUEST_UNIT && resultCode == Activity.RESULT_OK && data != null) {
      // A unit chosen in a nested list is passed up unchanged, and this level finishes too.
      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    }
  }
  
  private class UnitAdapter extends BaseListAdapter<UnitInfo> {
    
    public UnitAdapter(Context context, List<UnitInfo> units) {
      super(context, units);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView textView;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.unit_item, null);
        textView = (TextView) UnitsFragment.this.findView(convertView, io.vov.vitamio.R.id.text);
        convertView.setTag(textView);
      } else {
        textView = (TextView) convertView.getTag();
      }
      UnitInfo unit = items.get(position);
      // A unit with both a pid and an alliance name is drawn as an alliance, showing its alliance
      // name with a right arrow; setCompoundDrawables needs explicit bounds, so the arrow gets its
      // minimum size.
      if (!TextUtils.isEmpty(unit.getPid()) && !TextUtils.isEmpty(unit.getAllianceName())) {
        Drawable drawable = context.getResources().getDrawable(com.gartetor.core.R.drawable.right_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        String unitName = unit.getAllianceName();
        textView.setText(unitName);
      } else {
        textView.setText(unit.getName());
        // The arrow is cleared because a recycled row may still carry it from an alliance entry.
        textView.setCompoundDrawables(null, null, null, null);
      }
      return convertView;
    }
    
  }
  
  private class UnitLoadTask extends MyAsyncTask {
    
    private boolean silent = false;
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
      showUnits((List<UnitInfo>) result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
      return fetchUnits((String[]) params);
    }
    
    protected List<UnitInfo> fetchUnits(String... params) {
      // params always holds cityId and then pid, as built in loadUnits.
      String cityId = params[0];
      String pid = params[1];
      UnitLoader unitLoader = new UnitLoader();
      return unitLoader.getUnits(cityId, pid);
    }
    
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (!silent) {
        waitView.setVisibility(View.VISIBLE);
      }
    }
    
    protected void showUnits(List<UnitInfo> result) {
      // units is refilled in place, so unitAdapter keeps its reference; addAll copies the
      // elements, so clearing result afterwards leaves units intact.
      units.clear();
      units.addAll(result);
      unitAdapter.notifyDataSetChanged();
      result.clear();
      // The refresh header is reset either way, while the wait view is hidden only when this load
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
