/*
 * Shows a full-width popup menu anchored at the bottom, with camera, pick and cancel buttons, and
 * forwards taps to a ChooseMenuListener. The constructor loads the slide-in and slide-out
 * animations and builds the window. setMenuVisible plays the slide-in after showing the window. To
 * hide, it starts the slide-out with a MenuAnimationListener, which toggles the shared animating
 * flag and posts a MenuHideRunnable when the animation ends. Cancel and taps on rlMain start that
 * same animated hide, while dismissMenu closes the window at once.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;

import io.vov.vitamio.R;

public class ChooseMenuPopup implements View.OnClickListener {

    private ChooseMenuListener listener;
    private Context context;
    PopupWindow popupWindow;
    private Animation showAnimation;
    private Animation hideAnimation;
    View menuContainer;

    public ChooseMenuPopup(Context context){
        this.context=context;
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        createPopupWindow();
    }

    /**
     * Each call rebuilds popupWindow and menuContainer, and the constructor already calls it once.
     * Setting a background drawable together with focusable and outside-touchable lets the window
     * close on outside taps and on Back.
     */
    public PopupWindow createPopupWindow() {
        popupWindow = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.choosemenuview, null);
        menuContainer = contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.menuBtns);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.trans_50));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        Button btnCamera = (Button) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.choose_camera);
        Button btnPick = (Button) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.choose_pick);
        Button btnCannel = (Button) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.choose_canncel);
        btnCamera.setOnClickListener(this);
        btnPick.setOnClickListener(this);
        btnCannel.setOnClickListener(this);
        // menuContainer's id matches no branch in onClick, so taps on it produce no callback.
        menuContainer.setOnClickListener(this);
        View rlMain = contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlMain);
        rlMain.setOnClickListener(this);
        return popupWindow;
    }

    /**
     * Showing needs a non-null anchor, used only for its window token, and does nothing if the
     * window is already shown. Hiding ignores the anchor and is skipped while animating, so
     * repeated cancels do not restart the slide-out.
     */
    public void setMenuVisible(View anchorView, boolean visible) {
        if (visible && !popupWindow.isShowing()) {
            if (anchorView != null && menuContainer != null) {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                WindowTracker.getInstance().onPopupShown(popupWindow);
                menuContainer.startAnimation(showAnimation);
            }
        } else if (!visible && popupWindow.isShowing()) {
            if (!animating) {
                // A new listener is set on each hide, replacing the previous one on the shared
                // hideAnimation.
                hideAnimation.setAnimationListener(new MenuAnimationListener(this));
                menuContainer.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * True while the slide-out runs; only MenuAnimationListener writes it.
     */
    boolean animating;

    /**
     * Closes the window without the slide-out animation.
     */
    public void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.choose_camera) {
            if (listener != null) {
                listener.onChooseCamera();
            }
        }else if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.choose_pick) {
            if (listener != null) {
                listener.onChoosePick();
            }
        }else if(v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.choose_canncel || v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.rlMain) {
            setMenuVisible(null, false);
            if (listener != null) {
                listener.onChooseCancel();
            }
        }
    }

    public void setMenuListener(ChooseMenuListener listener) {
        this.listener = listener;
    }

    public interface ChooseMenuListener {
        void onChooseCamera();

        void onChoosePick();
        
        void onChooseCancel();
    }
}
