/*
 * Builds a full-screen popup that lists the units from ContactMenuIds.menuIdsFull and puts a check
 * icon on the row at selectedIndex. createPopupWindow inflates a new popup on each call. It wires
 * two listeners that read this object's package-private fields: a container click dismisses the
 * popup, and a row click reports a new position through OnUnitSelectedListener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactMenuIds;
import com.elnoren.mobile.wenhuatongchuan.R;

public class UnitSortPopup {

    public interface OnUnitSelectedListener {
        void onUnitSelected(int position);
    }

    OnUnitSelectedListener listener;
    /**
     * Each entry is passed to TextView.setText(int), so the array holds string resource ids.
     */
    protected int[] units = ContactMenuIds.menuIdsFull;
    /**
     * Row that shows the check icon and that UnitItemClickListener ignores when tapped.
     */
    int selectedIndex = 0;

    public UnitSortPopup(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnUnitSelectedListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopupWindow(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.friends_sort_popwindow, null);
        final PopupWindow sortPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.findViewById(com.elnoren.reader.R.id.rlContainer).setOnClickListener(new DismissOnClickListener(this, sortPopupWindow));
        
        ListView lvUnit = (ListView) popupView.findViewById(R.id.lvUnit);
        lvUnit.setAdapter(new UnitAdapter());
        lvUnit.setOnItemClickListener(new UnitItemClickListener(this, sortPopupWindow));
        // A background drawable plus outside-touchable lets taps outside the content dismiss the
        // popup, and focusable lets it receive key events such as Back.
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
       
        return sortPopupWindow ;
    }

    protected class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.length;
        }

        /**
         * Rows carry no item objects or ids; getView reads units and selectedIndex directly.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in the tag, while a recycled
            // row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_sub_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvUnitName);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivUnitDel);
                holder.itemView =  convertView.findViewById(R.id.itemView);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(units[position]);
            // Visibility is set in both branches, so a recycled row does not keep another row's
            // check icon.
            if(position == selectedIndex )
            {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ViewHolder {

        public View itemView ;
        public TextView nameView;
        public ImageView selectIcon;
        public ImageView deleteIcon;

    }

}
