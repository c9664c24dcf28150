/*
 * Shows a set of spherical panorama pictures with clickable hotspots. The picture list comes
 * either from an API URL, through a LoaderManager DataLoader, or from an inline string parsed on a
 * DataLoadThread2 and posted back through handler. Both paths end in onPicsLoaded, which stores
 * the list in pics and shows the first picture. showPic takes an image from the local cache or
 * fetches it with Glide, scales it to 2048×1024 for PLManager, and adds one hotspot per area whose
 * id links a tap back to that area. Touches reach the panorama through a listener registered on
 * the host activity from onCreateView until onDestroyView.
 */
package com.elnoren.mobile.vr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.vr.model.AreaData;
import com.elnoren.mobile.vr.model.VrPicData;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.elnoren.mobile.vr.LoadCompleteListener;
import com.gartetor.util.StringUtils3;
import com.panoramagl.PLImage;
import com.panoramagl.PLManager;
import com.panoramagl.PLSphericalPanorama;
import com.panoramagl.hotspots.PLHotspot;
import com.panoramagl.utils.PLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VrFragment extends BaseFragment {

    private Activity activity;
    private LoaderManager loaderManager;

    /**
     * Every panorama image is stretched to exactly this size, whatever its aspect ratio.
     * PanoramaImageTarget repeats the same two literals.
     */
    final private int maxWidth = 2048;
    final private int maxHeight = 1024;
    /**
     * Id of the single picture-list loader, kept fixed so each new load can first destroy the
     * previous one.
     */
    private final int LOADER_ID = 0x0000aa01;

    /**
     * Pictures from the last successful load; findAreaById and findPicById search only these.
     */
    private List<VrPicData> pics = new ArrayList<>();
    PLManager panoManager;
    PLSphericalPanorama panorama;

    /**
     * Picture currently on screen, set only after its image is in place. PanoramaImageTarget falls
     * back to it when a load fails.
     */
    VrPicData currentPic;

    View loadingView;
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where
     * DataLoadThread2's results are delivered.
     */
    Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        panoManager = new PLManager(activity);
        panoManager.setContentView(R.layout.fragment_vr_view);
        panoManager.onCreate();

        panorama = new PLSphericalPanorama();
        panorama.getCamera().lookAt(10.0f, -30.0f);
        panoManager.setPanorama(panorama);

        initListener();

        View contentView = panoManager.getContentView();

        loadingView = contentView.findViewById(R.id.rlLoading);

        // Touch routing depends on the host: MainTabActivity and VrActivity each get a forwarding
        // listener. onDestroyView removes it again.
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).setTouchInterceptor(new MainTabTouchListener(this));
        } else if (activity instanceof VrActivity) {
            ((VrActivity) activity).setTouchListener(new VrActivityTouchListener(this));
        }

        return contentView;
    }

    private void initListener() {
        panoManager.setListener(new HotspotClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String vrUrl = null;
        String vrParam = null;
        Bundle args = getArguments();
        if (args != null) {
            vrUrl = args.getString("vrUrl");
            vrParam = args.getString("vrParam");
        }

        // A non-empty vrUrl wins. vrParam is used only when there is no URL, and with neither,
        // nothing is loaded.
        if (!StringUtils3.isEmpty(vrUrl)) {
            loadFromUrl(vrUrl);
        } else if (!StringUtils3.isEmpty(vrParam)) {
            loadFromParam(vrParam);
        }
    }

    private void loadFromParam(String vrParam) {
        loadingView.setVisibility(View.VISIBLE);
        // PostResultRunnable hides the loading view again once the thread's result is shown.
        new DataLoadThread2(this, vrParam).start();
    }

    private void loadFromUrl(String vrUrl) {
        // initLoader would reuse an existing loader with this id and ignore the new args, so any
        // earlier loader is destroyed first.
        loaderManager.destroyLoader(LOADER_ID);

        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("apiUrl", vrUrl);
        loaderManager.initLoader(LOADER_ID, args, new VrLoaderCallbacks());
    }

    /**
     * Called from DataLoadThread2 off the main thread. The cast relies on the parser storing a
     * ListData in the result when the status is 1.
     */
    void handleResult(Result result) {
        DataParser.parseList(activity, result, VrPicData.class);
        if (result.getStatus() == 1) {
            assignAreaIds(((ListData<VrPicData>) result.getData()).getList());
        }
    }

    // Numbers all hotspot areas across pictures, starting at 1
    private void assignAreaIds(List<VrPicData> list) {
        if (list != null && !list.isEmpty()) {
            // Example: pictures with 2, 0 and 3 areas get ids 1–2, none, and 3–5. Ids are unique
            // across the whole list, which findAreaById and the hotspot ids rely on.
            int areaId = 1;
            for (VrPicData picData : list) {
                if (picData.getAreas() != null && !picData.getAreas().isEmpty()) {
                    for (AreaData areaData : picData.getAreas()) {
                        areaData.setId(areaId);
                        ++areaId;
                    }
                }
            }
        }
    }

    /**
     * Loader callbacks for the URL path; args holds the URL under apiUrl, as put there by
     * loadFromUrl.
     */
    class VrLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final VrFragment fragment = VrFragment.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadComplete(loader, (Result) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new LoadCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onLoadComplete(Loader<Result> loader, Result result) {
            // Destroying the loader after its one result means the next loadFromUrl starts from
            // scratch.
            loaderManager.destroyLoader(LOADER_ID);
            onPicsLoaded(result);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed status or an empty list leaves pics and the current view unchanged. Otherwise the
     * list is replaced and its first picture shown.
     */
    void onPicsLoaded(Result result) {
        if (result.getStatus() == 1) {
            List<VrPicData> picList = ((ListData<VrPicData>) result.getData()).getList();
            if (picList != null && !picList.isEmpty()) {
                pics.clear();
                pics.addAll(picList);

                VrPicData initPic = picList.get(0);
                showPic(initPic);
            }
        }
    }

    void showPic(VrPicData picData) {
        if (picData != null) {
            String picUrl = picData.getImgUrl();
            String imagePath = CachePaths.getVrImagePath(picUrl);

            // Old hotspots are removed before either branch, so while Glide loads, the previous
            // image stays on screen without hotspots.
            panorama.removeAllHotspots();

            File file = new File(imagePath);
            // A cached file is decoded and shown at once. Otherwise Glide downloads the image, and
            // PanoramaImageTarget caches it at imagePath and finishes the remaining steps.
            if (file.exists()) {
                String vrUri = "file://" + imagePath;
                Bitmap bitmap = PLUtils.getBitmap(activity, vrUri);
                PLImage plImage = new PLImage(scaleBitmap(bitmap, maxWidth, maxHeight), false);
                panorama.setImage(plImage);
                addHotspots(picData, bitmap.getWidth(), bitmap.getHeight());
                currentPic = picData;
            } else {
                Glide.with(this).asBitmap().load(picUrl).into(new PanoramaImageTarget(this, imagePath, picData));
            }
        }
    }

    void addHotspots(VrPicData picData, int picWidth, int picHeight) {
        List<AreaData> areas = picData.getAreas();
        float[] xy;
        if (areas != null && !areas.isEmpty()) {
            for (AreaData area : areas) {
                // Coordinates are turned into angles against the full-size picture; see
                // coordToAngles for an example.
                xy = parseCoord(area.getCoord(), picWidth, picHeight);
                String iconUrl = area.getIcon();
                String iconPath = CachePaths.getVrImagePath(iconUrl);

                File iconFile = new File(iconPath);
                if (iconFile.exists()) {
                    // The y-derived angle is passed before the x-derived one, each hotspot is 0.04
                    // by 0.04, and its id is the area id that HotspotClickListener looks up.
                    PLHotspot hotspot = new PLHotspot(area.getId(), new PLImage(iconPath, Bitmap.Config.ARGB_8888), xy[1], xy[0], 0.04f, 0.04f);
                    panorama.addHotspot(hotspot);
                } else {
                    Glide.with(this).asBitmap().load(iconUrl).into(new HotspotTarget(this, area, xy, iconPath));
                }
            }
        }
    }

    /**
     * Scales each axis separately to reach the target size exactly. A 4096×2048 bitmap gets
     * factors 0.5 and 0.5, while a 3000×1000 bitmap gets about 0.683 and 1.024, so the aspect
     * ratio is not kept. A null input, or a failure in createBitmap, yields null.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = null;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBM;
    }

    /**
     * Replaces any file at targetPath with a quality-60 JPEG. Errors are only printed, so callers
     * cannot tell whether the cache file was written.
     */
    public void saveJpeg(Bitmap mBitmap, String targetPath) {
        if (mBitmap != null) {
            try {
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 60,
                            stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as saveJpeg but in PNG; PNG is lossless, so Bitmap.compress ignores the quality
     * of 60.
     */
    public void savePng(Bitmap mBitmap, String targetPath) {
        if (mBitmap != null) {
            try {
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 60,
                            stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search over every area of every loaded picture, returning null when no area matches.
     * The first match is the only one, because assignAreaIds gave every area a distinct id.
     */
    public AreaData findAreaById(int areaId) {
        for (VrPicData picData : pics) {
            if (picData.getAreas() != null && !picData.getAreas().isEmpty()) {
                for (AreaData areaData : picData.getAreas()) {
                    if (areaId == areaData.getId()) {
                        return areaData;
                    }
                }
            }
        }
        return null;
    }

    public VrPicData findPicById(int picId) {
        for (VrPicData picData : pics) {
            if (picData.getId() == picId) {
                return picData;
            }
        }
        return null;
    }

    /**
     * Expects coord as "x,y" in picture pixels. Parts after the second are ignored, and a missing
     * part or a non-number throws.
     */
    private float[] parseCoord(String coord, float picWidth, float picHeight) {
        float xy[];
        String[] s = coord.split(",");
        xy = coordToAngles(picWidth, picHeight, Float.parseFloat(s[0]), Float.parseFloat(s[1]));
        return xy;
    }

    // Maps pixel coordinates to panorama angles: x to [-180, 180], y to [-90, 90]
    private float[] coordToAngles(float width, float height, float x, float y) {
        // Example: in a 4000×2000 picture, pixel (3000, 500) becomes ((3000−2000)·360/4000,
        // (500−1000)·180/2000) = (90, −45).
        return new float[]{(x - width / 2) * 360 / width, (y - height / 2) * 180 / height};
    }

    /**
     * Opens the URL in WebAppViewerActivity, handing over the parameters as the webViewerParams
     * extra with the client-tool flag set to 1.
     */
    final void openWebPage(String url) {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // PLManager follows the fragment lifecycle: it is resumed after the fragment and paused
        // before it.
        panoManager.onResume();
    }

    @Override
    public void onPause() {
        panoManager.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The touch listener is removed before PLManager is destroyed, so the host stops
        // forwarding events to a destroyed manager.
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).setTouchInterceptor(null);
        } else if (activity instanceof VrActivity) {
            ((VrActivity) activity).setTouchListener(null);
        }
        panoManager.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
