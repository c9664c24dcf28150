/*
 * Binds MessageProfile items to message rows and loads each row's thumbnail. Rows reuse a
 * ViewHolder, show unread items in black and read ones in gray, and format the send time. A
 * thumbnail is looked up first in a PNG disk cache on external storage. On a miss, the image
 * loader downloads the URL, and CachingLoadListener displays the image and writes it back through
 * saveBitmap, so both classes share one cache path rule.
 */
package com.elnoren.mobile.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends ArrayAdapter<MessageProfile> {
    private static final int ITEM_LAYOUT = R.layout.item_message;

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public MessageAdapter(Context context, List<MessageProfile> items) {
        super(context, R.layout.item_message, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // the ViewHolder stored as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(ITEM_LAYOUT, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
            holder.image = (ImageView) convertView.findViewById(R.id.ivImg);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageProfile profile = getItem(position);
        // unread 0 means read and is drawn in normal gray; any non-zero unread value is drawn
        // black.
        if (profile.getUnread() == 0) {
            holder.title.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.normal_gray));
            holder.author.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.normal_gray));
            holder.publishTime.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.normal_gray));
        } else {
            holder.title.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.author.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.publishTime.setTextColor(context.getResources().getColor(android.R.color.black));

        }
        // The title reads as the type name in brackets, two spaces, then the title, e.g. "[Notice]
        // Closing hours".
        holder.title.setText("[" + profile.getTypename() + "]" + "  " + profile.getTitle());
        holder.author.setText(profile.getSendername());
        // sendtime is treated as milliseconds since the epoch and formatted in the default locale
        // and time zone.
        holder.publishTime.setText(new SimpleDateFormat("yyyy/MM/dd HH/mm", Locale.getDefault()).format(new Date(profile.getSendtime())));
        //加载缩略图
        holder.image.setVisibility(View.GONE);
        // The image is hidden and cleared first so a recycled row does not show the previous
        // item's thumbnail while the new one loads; its tag names the URL that the row now shows.
        holder.image.setImageResource(android.R.color.transparent);
        holder.image.setTag(profile.getLogoimg());
        // A row with a null or blank logo URL keeps the hidden, cleared image and starts no load.
        if (profile.getLogoimg() != null && !profile.getLogoimg().trim().equals("")) {
            loadThumbnail(holder.image, profile.getLogoimg());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView author;
        TextView publishTime;
        ImageView image;
    }

    /**
     * On a cache hit the view is shown at once; on a miss it stays hidden until
     * CachingLoadListener receives the bitmap and finds the view's tag unchanged.
     */
    private void loadThumbnail(ImageView view, String thumbnail) {
        String cacheState = Environment.getExternalStorageState();
        // Without mounted external storage the cache is bypassed, so the image is downloaded for
        // every bind, and CachingLoadListener writes nothing either.
        if (Environment.MEDIA_MOUNTED.equals(cacheState)) {
            File cacheDir = DiskCache.getInstance().getDir("images");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            // The cache name is the absolute value of the URL's hashCode plus .png, the same rule
            // CachingLoadListener uses when saving.
            File cachedFile = new File(cacheDir, Math.abs(thumbnail.hashCode()) + ".png");
            if (cachedFile.exists()) {
                view.setVisibility(View.VISIBLE);
                imageLoader.displayImage(Uri.fromFile(cachedFile).toString(), view);
                return;
            }
        }
        // The bitmap goes to the listener rather than straight to the view, so the listener can
        // check the view's tag first and then store the file.
        imageLoader.loadImage(thumbnail, new CachingLoadListener(this, view, thumbnail));
    }

    /**
     * Returns true only when compressing, flushing, closing and the media scan broadcast all
     * finish without an exception; null arguments return false before any file is opened.
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null)
            return false;
        boolean result;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
            broadcastMediaScan(file);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Asks the system media scanner to index the written file by broadcasting its file URI; a null
     * file sends nothing.
     */
    private void broadcastMediaScan(File file) {
        if (file == null)
            return;
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }
}
