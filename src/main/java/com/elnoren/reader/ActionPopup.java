/*
 * Builds and places an anchored popup of action rows with a pointer arrow. Items gathered by
 * addAction only become views when show runs. show calls prepare, rebuilds the rows, measures the
 * root, picks a horizontal offset and a side of the anchor by free space, shrinks the scroll area
 * if needed, aims the arrow at the anchor centre, picks an animation and shows the window at fixed
 * coordinates. The anchor's screen rectangle is taken once in the constructor, and each row click
 * runs its listener and then dismisses the popup.
 */
package com.elnoren.reader;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.WindowTracker;

import java.util.ArrayList;

public class ActionPopup
  extends BasePopup2
{
  /**
   * Values for animationStyle, matched by the numbered cases in applyAnimationStyle; the
   * constructor starts at 5, the auto choice.
   */
  protected static final int ANIM_AUTO = 5;
  protected static final int ANIM_CENTER = 3;
  protected static final int ANIM_LEFT = 1;
  protected static final int ANIM_REFLECT = 4;
  protected static final int ANIM_RIGHT = 2;
  private static final String TAG = ActionPopup.class.getSimpleName();
  private int animationStyle;
  /**
   * Anchor's screen rectangle, taken once at construction; show and getSpaceBelow both read this
   * snapshot, so later moves of the anchor are not seen.
   */
  private Rect anchorRect;
  private final ImageView arrowDown;
  private final ImageView arrowUp;
  private final Context context;
  private final LayoutInflater inflater;
  private ArrayList<ChooseMemberCreator> items = new ArrayList<>();
  private final View rootView;
  /**
   * Container whose layout height show reduces when the measured popup is taller than the space on
   * the chosen side.
   */
  private LinearLayout scrollView;
  private ViewGroup trackContainer;

  public ActionPopup(View anchor, View content)
  {
    super(anchor, content);
    this.context = anchor.getContext();
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.rootView = ((ViewGroup)this.inflater.inflate(ResourceUtil.getId(this.context, "layout", "popup"), null));
    this.arrowDown = ((ImageView)this.rootView.findViewById(ResourceUtil.getId(this.context, "id", "arrow_down")));
    this.arrowUp = ((ImageView)this.rootView.findViewById(ResourceUtil.getId(this.context, "id", "arrow_up")));
    setContentView(this.rootView);
    this.trackContainer = ((ViewGroup)this.rootView.findViewById(ResourceUtil.getId(this.context, "id", "tracks")));
    this.scrollView = ((LinearLayout)this.rootView.findViewById(ResourceUtil.getId(this.context, "id", "sc")));
    this.animationStyle = 5;
    int[] location = new int[2];
    // getLocationOnScreen fills the anchor's top-left x and y; adding width and height gives the
    // full rectangle.
    anchor.getLocationOnScreen(location);
    this.anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
  }

  private void applyAnimationStyle(int screenWidth, int anchorCenterX, boolean onTop)
  {
    // Left edge the arrow would have if centred on the anchor; it reads the arrow's measured
    // width, so show calls this only after measuring.
    int arrowX = anchorCenterX - this.arrowUp.getMeasuredWidth() / 2;
    switch (this.animationStyle)
    {
    case 1:
      // onTop picks the PopUp style, used when the popup opens above the anchor; otherwise the
      // PopDown style.
      this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Left") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Left"));
      return;
    case 2:
      this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Right") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Right"));
      return;
    case 3:
      this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Center") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Center"));
      return;
    case 4:
      this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Reflect") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Reflect"));
      return;
    case 5:
      // choose by where the arrow falls across the screen width
      if (arrowX <= screenWidth / 4)
      {
        this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Left") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Left"));
        return;
      }
      // With screenWidth 1080 the bands are arrowX up to 270 for left, 271 to 809 for centre, and
      // 810 or more for right.
      if ((arrowX > screenWidth / 4) && (arrowX < 3 * (screenWidth / 4)))
      {
        this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Center") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Center"));
        return;
      }
      this.popupWindow.setAnimationStyle(onTop ? ResourceUtil.getId(this.context, "style", "Animations_PopUpMenu_Right") : ResourceUtil.getId(this.context, "style", "Animations_PopDownMenu_Right"));
      return;
    // Any other style value leaves the window's current animation as it is.
    default:
      return;
    }
  }

  private View createActionView(String title, Drawable icon, View.OnClickListener listener)
  {
    LinearLayout layout = (LinearLayout)this.inflater.inflate(ResourceUtil.getId(this.context, "layout", "action_item"), null);
    ImageView iconView = (ImageView)layout.findViewById(ResourceUtil.getId(this.context, "id", "icon"));
    TextView titleView = (TextView)layout.findViewById(ResourceUtil.getId(this.context, "id", "title"));
    // Icon and title are set only when non-null, so the inflated defaults stay otherwise; a null
    // listener leaves the row with no click handler.
    if (icon != null)
      iconView.setImageDrawable(icon);
    if (title != null)
      titleView.setText(title);
    if (listener != null)
      layout.setOnClickListener(new ActionClickListener(this, listener, layout));
    return layout;
  }

  private void fillActions()
  {
    // Cleared first so that a second show rebuilds the rows instead of adding duplicates.
    this.trackContainer.removeAllViews();
    // In mode 1 the inherited contentView replaces the item rows.
    if (this.mode == 1)
    {
      this.trackContainer.addView(this.contentView);
      return;
    }
    for (int index = 0; index < this.items.size(); index++)
    {
      String title = this.items.get(index).getTitle();
      Drawable icon = this.items.get(index).getIcon();
      View.OnClickListener listener = this.items.get(index).getListener();
      Object tag = this.items.get(index).getTag();
      View view = createActionView(title, icon, listener);
      // Each item's tag goes on its row, and since the listener receives the row, it can read the
      // tag back.
      view.setTag(tag);
      view.setFocusable(true);
      view.setClickable(true);
      this.trackContainer.addView(view);
    }
  }

  private void positionArrow(int arrowId, int offset)
  {
    // An id equal to arrow_up shows the up arrow; any other id shows the down arrow.
    View shown = arrowId == ResourceUtil.getId(this.context, "id", "arrow_up") ? this.arrowUp : this.arrowDown;
    View hidden = arrowId == ResourceUtil.getId(this.context, "id", "arrow_up") ? this.arrowDown : this.arrowUp;
    int arrowWidth = this.arrowUp.getMeasuredWidth();
    shown.setVisibility(View.VISIBLE);
    ((ViewGroup.MarginLayoutParams)shown.getLayoutParams()).leftMargin = (offset - arrowWidth / 2);
    hidden.setVisibility(View.INVISIBLE);
  }

  public void addAction(ChooseMemberCreator item)
  {
    // Items accumulate in insertion order and are rendered on the next show.
    this.items.add(item);
  }

  public void applyTheme(int theme)
  {
    // Theme 1 picks the night drawables; every other value restores the defaults.
    if (theme == 1)
    {
      this.arrowUp.setImageResource(ResourceUtil.getId(this.context, "drawable", "arrow_up_night"));
      this.arrowDown.setImageResource(ResourceUtil.getId(this.context, "drawable", "arrow_down_night"));
      this.scrollView.setBackgroundResource(ResourceUtil.getId(this.context, "drawable", "popup_night"));
      return;
    }
    this.arrowUp.setImageResource(ResourceUtil.getId(this.context, "drawable", "arrow_up"));
    this.arrowDown.setImageResource(ResourceUtil.getId(this.context, "drawable", "arrow_down"));
    this.scrollView.setBackgroundResource(ResourceUtil.getId(this.context, "drawable", "popup"));
  }

  public int getSpaceBelow()
  {
    Display display = this.windowManager.getDefaultDisplay();
    // Display height minus anchor bottom, e.g. 1920 − 600 = 1320 pixels below the anchor.
    return display.getHeight() - this.anchorRect.bottom;
  }

  public void setAnimationStyle(int style)
  {
    this.animationStyle = style;
  }

  public void show()
  {
    prepare();
    fillActions();
    this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // -2 and -1 passed to measure equal the WRAP_CONTENT and MATCH_PARENT constants; the measured
    // size is read right after.
    this.rootView.measure(-2, -2);
    int rootHeight = this.rootView.getMeasuredHeight();
    int rootWidth = this.rootView.getMeasuredWidth();
    Log.i(TAG, "rootHeight:" + rootHeight + ", rootWidth:" + rootWidth);
    int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
    // Read after the root measure, since the arrow lives inside the root.
    int arrowWidth = this.arrowUp.getMeasuredWidth();
    if (rootWidth > screenWidth)
    {
      // wider than the screen: let the popup take the full width
      this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.rootView.measure(-1, -2);
      rootHeight = this.rootView.getMeasuredHeight();
      rootWidth = this.rootView.getMeasuredWidth();
      Log.i(TAG, "rootHeight:" + rootHeight + ", rootWidth:" + rootWidth);
    }
    int anchorCenterX = this.anchorRect.centerX();
    int xPos;
    // Example with screen 1440, root 600, arrow 40 (threshold 560): centre 300 gives xPos 0,
    // centre 1200 has only 240 to its right so xPos is 840, centre 700 gives 700 − 300 = 400.
    if (anchorCenterX < rootWidth - arrowWidth)
    {
      xPos = 0;
      Log.i("QuickAction", "xPos:" + xPos + ", anchorCenterX:" + anchorCenterX + ", (rootWidth - arrowWidth):" + (rootWidth - arrowWidth));
    }
    else
    {
      if (screenWidth - anchorCenterX < rootWidth - arrowWidth)
        xPos = screenWidth - rootWidth;
      else
        xPos = anchorCenterX - rootWidth / 2;
      Log.i("QuickAction", "xPos:" + xPos);
    }
    int spaceAbove = this.anchorRect.top;
    int spaceBelow = getSpaceBelow();
    // Above is chosen only with strictly more room there; a tie places the popup below.
    boolean onTop = spaceAbove > spaceBelow;
    int yPos;
    if (onTop)
    {
      // Too tall for the room above: it sits 15 pixels from the top and the scroll area gets the
      // space above minus the anchor height.
      if (rootHeight > spaceAbove)
      {
        yPos = 15;
        this.scrollView.getLayoutParams().height = spaceAbove - this.anchorView.getHeight();
      }
      else
      {
        // Fits above, so its bottom meets the anchor's top, e.g. top 900 and height 400 give yPos
        // 500.
        yPos = this.anchorRect.top - rootHeight;
      }
    }
    else
    {
      // Below, the top edge meets the anchor's bottom, and the scroll area is cut to the remaining
      // height if taller.
      yPos = this.anchorRect.bottom;
      if (rootHeight > spaceBelow)
        this.scrollView.getLayoutParams().height = spaceBelow;
    }
    // The inherited yOffset moves the final position up by its value.
    yPos -= this.yOffset;
    // Above the anchor uses the down arrow, below uses the up arrow, each aimed at the anchor
    // centre relative to xPos.
    positionArrow(onTop ? ResourceUtil.getId(this.context, "id", "arrow_down") : ResourceUtil.getId(this.context, "id", "arrow_up"), this.anchorRect.centerX() - xPos);
    applyAnimationStyle(screenWidth, this.anchorRect.centerX(), onTop);
    // Gravity 0 means no gravity, so xPos and yPos are used as given; afterwards the window is
    // reported to WindowTracker.
    this.popupWindow.showAtLocation(this.anchorView, 0, xPos, yPos);
    WindowTracker.getInstance().onPopupShown(this.popupWindow);
  }
}
