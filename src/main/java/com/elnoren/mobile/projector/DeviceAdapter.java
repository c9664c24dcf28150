/*
 * Backs the device list. showDevices replaces the adapter's contents with the current devices, and
 * getView renders each name with a check mark on the device that ProjectorManager reports as
 * current.
 */
package com.elnoren.mobile.projector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class DeviceAdapter extends ArrayAdapter<Device> {
    
    private LayoutInflater inflater;
    
    public DeviceAdapter(Context context, List<Device> items) {
        super(context, R.layout.item_device, items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows a copy of the devices heard, which other threads replace under the list's own lock; call
     * on the UI thread.
     */
    public void showDevices(List<Device> devices) {
        synchronized (devices) {
            clear();
            addAll(devices);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each row is inflated once and then reused; the holder stored in its tag saves
            // repeated view lookups on recycled rows.
            convertView = inflater.inflate(R.layout.item_device, null);
            holder = new ViewHolder();
            
            holder.nameText = (TextView) convertView.findViewById(R.id.tvDevice);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        Device device = getItem(position);
        holder.nameText.setText(device.getPcname());
        // The match goes through Device.equals, which compares IPs, so the mark survives a rename
        // or a newer session time. A null current device never matches.
        if (device.equals(ProjectorManager.getInstance().getCurrentDevice())) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Caches the two child views of one row.
     */
    static class ViewHolder {
        TextView nameText;
        ImageView checkIcon;
    }
    
}
