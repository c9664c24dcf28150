/*
 * ArrayAdapter that draws each bookmark as a swipeable row. getView reuses rows through ViewHolder
 * tags, then fills the cover, the chapter title, an author-and-course line and a red delete
 * button. Per-row click listeners capture the row's bookmark and forward it to the
 * BookmarkActionListener given to setListener. That listener must be set before any delete or open
 * click arrives.
 */
package com.elnoren.mobile.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {
    /**
     * Receives bookmarks from the click listeners; onDelete comes from the row's delete button,
     * onOpen from the course link.
     */
    public interface BookmarkActionListener {
        void onOpen(Bookmark bookmark);

        void onDelete(Bookmark bookmark);
    }

    private Context context;
    private LayoutInflater inflater;
    BookmarkActionListener listener;
    private int defaultCover = R.drawable.img_default_bookmark;
    /**
     * Pixel size of the row icon, read from dimens once; loadCover asks the image URL for this
     * size.
     */
    private final int itemIconWidth;
    private final int itemIconHeight;

    public BookmarkAdapter(Context context, List<Bookmark> list) {
        super(context, R.layout.item_bookmark_new, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemIconWidth = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_width);
        itemIconHeight = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_height);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once, then cached in the tag; a
        // recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bookmark_new, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.title = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            holder.author = (TextView) convertView.findViewById(R.id.tv_content);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_option);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.icon = (ImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows its previous
        // bookmark.
        Bookmark bookmark = getItem(position);
        loadCover(holder.icon, bookmark.getCover(), defaultCover);
        holder.title.setText(bookmark.getChapterName());
        bindAuthorCourse(holder, bookmark);
        bindDelete(holder, bookmark);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView author;
        TextView courseLink;
        TextView attachText;
        TextView deleteButton;
        LinearLayout container;
        LinearLayout optionsLayout;
        ImageView icon;
    }

    /**
     * Type 2 bookmarks get the journal icon; every other type gets the generic bookmark icon.
     */
    private void bindIcon(ViewHolder holder, Bookmark bookmark) {
        if (bookmark.getType() == 2) {
            holder.icon.setImageResource(R.drawable.img_qikan_icon);
        } else {
            holder.icon.setImageResource(R.drawable.ic_bookmark_item);
        }
    }

    private void bindAuthorCourse(ViewHolder holder, Bookmark bookmark) {
        // Blank author gives "《B》"; author "A" with course "B" gives "A.《B》".
        String author = StringUtils3.isBlank(bookmark.getAuthor()) ? "" : bookmark.getAuthor() + ".";
        String course = "《" + bookmark.getCourseName() + "》";
        holder.author.setText(author + course);
    }

    private void bindCourseLink(ViewHolder holder, Bookmark bookmark) {
        holder.courseLink.setVisibility(View.VISIBLE);
        // Type 4 keeps the link only when attach is "1" and sets no click listener. Other types
        // show the course name in 《》, or empty text, and open the bookmark on click.
        if (bookmark.getType() == 4) {
            if (!bookmark.getAttach().equals("1")) {
                holder.courseLink.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils3.isEmpty(bookmark.getCourseName())) {
                holder.courseLink.setText("");
            } else {
                holder.courseLink.setText("《" + bookmark.getCourseName() + "》");
            }
            holder.courseLink.setOnClickListener(new ItemClickListener(this, bookmark));
        }
    }

    private void bindAttach(ViewHolder holder, Bookmark bookmark) {
        // Attach text shows only for type 2 and is hidden for every other type.
        if (bookmark.getType() == 2) {
            holder.attachText.setText(bookmark.getAttach());
            holder.attachText.setVisibility(View.VISIBLE);
        } else {
            holder.attachText.setVisibility(View.GONE);
        }
    }

    private void bindDelete(ViewHolder holder, Bookmark bookmark) {
        holder.deleteButton.setText("删除");
        holder.deleteButton.setBackgroundColor(Color.parseColor("#FA372D"));
        // A new listener per bind ties the button to this row's current bookmark, not the one a
        // recycled row last held.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, bookmark));
        offsetContent(holder);
    }

    // Pushes the option buttons past the right edge so they stay hidden until the row is swiped
    private void offsetContent(ViewHolder holder) {
        // UNSPECIFIED specs let the options layout report its natural width, with no limit from
        // the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int width = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // E.g. options measuring 120px give a rightMargin of -120, placing them just off-screen.
        // The container's layout params must be MarginLayoutParams for this cast.
        params.rightMargin = -width;
        holder.container.setLayoutParams(params);
    }

    public void setListener(BookmarkActionListener listener) {
        this.listener = listener;
    }

    private void loadCover(ImageView imageView, String url, int defaultCover) {
        // The default image goes in first, so an empty URL or a pending load never leaves a
        // recycled row showing another bookmark's cover.
        imageView.setImageResource(defaultCover);
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        // Requests a URL for an image sized to the row icon, then loads it with Glide into the
        // view.
        String newUrl = CommonUtils2.resizeImageUrl(url, itemIconWidth, itemIconHeight, 1);
        CommonUtils2.loadGlideImage(context, newUrl, imageView);
    }
}
