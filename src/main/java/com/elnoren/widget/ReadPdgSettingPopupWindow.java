/*
 * Shows a bottom popup with two reader settings, page-turning mode and screen-off timeout, each
 * held in a RadioGroup. The Context must implement ReaderActionListener; the constructor reads the
 * saved settings from its BookReaderInfo and checks the matching buttons. A single listener serves
 * both groups. It maps the checked button id to a numeric mode, reports it through onClickButton,
 * then dismisses the popup. The listener is attached before the initial buttons are checked.
 * Restoring a mode that differs from the layout's default checked button therefore also fires the
 * listener.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;

public class ReadPdgSettingPopupWindow extends PopupWindow {
	Context mContext;
	ReaderActionListener actionListener;
	private BookReaderInfo mBookReaderInfo;

	private RadioGroup rgPageTurningMode;
	private RadioButton[] rbPageTurningModes;
	private RadioGroup rgScreenCloseMode;
	private RadioButton[] rbScreenCloseModes;

    /**
     * The same instance is attached to both groups. It tells them apart by comparing the group id
     * with ids looked up by name on every event.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Without a listener nothing is reported and the popup stays open.
            if (actionListener != null) {
                if (group.getId() == ResourceHelper.getResourceId(mContext, "id", "rg_page_mode")) {
                    // Page mode values: the book button sends 1, horizontal sends 0 and vertical
                    // sends 2. These match the indexes of rbPageTurningModes, so a value saved
                    // from here checks the same button again on the next open.
                    if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_book")) {
                        actionListener.onClickButton(EnumReaderButton.PageMode, group, 1);
                    } else if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_hor")) {
                        actionListener.onClickButton(EnumReaderButton.PageMode, group, 0);
                    } else if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_ver")) {
                        actionListener.onClickButton(EnumReaderButton.PageMode, group, 2);
                    }
                } else if (group.getId() == ResourceHelper.getResourceId(mContext, "id", "rg_screen_close_mode")) {
                    // Screen-off values: system default sends 0, five minutes sends 1, ten minutes
                    // sends 2.
                    if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_sys")) {
                        actionListener.onClickButton(EnumReaderButton.ScreenCloseMode, group, 0);
                    } else if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_5m")) {
                        actionListener.onClickButton(EnumReaderButton.ScreenCloseMode, group, 1);
                    } else if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_10m")) {
                        actionListener.onClickButton(EnumReaderButton.ScreenCloseMode, group, 2);
                    } else if (checkedId == ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_not")) {
                        // The "not" button sends 100. setScreenCloseMode maps any value above 2
                        // back to this button.
                        actionListener.onClickButton(EnumReaderButton.ScreenCloseMode, group, 100);
                    }
                }
                // The popup closes after any change in either group, even when the checked id
                // matches none of the known buttons.
                dismiss();
            }
        }
    };



	public ReadPdgSettingPopupWindow(Context context, int rootResId) {
		super(context);

		mContext=context;
		// Throws ClassCastException if the Context does not implement ReaderActionListener.
		actionListener=(ReaderActionListener)mContext;
		// The settings are read once here. Later changes to BookReaderInfo are not reflected while
		// this popup exists.
		mBookReaderInfo=actionListener.getBookReaderInfo();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View view = (ViewGroup) inflater.inflate(rootResId, null);
		setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup window receives touch and key input itself.
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(ResourceHelper.getResourceId(mContext, "style", "popupwindow_bottom_anmation"));

        rgPageTurningMode = (RadioGroup) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rg_page_mode"));
        rgScreenCloseMode = (RadioGroup) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rg_screen_close_mode"));
        rgPageTurningMode.setOnCheckedChangeListener(onCheckedChangeListener);
        rgScreenCloseMode.setOnCheckedChangeListener(onCheckedChangeListener);

        // Array indexes equal the mode values the listener reports, so a stored mode can index the
        // array directly.
        rbPageTurningModes = new RadioButton[3];
        rbScreenCloseModes = new RadioButton[5];
        rbPageTurningModes[0] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_hor"));
        rbPageTurningModes[1] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_book"));
        rbPageTurningModes[2] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_page_mode_ver"));
        rbScreenCloseModes[0] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_sys"));
        rbScreenCloseModes[1] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_5m"));
        rbScreenCloseModes[2] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_10m"));
        // The "not" button sits at index 4, where setScreenCloseMode looks for any mode above 2.
        rbScreenCloseModes[4] = (RadioButton) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "rb_screen_close_time_not"));

        setPageTurningMode(mBookReaderInfo.readSetting.getPageMode());
        setScreenCloseMode(mBookReaderInfo.readSetting.getScreenCloseMode());
	}

    private void setScreenCloseMode(int mode)
    {
        // For example, mode 1 checks the five-minute button and mode 100 checks the "not" button.
        // Negative values check nothing.
        if(mode >= 0 && mode <= 2)
        {
            rbScreenCloseModes[mode].setChecked(true);
        }
        else if(mode > 2)
        {
            rbScreenCloseModes[4].setChecked(true);
        }
    }

    private void setPageTurningMode(int mode)
    {
        // A mode outside 0..2 leaves the layout's default checked button unchanged.
        if(mode >= 0 && mode < rbPageTurningModes.length)
        {
            rbPageTurningModes[mode].setChecked(true);
        }
    }
}
