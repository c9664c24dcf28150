/*
 * View holder caching one offline-setting row's name text and download checkbox.
 */
package com.elnoren.mobile.settings;

import android.widget.CheckBox;
import android.widget.TextView;

class OfflineSettingViewHolder {
    /**
     * 栏目名称
     */
    TextView nameView;
    /**
     * 下载 CheckBox
     */
    CheckBox checkBox;
}
