/*
 * Shows a bottom popup with a seek bar for moving through the book and a button labelled
 * "page/total". The Context must implement ReaderActionListener. The constructor places the thumb
 * from the current page: page types below 6 put it at 1, types above 6 put it at the end, and type
 * 6 uses the page number itself. The popup is then styled for day or night reading mode. A user
 * drag relabels the button and reports the raw progress, releasing the thumb reports -1, and
 * tapping the button reports PageNum.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;

public class ReadProgressPopupWindow extends PopupWindow {

	private SeekBar sbReadProgress;
	Button btnGotoPage;
	BookReaderInfo mBookReaderInfo;
	ReaderActionListener actionListener;

	public ReadProgressPopupWindow(Context context, int rootResId) {
		super(context);

		// Throws ClassCastException if the Context does not implement ReaderActionListener.
		// BookReaderInfo is read once, here.
		actionListener=(ReaderActionListener)context;
		mBookReaderInfo=actionListener.getBookReaderInfo();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View view = (ViewGroup) inflater.inflate(rootResId, null);
		setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(ResourceHelper.getResourceId(context, "style", "popupwindow_bottom_anmation"));

        sbReadProgress = (SeekBar) view.findViewById(ResourceHelper.getResourceId(context, "id", "sb_read_progress"));
        btnGotoPage = (Button) view.findViewById(ResourceHelper.getResourceId(context, "id", "btn_goto_page"));
        // Listeners are attached before setProgress below. onProgressChanged ignores non-user
        // changes, so the initial position reports nothing.
        sbReadProgress.setOnSeekBarChangeListener(mLightnessSBListener);
        btnGotoPage.setOnClickListener(gotoPageListener);

        // Example: with totalPages 300 and startPage 10 the bar's max is 290. A page of type 9
        // puts the thumb at 290 with the label "290/300". A type 6 page numbered 40 puts it at 40
        // with the label "40/300".
        int pageno=mBookReaderInfo.curPageInfo.pageNo;
        if(mBookReaderInfo.curPageInfo.pageType<6)
        {
        	pageno=1;
        }
        else if(mBookReaderInfo.curPageInfo.pageType>6)
        {
        	pageno=mBookReaderInfo.totalPages-mBookReaderInfo.startPage;
        }
    	sbReadProgress.setMax(mBookReaderInfo.totalPages-mBookReaderInfo.startPage);
        sbReadProgress.setProgress(pageno);
        btnGotoPage.setText(pageno + "/" + mBookReaderInfo.totalPages);

        // Read mode 0 applies day styling and 1 applies night styling. Any other value keeps the
        // layout's own drawables and colours.
        if (mBookReaderInfo.readSetting.getReadMode() == 0) {
            // 日间模式
            view.setBackgroundResource(ResourceHelper.getDrawableId(context, "reader_toolbar_bottom_bg"));
            sbReadProgress.setThumb(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "epub_progress_swipe_point")));
            sbReadProgress.setProgressDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "seekbar_style_ep")));
            btnGotoPage.setBackgroundResource(ResourceHelper.getDrawableId(context, "border_blue"));
            btnGotoPage.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "normal_blue")));
            // 5 dp is converted to pixels for the screen density. The padding is set after the
            // background because setting a background can reset a view's padding.
            int pixA = DisplayUtil.dpToPx(context, 5.0F);
            btnGotoPage.setPadding(pixA, pixA, pixA, pixA);
        } else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
            // 夜间模式
            view.setBackgroundResource(ResourceHelper.getDrawableId(context, "reader_toolbar_bottom_bg_night"));
            sbReadProgress.setThumb(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "progress_swipe_point_night")));
            sbReadProgress.setProgressDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "seekbar_style_ep_night")));
            btnGotoPage.setBackgroundResource(ResourceHelper.getDrawableId(context, "border_blue_night"));
            btnGotoPage.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "night_blue")));
            int pixA = DisplayUtil.dpToPx(context, 5.0F);
            btnGotoPage.setPadding(pixA, pixA, pixA, pixA);
        }
	}

	// 阅读进度
	private SeekBar.OnSeekBarChangeListener mLightnessSBListener = new SeekBar.OnSeekBarChangeListener() {

		// -1 signals the end of a drag, distinct from any progress value, which is never negative.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (actionListener != null) {
				actionListener.onClickButton(EnumReaderButton.ReadProgresseSeekBar, seekBar, -1);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are reported. Programmatic setProgress calls pass fromUser as false.
			if (fromUser) {
				// Example: startPage 10 and progress 50 label the button "60/300". The listener
				// still receives the raw progress, 50, not the page number.
				int page = mBookReaderInfo.startPage + progress;
				btnGotoPage.setText(page + "/" + mBookReaderInfo.totalPages);
				actionListener.onClickButton(EnumReaderButton.ReadProgresseSeekBar, seekBar, progress);
			}
		}
	};

	// 翻页
	private View.OnClickListener gotoPageListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The value 0 carries no meaning here; only the button type and the view matter.
			if (actionListener != null)
				actionListener.onClickButton(EnumReaderButton.PageNum, view, 0);
		}
	};
}
