/*
 * Base for result fragments shown by the search activity. It stores the keyword and a
 * SearchListener callback, and routes selected-count updates and history saves to that callback.
 */
package com.elnoren.mobile.app;

import android.widget.Button;

import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.util.ButtonUtils;

public class
SearchFragment extends BaseFragment implements SearchCallback {
    protected String keyword;
    protected SearchListener callback;
    public boolean hasCallback = false;

    public SearchFragment() {
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setCallback(SearchListener callback) {
        this.callback = callback;
        // hasCallback stays true once set; a later null callback does not reset it.
        if(null != callback){
            hasCallback = true;
        }
    }

    @Override
    public void onSearch() {

    }

    /**
     * The callback is preferred; the button is set directly only when no callback is registered.
     */
    public void updateSelectedCount(Button rightButton, int count) {
        if (callback != null) {
            callback.setSelectedCount(count);
        }else if(null != rightButton){
            ButtonUtils.setConfirmButton(rightButton,count);
        }
    }

    public void submitSearch() {
        if (callback != null) {
            callback.searchCurrentText();
        }
    }

}
