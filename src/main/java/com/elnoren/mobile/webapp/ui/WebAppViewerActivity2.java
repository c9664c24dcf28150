/*
 * Activity that hosts a web viewer fragment with a bottom bar. onCreate takes the viewer
 * parameters from the intent, or builds them from plain url and title extras, and places the
 * fragment in the container. Back presses go to the fragment while it can go back.
 */
package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;

public class WebAppViewerActivity2 extends BaseActivity3
{

    protected WebViewerParams params;
    private WebAppViewerWithBarFragment viewerFragment;

    public WebAppViewerActivity2()
    {
    }

    /**
     * Subclasses can override this to host another fragment; onCreate calls it once, after params
     * is set.
     */
    protected WebAppViewerWithBarFragment createFragment()
    {
        return WebAppViewerWithBarFragment.newInstance(params);
    }

    @Override
    public void finish()
    {
        // The exit animation is set after super.finish so it replaces the default transition; both
        // animations are looked up by resource name at runtime.
        super.finish();
        overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"), ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
    }

    @Override
    public void onBackPressed()
    {
        if(viewerFragment != null && viewerFragment.canGoBack())
        {
            viewerFragment.onBackPressed();
        } else
        {
            super.onBackPressed();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_app_viewwe);
        params = (WebViewerParams)getIntent().getParcelableExtra("webViewerParams");
        // With neither the parcel nor a non-empty url extra, no fragment is created,
        // viewerFragment stays null, and back presses go straight to the default handling.
        if(params == null)
        {
            String s = getIntent().getStringExtra("url");
            if(!TextUtils.isEmpty(s))
            {
                String s1 = getIntent().getStringExtra("title");
                params = new WebViewerParams();
                params.setUrl(s);
                params.setTitle(s1);
            }
        }
        if(params != null)
        {
            viewerFragment = createFragment();
            android.support.v4.app.FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            fragmenttransaction.replace(R.id.flContainer, viewerFragment).commit();
        }
    }
}
