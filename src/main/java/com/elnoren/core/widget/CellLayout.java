package com.elnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.ResourceHelper;

/**
 * 用于布局网格式视图。
 * 
 * <ol>
 * <li>CellLayout</li>
 * <ul>
 * <li><b>shortAxisCells</b>：短轴单元格数</li>
 * <li><b>longAxisCells</b>：长轴单元格数</li>
 * </ul>
 * <li>CellLayout.Layout</li>
 * <ul>
 * <li><b>cellX</b>：横轴排序值</li>
 * <li><b>cellY</b>：纵轴排序值</li>
 * <li><b>cellHSpan</b>：横轴跨度</li>
 * <li><b>cellVSpan</b>：纵轴跨度</li>
 * <li><b>portraitCellX</b>：竖屏时横轴排序值</li>
 * <li><b>portraitCellY</b>：竖屏时纵轴排序值</li>
 * <li><b>portraitCellHSpan</b>：竖屏时横轴跨度</li>
 * <li><b>portraitCellVSpan</b>：竖屏时纵轴跨度</li>
 * <li><b>landscapeCellX</b>：横屏时横轴排序值</li>
 * <li><b>landscapeCellY</b>：横屏时纵轴排序值</li>
 * <li><b>landscapeCellHSpan</b>：横屏时横轴跨度</li>
 * <li><b>landscapeCellVSpan</b>：横屏时纵轴跨度</li>
 * </ul>
 * </ol>
 */
public class CellLayout extends ViewGroup {
  /**
   * These are cell counts per axis, not pixels. Both default to 4 and are used as divisors in
   * onMeasure, so 0 would throw.
   */
  int shortAxisCells = 4;
  int longAxisCells = 4;
  /**
   * Set in onMeasure to true when height exceeds width, which is really portrait; onLayout relies
   * on it having been set.
   */
  boolean isLandscape;
  /**
   * Despite the names, these hold the pixel height of a row and the pixel width of a column after
   * onMeasure.
   */
  int rowCount;
  int columnCount;

  /**
   * The LayoutParams instance associated with nested children views.
   */
  public static class CellLayoutParams extends MarginLayoutParams {
    /**
     * The coordinate of horizontal axis in portrait.
     */
    public int cellX;

    /**
     * The coordinate of vertical axis in portrait.
     */
    public int cellY;

    /**
     * The cell span of horizontal axis in portrait.
     */
    public int cellHSpan;

    /**
     * The cell span of vertical axis in portrait.
     */
    public int cellVSpan;

    /**
     * The coordinate of horizontal axis in landscape.
     */
    public int landscapeCellX;

    /**
     * The coordinate of vertical axis in landscape.
     */
    public int landscapeCellY;

    /**
     * The cell span of horizontal axis in landscape.
     */
    public int landscapeCellHSpan;

    /**
     * The cell span of vertical axis in landscape.
     */
    public int landscapeCellVSpan;

    /**
     * The pixel coordinate of horizontal axis.
     */
    int pixelX;

    /**
     * The pixel coordinate of vertical axis.
     */
    int pixelY;

    public CellLayoutParams(final Context context, final AttributeSet attrs) {
      super(context, attrs);

      final TypedArray a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleableIds(context, "CellLayout_Layout"));
      int tempCellX = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_cellX"), -1);

      // cellX takes priority. Without it, portraitCellX is required, and only in that branch do
      // the landscape values differ from the portrait ones.
      if (tempCellX == -1) {
        tempCellX = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_portraitCellX"), -1);

        if (tempCellX == -1) {
          throw new IllegalArgumentException("Must set \"CellLayout.cellX\" or \"CellLayout.portraitCellX\".");
        }
        final int tempCellY = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_portraitCellY"), 0);
        final int tempCellHSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_portraitCellHSpan"), 1);
        final int tempCellVSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_portraitCellVSpan"), 1);
        final int tempLandscapeCellX = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_landscapeCellX"), 0);
        final int tempLandscapeCellY = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_landscapeCellY"), 0);
        final int tempLandscapeCellHSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_landscapeCellHSpan"), 1);
        final int tempLandscapeCellVSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_landscapeCellVSpan"), 1);

        setCells(tempCellX, tempCellY, tempCellHSpan, tempCellVSpan, tempLandscapeCellX, tempLandscapeCellY,
            tempLandscapeCellHSpan, tempLandscapeCellVSpan);
      } else {
        final int tempCellY = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_cellY"), 0);
        final int tempCellHSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_cellHSpan"), 1);
        final int tempCellVSpan = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_Layout_cellVSpan"), 1);

        // When the plain cellX form is used, one set of values is applied to both orientations.
        setCells(tempCellX, tempCellY, tempCellHSpan, tempCellVSpan, tempCellX, tempCellY, tempCellHSpan, tempCellVSpan);
      }
      a.recycle();
    }

    public CellLayoutParams(final MarginLayoutParams source) {
      super(source);
      // Params copied from another type get position 0,0 and a span of one cell in both
      // orientations.
      this.cellHSpan = this.cellVSpan = this.landscapeCellHSpan = this.landscapeCellVSpan = 1;
    }

    public CellLayoutParams(final android.view.ViewGroup.LayoutParams source) {
      super(source);
      this.cellHSpan = this.cellVSpan = this.landscapeCellHSpan = this.landscapeCellVSpan = 1;
    }

    /**
     * Creates a divergent cell layout parameters instance.
     * 
     * @param portraitCellX coordinate of horizontal axis in portrait
     * @param portraitCellY coordinate of vertical axis in portrait
     * @param portraitCellHSpan cell span of horizontal axis in portrait
     * @param portraitCellVSpan cell span of vertical axis in portrait
     * @param landscapeCellX coordinate of horizontal axis in landscape
     * @param landscapeCellY coordinate of vertical axis in landscape
     * @param landscapeCellHSpan cell span of horizontal axis in landscape
     * @param landscapeCellVSpan cell span of vertical axis in landscape
     */
    public CellLayoutParams(final int portraitCellX, final int portraitCellY, final int portraitCellHSpan,
        final int portraitCellVSpan, final int landscapeCellX, final int landscapeCellY, final int landscapeCellHSpan,
        final int landscapeCellVSpan) {
      super(FILL_PARENT, FILL_PARENT);
      setCells(portraitCellX, portraitCellY, portraitCellHSpan, portraitCellVSpan, landscapeCellX, landscapeCellY,
          landscapeCellHSpan, landscapeCellVSpan);
    }

    /**
     * Creates an equator cell layout parameters instance.
     * 
     * @param cellX coordinate of horizontal axis
     * @param cellY coordinate of vertical axis
     * @param cellHSpan cell span of horizontal axis
     * @param cellVSpan cell span of vertical axis
     */
    public CellLayoutParams(final int cellX, final int cellY, final int cellHSpan, final int cellVSpan) {
      this(cellX, cellY, cellHSpan, cellVSpan, cellX, cellY, cellHSpan, cellVSpan);
    }

    void setCells(final int portraitCellX, final int portraitCellY, final int portraitCellHSpan,
        final int portraitCellVSpan, final int landscapeCellX, final int landscapeCellY, final int landscapeCellHSpan,
        final int landscapeCellVSpan) {
      this.cellX = portraitCellX;
      this.cellY = portraitCellY;
      this.cellHSpan = portraitCellHSpan;
      this.cellVSpan = portraitCellVSpan;
      this.landscapeCellX = landscapeCellX;
      this.landscapeCellY = landscapeCellY;
      this.landscapeCellHSpan = landscapeCellHSpan;
      this.landscapeCellVSpan = landscapeCellVSpan;
    }

    /**
     * Compute layout bounds for this cell in the parent.
     * 
     * @param cellWidth width of a single cell
     * @param cellHeight height of a single cell
     * @param isLandscape true when the parent is taller than it is wide
     */
    public void computePixelBounds(final int cellWidth, final int cellHeight, final boolean isLandscape) {
      // The flag is true for tall parents, so the fields without a prefix serve the tall case and
      // the landscape fields serve wide parents. For example, with cellWidth 100, cellHSpan 2 and
      // margins 5, width is 190 and pixelX is 100*cellX+5.
      if (isLandscape) {
        this.width = cellWidth * cellHSpan - leftMargin - rightMargin;
        this.height = cellHeight * cellVSpan - topMargin - bottomMargin;
        this.pixelX = cellWidth * cellX + leftMargin;
        this.pixelY = cellHeight * cellY + topMargin;
      } else {
        this.width = cellWidth * landscapeCellHSpan - leftMargin - rightMargin;
        this.height = cellHeight * landscapeCellVSpan - topMargin - bottomMargin;
        this.pixelX = cellWidth * landscapeCellX + leftMargin;
        this.pixelY = cellHeight * landscapeCellY + topMargin;
      }
    }
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return createDefaultLayoutParams();
  }

  @Override
  public LayoutParams generateLayoutParams(final AttributeSet attrs) {
    return createLayoutParams(attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(final LayoutParams p) {
    return createLayoutParams(p);
  }

  @Override
  protected boolean checkLayoutParams(final LayoutParams p) {
    return p instanceof CellLayoutParams;
  }

  public CellLayout(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a;
    a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleableIds(context, "CellLayout"), defStyle, 0);
    shortAxisCells = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_shortAxisCells"), 4);
    longAxisCells = a.getInt(ResourceHelper.getStyleableIndex(context, "CellLayout_longAxisCells"), 4);
    a.recycle();
  }

  public CellLayout(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CellLayout(final Context context) {
    this(context, null);
  }

  @Override
  protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    final int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = getChildAt(i);
      // Gone children are skipped here but still measured in onMeasure.
      if (child.getVisibility() == View.GONE) {
        continue;
      }

      // This cast requires every child to carry CellLayoutParams, which the generateLayoutParams
      // overrides ensure.
      final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
      final int childLeft = lp.pixelX;
      final int childTop = lp.pixelY;
      // width and height here are the pixel sizes written by computePixelBounds, not MATCH_PARENT
      // or WRAP_CONTENT.
      final int childRight = childLeft + lp.width;
      final int childBottom = childTop + lp.height;
      child.layout(childLeft, childTop, childRight, childBottom);
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    // The cell size comes from dividing the spec size, so an unbounded size cannot be split into
    // cells.
    if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
      throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
    }

    isLandscape = heightSpecSize > widthSpecSize;
    final int shortAxisCells = this.shortAxisCells;
    final int longAxisCells = this.longAxisCells;

    if (isLandscape) {
      // On a tall parent the long axis runs vertically. For example, a height of 800 with 4
      // long-axis cells gives rows 200 pixels high.
      rowCount = heightSpecSize / longAxisCells;
      columnCount = widthSpecSize / shortAxisCells;
    } else {
      rowCount = heightSpecSize / shortAxisCells;
      columnCount = widthSpecSize / longAxisCells;
    }
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
      // This overwrites lp.width and lp.height on every measure pass.
      lp.computePixelBounds(columnCount, rowCount, isLandscape);
      // Measure the child.
      final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
    setMeasuredDimension(widthSpecSize, heightSpecSize);
  }

  /**
   * Creates a layout parameters instance by parsing attributes.
   * 
   * @param attrs attribute set
   * @return layout parameters instance
   */
  public CellLayoutParams createLayoutParams(final AttributeSet attrs) {
    return new CellLayoutParams(getContext(), attrs);
  }

  /**
   * Creates a layout parameters instance on the basis of an exist one.
   * 
   * @param source source layout parameters instance
   * @return layout parameters instance
   */
  protected CellLayoutParams createLayoutParams(final android.view.ViewGroup.LayoutParams source) {
    return new CellLayoutParams(source);
  }

  /**
   * Creates a default layout parameters instance.
   * 
   * @return layout parameters instance
   */
  protected CellLayoutParams createDefaultLayoutParams() {
    // The default child occupies the single top-left cell in both orientations.
    return new CellLayoutParams(0, 0, 1, 1);
  }

  /**
   * @param longAxisCells the longAxisCells to set
   */
  public void setLongAxisCells(int longAxisCells) {
    this.longAxisCells = longAxisCells;
  }

  /**
   * @param shortAxisCells the shortAxisCells to set
   */
  public void setShortAxisCells(int shortAxisCells) {
    this.shortAxisCells = shortAxisCells;
  }

}
