/*
 * Image pager opened through one of three static launchers, which pack either a list of URL
 * strings or a list of CommenImage parcelables, a start offset and an original-image flag into a
 * bundle stored under the "args" extra. onCreate unpacks that bundle and backs out with a toast
 * when there is nothing to show. Otherwise initViewPager builds one ImageViewerFragment per image
 * up front. ImagePagerAdapter then serves those prebuilt fragments by index from the shared
 * fragments list, so the list must be filled before the adapter is set.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.WindowManager;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.common.ActivityAnimUtil;
import com.elnoren.mobile.group.CommenImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicImageViewerActivity extends BaseActivity3 {
    private ImageViewPager viewPager;
    /**
     * Filled once in initViewPager; the adapter reads its positions and count straight from this
     * list.
     */
    private List<ImageViewerFragment> fragments = new ArrayList<>();
    private Handler handler = new Handler();
    private int currentPosition;
    private boolean canCheckOriginal;  // 标识是否原图可查看
    private ArrayList<String> imageUrls;  // String类型的图片路径
    private ArrayList<CommenImage> imageItems;  // CommenImage类型的图片
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_image_viewer);
        // The launchers put all parameters inside this nested bundle rather than as top-level
        // extras, so every key read below must match the key they write.
        Bundle args = getIntent().getBundleExtra("args");
        // 参数校验
        if(args == null) {
            ToastUtils.showText(TopicImageViewerActivity.this, "没有图片可以显示");
            onBackPressed();
        }else {
            // A missing "offset" reads as 0; out-of-range values are corrected later in
            // initViewPager.
            currentPosition = args.getInt("offset");
            // launch never writes this key, so images opened through it get false here.
            canCheckOriginal = args.getBoolean("canCheckOriImg", false);
            imageUrls = args.getStringArrayList("imageUrlList");
            imageItems = args.getParcelableArrayList("imageItemList");
            // 参数校验
            if((imageUrls == null || imageUrls.isEmpty()) &&
                    (imageItems == null || imageItems.isEmpty())){
                ToastUtils.showText(TopicImageViewerActivity.this, "没有图片可以显示");
                // onBackPressed closes the screen, but onCreate still returns normally, and the
                // pager is left without an adapter.
                onBackPressed();
            }else {
                // Reached only when at least one of the two lists has an element.
                initViewPager();
            }
        }
    }

    private void initViewPager() {
        viewPager = (ImageViewPager) findViewById(R.id.vpImage);
        // url地址集合
        if(imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String imgUrl = imageUrls.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("url", imgUrl);
                // Each fragment receives its own index and the list size, e.g. three URLs give
                // offsets 0, 1 and 2, each with totalCount 3.
                bundle.putInt("offset", i);
                bundle.putInt("totalCount", imageUrls.size());
                bundle.putBoolean("canCheckOriImg", canCheckOriginal);
                ImageViewerFragment imageViewerFragment = ImageViewerFragment.newInstance(bundle);
                fragments.add(imageViewerFragment);
            }
        }else if(imageItems != null && !imageItems.isEmpty()){// CommenImage类型集合
            for (int i = 0; i < imageItems.size(); i++) {
                CommenImage item = imageItems.get(i);
                Bundle bundle = new Bundle();
                bundle.putParcelable("imageItem", item);
                bundle.putInt("offset", i);
                bundle.putInt("totalCount", imageItems.size());
                bundle.putBoolean("canCheckOriImg", canCheckOriginal);
                ImageViewerFragment imageViewerFragment = ImageViewerFragment.newInstance(bundle);
                fragments.add(imageViewerFragment);
            }
        }
        // Created only after the fragments list is complete, because getCount and getItem read it
        // directly.
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Clamps a bad offset to the first image, e.g. with three images both offset 5 and offset
        // -1 become 0.
        if (currentPosition < 0 || currentPosition >= fragments.size()) {
            currentPosition = 0;
        }
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Returns the prebuilt fragment for each position instead of creating a new one, so each index
     * maps to one fixed instance.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Sets FLAG_FULLSCREEN through the window's layout attributes and FLAG_LAYOUT_NO_LIMITS
     * through addFlags or clearFlags, so the two flags are always switched together.
     */
    private void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Copies the caller's list into a new ArrayList because Bundle.putStringArrayList accepts only
     * ArrayList. No original-image flag is written, so the viewer uses false.
     */
    public static void launch(Context context, List<String> imageUrlList, int offset) {
        ArrayList<String> contentList = new ArrayList<String>();
        contentList.addAll(imageUrlList);

        Bundle args = new Bundle();
        args.putStringArrayList("imageUrlList", contentList);
        args.putInt("offset", offset);

        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);

        // An Activity context gets the slide transition helper, and any other context falls back
        // to a plain startActivity.
        if (context instanceof Activity) {
            ActivityAnimUtil.startActivityWithSlide((Activity) context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as launch, but also records whether the original image may be viewed.
     */
    public static void launchWithOriginalCheck(Context context, List<String> imageUrlList, int offset, boolean canCheckOriginal) {
        ArrayList<String> contentList = new ArrayList<String>();
        contentList.addAll(imageUrlList);

        Bundle args = new Bundle();
        args.putStringArrayList("imageUrlList", contentList);
        args.putInt("offset", offset);
        args.putBoolean("canCheckOriImg", canCheckOriginal);

        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);

        if (context instanceof Activity) {
            ActivityAnimUtil.startActivityWithSlide((Activity) context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Passes CommenImage objects as a parcelable list under "imageItemList", which initViewPager
     * uses only when no URL list is present.
     */
    public static void launchWithItems(Context context, ArrayList<CommenImage> imageItemList, int offset, boolean canCheckOriginal) {
        ArrayList<CommenImage> contentList = new ArrayList<>();
        contentList.addAll(imageItemList);

        Bundle args = new Bundle();
        args.putParcelableArrayList("imageItemList", contentList);
        args.putInt("offset", offset);
        args.putBoolean("canCheckOriImg", canCheckOriginal);

        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);

        if (context instanceof Activity) {
            ActivityAnimUtil.startActivityWithSlide((Activity) context, intent);
        } else {
            context.startActivity(intent);
        }
    }
}
