/*
 * Binds a list of conversation folders to rows that show a name, an icon and a silence marker,
 * reusing rows through a ViewHolder stored in the row tag. The folder whose id matches selectedId
 * is drawn in gray and the others in dark text. Rows for ignored folders show the silence icon,
 * and the name's padding is adjusted to fit it. Each row's next button carries a
 * FolderClickListener2 that reports its folder to the listener set with setListener.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class ConversationFolderAdapter extends BaseListAdapter<ConversationFolder>
{
    /**
     * Null until setSelectedId is called; it is compared through isSameId, so a null or empty id
     * matches folders whose id is also null or empty.
     */
    private String selectedId = null;
    private Context context;
    private int selectedPosition;

    public ConversationFolderAdapter(Context context, List<ConversationFolder> list)
    {
        super(context, list);
        this.context = context;
    }

    public void setSelectedId(String selectedId)
    {
        this.selectedId = selectedId;
    }

    /**
     * Package-private so that FolderClickListener2 can read it at click time; it may be null.
     */
    OnFolderClickListener listener;

    public void setListener(OnFolderClickListener listener)
    {
        this.listener = listener;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        ViewHolder holder;

        if (convertView == null)
        {
            row = inflater.inflate(R.layout.move_conversation_folder_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.iv_icon);
            holder.name = (TextView) row.findViewById(R.id.tvName);
            holder.next = (Button) row.findViewById(R.id.btnNext);
            holder.silence = (ImageView) row.findViewById(R.id.ivSilence);
            
            // Hidden once when the row is first inflated; binding never makes it visible again, so
            // reused rows keep it hidden.
            holder.next.setVisibility(View.GONE);
            
            row.setTag(holder);
        }
        else
        {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // The first row never shows the icon and every other row does. Visibility is reset on each
        // bind because a row can be reused at a different position.
        if (position == 0)
        {
            holder.icon.setVisibility(View.GONE);
        }
        else
        {
            holder.icon.setVisibility(View.VISIBLE);
        }

        ConversationFolder folder = list.get(position);
        holder.name.setText(folder.getName());

        if (isSameId(selectedId, folder.getId()))
        {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }
        else
        {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        if (folder.getIgnored() == 1)
        {
            holder.silence.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.silence.setVisibility(View.GONE);
        }

        updateItemPadding(holder);

        // A new listener is attached on each bind, so a reused row reports its current folder
        // rather than the one it showed before.
        holder.next.setOnClickListener(new FolderClickListener2(this, folder));

        return row;
    }

    private boolean isSameId(String id1, String id2)
    {
        // null and an empty string count as the same id; otherwise TextUtils.equals compares the
        // two strings and also copes with one side being null.
        return (TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2)) || TextUtils.equals(id1, id2);
    }

    // leave room beside the name for the silence icon when it is shown
    private void updateItemPadding(ViewHolder holder)
    {
        // Must run after the silence visibility is set: the value is 17 dp when the icon shows and
        // 0 otherwise. The name gets that much right padding and the icon the same negative left
        // margin, so the icon sits inside the name's padded area.
        int padding = holder.silence.getVisibility() == View.VISIBLE ? 17 : 0;
        holder.name.setPadding(0, 0, DisplayUtils.dp2px(context, padding), 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.silence
                .getLayoutParams();
        params.leftMargin = -DisplayUtils.dp2px(context, padding);
    }

    public class ViewHolder
    {
        public ImageView icon;
        public TextView name;
        public Button next;
        public ImageView silence;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public interface OnFolderClickListener
    {
        void onFolderClick(ConversationFolder folder);
    }
}
