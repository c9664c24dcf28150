/*
 * A FrameLayout that inflates the search bar layout and colours its text, outer container and
 * centre box from a skin mode and a style flag. Every constructor calls initViews, which finds the
 * child views and runs applyTheme with the stored mode. applyTheme is the one place where both
 * mode and style are turned into colours and backgrounds, so setStyle and applySkin go through it.
 * setMode only records a value, and the direct colour setters hold only until applyTheme runs
 * again.
 */
package com.elnoren.mobile.search.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Description: search bar widget with skin-dependent styles.
 */
public class SearchBar extends FrameLayout {

    private TextView searchText;
    private View container;
    private View centerContainer;
    private View viewLine;
    /**
     * Skin mode last passed to applyTheme or setMode; setStyle reuses it when it repaints.
     */
    private int mode;

    /**
     * Only 1 selects the flat light container; any other value, including the default 0, selects
     * the drawable backgrounds.
     */
    private int style;

    public SearchBar(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.widget_search_bar, this);

        searchText = (TextView) findViewById(R.id.tvSearchText);
        container = findViewById(io.vov.vitamio.R.id.container);
        centerContainer = findViewById(R.id.cneterContainer);
        viewLine = findViewById(R.id.viewline);

        // mode and style are still 0 at this point, so the first paint uses mode 0 and the else
        // branch of applyTheme.
        applyTheme(mode);
    }


    /**
     * 设置viewLine的可见效果
     */
    public void setViewlineVisible(int visible){
        // The value goes straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or
        // GONE.
        viewLine.setVisibility(visible);
    }

    public void setSearchText(int resId) {

        // findViewById returns null if the inflated layout has no tvSearchText, so the text
        // setters skip that case.
        if (searchText != null) {
            searchText.setText(resId);
        }
    }

    public void setSearchText(CharSequence text) {

        if (searchText != null) {
            searchText.setText(text);
        }
    }

    public void setMode(int mode) {
        // The views keep their look until applyTheme or setStyle runs with this value.
        this.mode = mode;
    }

    public void applyTheme(int mode) {

        this.mode = mode;

        searchText.setTextColor(SkinManager.getSkinColorForMode(getContext(), R.color.CommentSearchTextColor, mode));

        if (style == 1) {
            container.setBackgroundColor(0xfff9f9f9);
            centerContainer.setBackgroundResource(SkinManager.resolveSkinResourceForMode(getContext(), R.drawable.search_bg_white, mode));
        } else {
            container.setBackgroundResource(SkinManager.resolveSkinResourceForMode(getContext(), R.drawable.search_bar_rect_bg_1, mode));
            centerContainer.setBackgroundResource(SkinManager.resolveSkinResourceForMode(getContext(), R.drawable.search_bg_night, mode));
        }
    }

    public void applySkin(int mode) {
        applyTheme(mode);
    }

    /**
     * This colour is replaced the next time applyTheme runs, for example through setStyle.
     */
    public void setContainerColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setCenterContainerColor(int color) {
        centerContainer.setBackgroundColor(color);
    }

    public void setCenterContainerResource(int resource) {
        centerContainer.setBackgroundResource(resource);
    }

    public void setStyle(int style) {
        this.style = style;
        // Repaints at once with the stored mode, so the new style shows without another applyTheme
        // call.
        applyTheme(mode);
    }

}
