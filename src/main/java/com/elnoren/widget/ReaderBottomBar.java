/*
 * Builds the reader's bottom toolbar on top of BaseReaderLayout, whose mContext, mBookReaderInfo
 * and mActionListener it uses. isSeekBarStyle chooses between two layouts. Seek-bar style hides
 * the button row and the page tip and shows either the day or the night seek bar, and only when
 * progressStyle is 1. Button style shows the button row and a text tip for the current page. Every
 * button tap and user seek is forwarded to mActionListener as an EnumReaderButton value. The
 * public view fields are not assigned in this class; they must be non-null by the time
 * onFinishInflate runs.
 */
package com.elnoren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.EnumReaderButton;

public class ReaderBottomBar extends BaseReaderLayout implements View.OnClickListener {

    public ImageButton go_category_button;

    public ImageButton go_note_button;

    public ImageButton ibtn_read_lightness;

    public ImageButton ibtn_read_goto_page;

    public ImageButton ibtn_read_pdf_orientation;

    public ImageButton ibtn_read_pdf_settings;

    public TextView read_page_tip;

    public ViewGroup read_bottom_toolbtns;
    public SeekBar read_progressepub;
    public SeekBar read_progressepub_night;

    public ReaderBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderBottomBar(Context context) {
        super(context);
    }

    /**
     * This bar is the click listener for all seven clickable views. One OnSeekBarChange instance
     * serves both seek bars, since only one is visible at a time.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        go_category_button.setOnClickListener(this);
        go_note_button.setOnClickListener(this);
        ibtn_read_lightness.setOnClickListener(this);
        ibtn_read_goto_page.setOnClickListener(this);
        ibtn_read_pdf_orientation.setOnClickListener(this);
        ibtn_read_pdf_settings.setOnClickListener(this);
        read_page_tip.setOnClickListener(this);

        OnSeekBarChange onSeekBarChange = new OnSeekBarChange();
        read_progressepub.setOnSeekBarChangeListener(onSeekBarChange);
        read_progressepub_night.setOnSeekBarChangeListener(onSeekBarChange);
    }

    @Override
    protected void initData() {
        super.initData();
        // The orientation icon follows the saved isVertical setting before the style branch runs.
        if(mBookReaderInfo.readSetting.isVertical())
        {
            ibtn_read_pdf_orientation.setImageResource(ResourceHelper.getDrawableId(mContext, "pdf_orientation_vertical"));
        }
        else
        {
            ibtn_read_pdf_orientation.setImageResource(ResourceHelper.getDrawableId(mContext, "pdf_orientation_horizontal"));
        }
        // 根据样式类型判断进度条隐藏或显示
        if (mBookReaderInfo.isSeekBarStyle()) {
            read_page_tip.setVisibility(GONE);
            read_bottom_toolbtns.setVisibility(View.GONE);
            changeReadMode();
        } else {

            // Button style hides both seek bars here. updateSeekBar, called from changeReadMode,
            // hides them again because isSeekBarStyle is false.
            read_page_tip.setVisibility(VISIBLE);
            read_progressepub.setVisibility(GONE);
            read_progressepub_night.setVisibility(GONE);
            read_bottom_toolbtns.setVisibility(View.VISIBLE);
            updateTipText();
            changeReadMode();
        }
    }

    /**
     * 更新提示
     */
    public void updateTipText() {
        // Does nothing until BookReaderInfo and its current page are available.
        if(mBookReaderInfo != null && mBookReaderInfo.curPageInfo != null)
        {
            String types = "";
            String nos = "";
            // Type 6 shows "pageNo/totalPages", for example "12/300". Every other type shows a
            // type label followed by page_no_tip formatted with pageNo.
            if(mBookReaderInfo.curPageInfo.pageType == 6) {
                nos = mBookReaderInfo.curPageInfo.pageNo + "/" + mBookReaderInfo.totalPages;
            }
            else {
                switch (mBookReaderInfo.curPageInfo.pageType) {
                    case 1:// 封面页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "cov_page"));
                        break;
                    case 4:// 前插页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "fow_page"));
                        break;
                    case 2:// 正文
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "bok_page"));
                        break;
                    case 3:// 中插页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "leg_page"));
                        break;
                    case 5:// 目录页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "cat_page"));
                        break;
                    case 9:// 底封页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "bac_page"));
                        break;
                    case 8:// 附属页
                        types = mContext.getString(ResourceHelper.getResourceId(mContext, "string", "att_page"));
                        break;
                    // Types without a case, such as 7, leave the label empty, so the tip starts
                    // with ":".
                    default:
                        break;
                }
                nos = types + ":" + mContext.getString(ResourceHelper.getResourceId(mContext, "string", "page_no_tip"), mBookReaderInfo.curPageInfo.pageNo);
            }
            read_page_tip.setText(nos);
        }
    }

    @Override
    public void changeReadMode() {
        super.changeReadMode();
        updateSeekBar();
        if (!mBookReaderInfo.isSeekBarStyle()) {
            setBgAndIcon();
        }
    }

    /**
     * 适应变更的模式适配底部Bar
     */
    private void setBgAndIcon() {

        // Mode 0 uses the day drawables and mode 1 the night ones. Any other value leaves the
        // current drawables in place.
        if (mBookReaderInfo.readSetting.getReadMode() == 0) {
            // 日间模式
            read_bottom_toolbtns.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "reader_toolbar_bottom_bg"));
            go_category_button.setImageResource(ResourceHelper.getDrawableId(mContext, "go_category"));
            go_note_button.setImageResource(ResourceHelper.getDrawableId(mContext, "note_open"));
            ibtn_read_lightness.setImageResource(ResourceHelper.getDrawableId(mContext, "read_display"));
            ibtn_read_goto_page.setImageResource(ResourceHelper.getDrawableId(mContext, "read_goto_page"));
            ibtn_read_pdf_orientation.setImageResource(ResourceHelper.getDrawableId(mContext, "pdf_orientation_vertical"));
        } else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
            // 夜间模式
            read_bottom_toolbtns.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "reader_toolbar_bottom_bg_night"));
            go_category_button.setImageResource(ResourceHelper.getDrawableId(mContext, "go_category_night"));
            go_note_button.setImageResource(ResourceHelper.getDrawableId(mContext, "note_open_click_night"));
            ibtn_read_lightness.setImageResource(ResourceHelper.getDrawableId(mContext, "read_display_night"));
            ibtn_read_goto_page.setImageResource(ResourceHelper.getDrawableId(mContext, "read_goto_page_night"));
            ibtn_read_pdf_orientation.setImageResource(ResourceHelper.getDrawableId(mContext, "pdf_orientation_vertical_night"));
        }
    }

    /**
     * 页码值更新
     */
    public void updatePageNo() {
        // Refreshes only the indicator the current style shows: the seek bar or the text tip.
        if(mBookReaderInfo.isSeekBarStyle())
        {
            updateSeekBar();
        }
        else
        {
            updateTipText();
        }
    }

    public void updateSeekBar() {

        // Example: totalPages 300, startPage 10 and pageNo 110 give max 290 and progress 100. In
        // seek-bar style with any progressStyle other than 1, both bars are hidden.
        if(mBookReaderInfo.isSeekBarStyle() &&( mBookReaderInfo.progressStyle ==1) )
        {
            if (mBookReaderInfo.readSetting.getReadMode() == 0) {
                read_progressepub.setVisibility(View.VISIBLE);
                read_progressepub_night.setVisibility(View.GONE);
                read_progressepub.setMax(mBookReaderInfo.totalPages - mBookReaderInfo.startPage);
                read_progressepub.setProgress(mBookReaderInfo.curPageInfo.pageNo - mBookReaderInfo.startPage);
            } else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
                read_progressepub.setVisibility(View.GONE);
                read_progressepub_night.setVisibility(View.VISIBLE);
                read_progressepub_night.setMax(mBookReaderInfo.totalPages - mBookReaderInfo.startPage);
                read_progressepub_night.setProgress(mBookReaderInfo.curPageInfo.pageNo - mBookReaderInfo.startPage);
            }
        }
        else
        {
            read_progressepub.setVisibility(View.GONE);
            read_progressepub_night.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the fields. Every button forwards the value 0, so
        // the button type alone tells the listener what was tapped.
        if (v == go_category_button) // 目录按钮
        {
            mActionListener.onClickButton(EnumReaderButton.Catalog, v, 0);
        } else if (v == go_note_button) // 笔记
        {
            mActionListener.onClickButton(EnumReaderButton.Note, v, 0);
        } else if (v == ibtn_read_lightness) // 亮度
        {
            mActionListener.onClickButton(EnumReaderButton.Lightness, v, 0);
        } else if (v == ibtn_read_goto_page) // 翻页
        {
            mActionListener.onClickButton(EnumReaderButton.ReadProgresse, v, 0);
        }  else if (v == ibtn_read_pdf_orientation) // 方向
        {
            mActionListener.onClickButton(EnumReaderButton.Orientation, v, 0);
        } else if (v == ibtn_read_pdf_settings) // 设置
        {
            mActionListener.onClickButton(EnumReaderButton.Setting, v, 0);
        } else if (v == read_page_tip) // 页面提示跳转
        {
            mActionListener.onClickButton(EnumReaderButton.PageNum, v, 0);
        }
    }

    @Override
    public void show() {
        // The indicator is refreshed before the bar animates in, so it shows the current page as
        // soon as the bar is visible.
        super.show();
        if (mBookReaderInfo.isSeekBarStyle()) {
            updateSeekBar();
        } else {
            updateTipText();
        }
        showView(this, true, 1);
    }

    @Override
    public void hidden() {
        super.hidden();
        showView(this, false, 1);
    }

    /**
     * Mirrors the progress popup: user drags report the raw progress, an offset from startPage,
     * and release reports -1. Programmatic setProgress calls from updateSeekBar report nothing.
     */
    private class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mActionListener.onClickButton(EnumReaderButton.ReadProgresseSeekBar, seekBar, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mActionListener.onClickButton(EnumReaderButton.ReadProgresseSeekBar, seekBar, -1);
        }
    }
}
