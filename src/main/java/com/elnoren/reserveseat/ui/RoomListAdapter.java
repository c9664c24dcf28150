/*
 * Binds a list of LibraryRoom objects to RecyclerView rows. Each row shows the room's position and
 * name, an availability label, and a background colour that marks whether any bookable count
 * remains. Clicks pass through a per-row RoomClickListener to the one OnRoomClickListener held by
 * the adapter, which can be set or replaced at any time.
 */
package com.elnoren.reserveseat.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.model.LibraryRoom;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes made to the caller's list appear once the adapter
     * is notified; a null list counts as empty.
     */
    private List<LibraryRoom> rooms;
    /**
     * Package-private so that RoomClickListener can read it when a click happens; null means
     * clicks are ignored.
     */
    OnRoomClickListener roomClickListener;

    public RoomListAdapter(Context context, List<LibraryRoom> rooms) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rooms = rooms;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_room_view, null);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomViewHolder viewHolder = (RoomViewHolder) holder;
        LibraryRoom room = rooms.get(position);
        viewHolder.roomNameView.setText(room.getPosition() + room.getRname());
        // A count of 3 gives the blue background and the label 可预约3, while a count of zero or
        // below gives the gray background and the full label.
        if (room.getCanApmCount() > 0) {
            viewHolder.rootView.setBackgroundResource(R.drawable.blue_solid_corner_0099ff);
            viewHolder.enableNumView.setText("可预约" + room.getCanApmCount());
        } else {
            viewHolder.rootView.setBackgroundResource(R.drawable.gray_solid_corner_bcbcbc);
            viewHolder.enableNumView.setText("预约已满");
        }
        // A new listener is set on each bind, so a recycled row never keeps the room it showed
        // before.
        viewHolder.rootView.setOnClickListener(new RoomClickListener(this, room));
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public void setRoomClickListener(OnRoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {

        private TextView roomNameView, enableNumView;
        private View rootView;

        public RoomViewHolder(View rootView) {
            super(rootView);
            roomNameView = (TextView) rootView.findViewById(R.id.tv_roomId);
            enableNumView = (TextView) rootView.findViewById(R.id.tv_enable_num);
            this.rootView = rootView;
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(LibraryRoom room);
    }

}
