/*
 * Shows the editor's toolbox as pages of icon grids in a ViewPager with a circle indicator. Tool
 * names come from the "list_tools" argument in onActivityCreated and later from EventBus
 * EditorToolsEvent posts for the same activity. Each time, buildOperationItems maps the names to
 * items and setupPages rebuilds every page. A tap on a grid item sends its title string resource
 * to the SmileInputCallback set through setOperationListener.
 */
package com.elnoren.mobile.editor.html;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.editor.event.EditorToolsEvent;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OperationFragment extends BaseFragment {
	
	private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private OperationPagerAdapter pagerAdapter;
    private List<ChatItem> items;
    /**
     * Replaced in onActivityCreated by the argument list; an empty list means the default tool
     * set.
     */
    private List<String> toolNames=new ArrayList<String>();
    
    /**
     * Set by setOperationListener; while it is null, grid taps do nothing.
     */
    SmileInputCallback listener;
	
	public void setOperationListener(SmileInputCallback listener) {
		this.listener = listener;
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_operation, null);
		
		viewPager = (ViewPager) AndroidUtils.findViewById(view, R.id.viewPager);
        pageIndicator = (CirclePageIndicator) AndroidUtils.findViewById(view, R.id.vIndicator);
		
		return view;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregister in onDestroy, so tool events reach the fragment
		// for its whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must carry a "list_tools" string list. Items are built before setupPages
		// because pages are sliced from them.
		toolNames = getArguments().getStringArrayList("list_tools");
		items = buildOperationItems();
		setupPages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void updateOperationRes(EditorToolsEvent requestData) {
		// Only events whose activity is this fragment's own activity, compared by reference,
		// rebuild the toolbox.
		if(getActivity()==requestData.getActivity()) {
			toolNames = requestData.getToolNames();
			items = buildOperationItems();
			setupPages();
			if (null != pagerAdapter) {
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}
    
	/**
	 * An empty name list gives the fixed default set of eleven tools. Otherwise each name is
	 * checked against the localized label of each known tool and added in list order; unknown
	 * names are dropped and repeated names repeat items. The resource library tool appears only
	 * when named.
	 */
	public List<ChatItem> buildOperationItems() {
		List<ChatItem> reslist = new ArrayList<ChatItem>();
		if(toolNames!=null&&toolNames.size()==0){
			reslist.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
			reslist.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
			reslist.add(new ChatItem(R.string.attach_voice, R.drawable.item_voice));
			reslist.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
			reslist.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));
			reslist.add(new ChatItem(R.string.attach_dy, R.drawable.item_chat_my));
			reslist.add(new ChatItem(R.string.attach_test, R.drawable.item_cy_tools));
			reslist.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
			reslist.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
			reslist.add(new ChatItem(R.string.attach_topic, R.drawable.item_chat_topic));
			reslist.add(new ChatItem(R.string.attach_select_chapter, R.drawable.item_zj_tools));
		}else{
			for(int i=0;i<toolNames.size();i++){
				// Labels are read from the current resources, so names must be in the same
				// language as the app's strings to match.
				if(toolNames.get(i).equals(getResources().getString(R.string.attach_picture))){
					reslist.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_take_pic))){
					reslist.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_voice))){
					reslist.add(new ChatItem(R.string.attach_voice, R.drawable.item_voice));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_video))){
					reslist.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_yun_pan))){
					reslist.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_dy))){
					reslist.add(new ChatItem(R.string.attach_dy, R.drawable.item_chat_my));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_test))){
					reslist.add(new ChatItem(R.string.attach_test, R.drawable.item_cy_tools));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_select_chapter))){
					reslist.add(new ChatItem(R.string.attach_select_chapter, R.drawable.item_zj_tools));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_note))){
					reslist.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_qa))){
					reslist.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_topic))){
					reslist.add(new ChatItem(R.string.attach_topic, R.drawable.item_chat_topic));
				}else if(toolNames.get(i).equals(getResources().getString(R.string.attach_resoure_ku))){
					reslist.add(new ChatItem(R.string.attach_resoure_ku, R.drawable.item_att_reslib));
				}
			}
		}
		Log.e("TTA","***********reslist:************"+reslist.size());
        return reslist;
    }
    
    private void setupPages() {
        List<View> views = new ArrayList<View>();
        
        // For a non-empty list the page count is the ceiling of size/8: 11 items give (10/8)+1 = 2
        // pages and 8 give 1. With no items, Java's truncating division gives (-1/8)+1 = 1 empty
        // page.
        int pages = (items.size() - 1) / 8 + 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pages; i++) {
            View view = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gridView = (GridView) AndroidUtils.findViewById(view, R.id.gv_operation);
            // Page i shows items from i*8 up to but not including min(size,(i+1)*8), so with 11
            // items page 1 holds items 8 to 10. The slice is a subList view backed by items.
            OperationItemAdapter adapter = new OperationItemAdapter(getActivity(), 1, items.subList(i * 8, Math.min(items.size(), (i + 1) * 8)));
            gridView.setAdapter(adapter);
            // Each grid gets a listener bound to its own adapter, because click positions are
            // relative to that page.
            gridView.setOnItemClickListener(new OperationItemClickListener(this, adapter));
            views.add(view);
        }
        
        OperationPagerAdapter pagerAdapter = new OperationPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        
        // With a single page the indicator is made invisible, which keeps its layout space.
        if (pages == 1) {
        	pageIndicator.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Does nothing until onCreateView has found the indicator.
     */
    public void setCurrentPage(int index) {
    	if (null != pageIndicator) {
    		pageIndicator.setCurrentItem(index);
    	}
    }

    /**
     * Serves a fixed list of already inflated page views; instantiateItem adds the stored view
     * itself and returns it as the page key, so isViewFromObject is an identity check.
     */
    class OperationPagerAdapter extends PagerAdapter {

        private List<View> pages;
        
        public OperationPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in the list and is added again when the page
            // returns.
            container.removeView(pages.get(position));
        }

    }
}
