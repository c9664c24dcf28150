/*
 * Array adapter that renders a list of strings as one text row each, colored by a display mode set
 * through setMode. Mode 1 uses the night text color; any other value uses the normal
 * reading-settings color.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.ArrayList;

public class NoteUserListAdapter extends ArrayAdapter {
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so rows use the normal color until setMode(1) is called.
     */
    private int mode = 0;

    public NoteUserListAdapter(Context context, int resource,ArrayList<String> items) {
        super(context,resource,items);
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string, so callers that want the text must
        // index their own list.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new row is inflated on every call and convertView is ignored, so no row is recycled.
    	View v = inflater.inflate(ResourceHelper.getResourceId(context, "layout", "note_user_list_item"), null);
    	NoteUserHolder holder = new NoteUserHolder();
    	holder.text=(TextView)v.findViewById(ResourceHelper.getResourceId(context, "id", "tvNoteUsers"));
    	v.setTag(holder);
    	holder.text.setText(items.get(position));
    	if(mode==1){
    		int color = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "night_mode_text_color"));
            holder.text.setTextColor(color);
        }else{
        	int color = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "read_set_text_color"));
        	holder.text.setTextColor(color);
        }
    	return v;
    }
    /**
     * Affects only rows built after the call; existing rows keep their color until the list
     * rebuilds them.
     */
    public void setMode(int drawMode) {
		mode=drawMode;
	}
    private class NoteUserHolder{
    	TextView text;
    }
    
}
