/*
 * Binds InvitePersonInfo entries to item_invite_person rows that show an avatar, a name and a
 * friend count. The avatar falls back to a bundled head picture when the person has no picture
 * URL; otherwise CommonUtils2 loads it. The count comes from the FlowerProvider given to
 * setListener and is asked for on each bind. With no provider, or while the provider returns null,
 * the count text is empty.
 */
package com.elnoren.mobile.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

/**
 * The people who joined with the user's invitation code: avatar, name and their friend count.
 */
public class InvitePersonAdapter extends BaseAdapter {

    /** Gives the flower data loaded for a person, or null while it is not loaded. */
    public interface FlowerProvider {
        UserFlowerData getFlowerData(InvitePersonInfo person);
    }

    private final Activity activity;
    private final ArrayList<InvitePersonInfo> persons;
    /**
     * Optional; it may be set after the list is shown and takes effect on the next bind.
     */
    private FlowerProvider listener;

    public InvitePersonAdapter(Activity activity, ArrayList<InvitePersonInfo> persons) {
        this.activity = activity;
        this.persons = persons;
    }

    public void setListener(FlowerProvider listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_person, parent, false);
        }
        InvitePersonInfo person = persons.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.ivAvatar);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(person.getName());
        TextView flowerView = (TextView) convertView.findViewById(R.id.tvFlower);
        // An empty or null pic picks the bundled head picture instead of a network load.
        if (StringUtils3.isEmpty(person.getPic())) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            CommonUtils2.loadImage(activity, person.getPic(), avatarView);
        }
        UserFlowerData flower = listener != null ? listener.getFlowerData(person) : null;
        // The text is set on every bind, even to empty, so a recycled row never shows the previous
        // person's count.
        flowerView.setText(flower != null ? String.valueOf(flower.getFriendsCount()) : "");
        return convertView;
    }
}
