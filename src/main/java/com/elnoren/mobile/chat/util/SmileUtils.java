/*
 * Turns bracketed smiley codes in text into image spans and keeps the emoji table behind them. A
 * static initializer fills mapAllSmile, which maps every code to its Smile, and listPanelSmile,
 * the ordered panel entries with a delete cell inserted per page. addSmiles finds candidate codes
 * with patternSmile, looks each one up in the map, and sets a SmileImageSpan over it. getImageSpan
 * builds that span from a scaled bitmap decoded once per Smile and size, then cached on the Smile
 * for reuse across calls.
 */
package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

    /**
     * text is the bracketed code, for example "[微笑]". resId is the drawable. largeBitmap and
     * smallBitmap start null and are filled lazily by getImageSpan.
     */
    public static class Smile {
        public String text;
        public int resId;
        public Pattern pattern;
        public Bitmap largeBitmap;
        public Bitmap smallBitmap;
    }

    /**
     * Matches a bracket pair holding one to four characters other than "]". Every key added here
     * fits, the longest being "[嘘...]" with four, so a code longer than four characters would
     * never be matched.
     */
    public static final Pattern patternSmile = Pattern.compile("\\[[^\\]]{1,4}\\]");

    private static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();

    /**
     * Insertion-ordered map from bracketed code to Smile. It is the only table addSmiles consults,
     * so entries added with addToCache false cannot be rendered from text.
     */
    private static final LinkedHashMap<String, Smile> mapAllSmile = new LinkedHashMap<>();
    /**
     * Public and mutable panel list, in call order, with a "[del]" entry after every 27 faces.
     */
    public static final List<Smile> listPanelSmile = new ArrayList<>();

    static {
        // Runs after the static fields above are initialised in textual order; if it were placed
        // before them, the collections would still be null here.
        initSmileCache();
    }

    /**
     * Puts one code-to-resource pair into the given map, replacing any earlier value for the same
     * code.
     */
    private static void addPattern(Map<String, Integer> map, String smile,
            int resource) {
        map.put(smile, resource);
    }

    /**
     * Works in place on the given spannable. Text in brackets that is not a known code, such as
     * "[abc]", keeps no new span.
     */
    public static void addSmiles(Context context, Spannable spannable, boolean small) {
        Matcher matcher = patternSmile.matcher(spannable);
        while (matcher.find()) {
            String text = matcher.group();
            // Looks the matched text up by scanning every key for equality; the break below stops
            // at the first equal key.
            for (Map.Entry<String, Smile> entry : mapAllSmile.entrySet()) {
                String key = entry.getKey();
                if (text.equals(key)) {
                    int start = matcher.start();
                    int end = matcher.end();

                    // existing image spans inside the match are replaced; one reaching outside blocks it
                    boolean canSetSpan = true;
                    ImageSpan[] imageSpans = spannable.getSpans(start, end, ImageSpan.class);
                    for (ImageSpan imageSpan : imageSpans) {
                        int spanStart = spannable.getSpanStart(imageSpan);
                        int spanEnd = spannable.getSpanEnd(imageSpan);
                        if (spanStart < start || spanEnd > end) {
                            canSetSpan = false;
                            break;
                        } else {
                            spannable.removeSpan(imageSpan);
                        }
                    }

                    if (canSetSpan) {
                        spannable.setSpan(getImageSpan(context, entry.getValue(), small), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The bitmap is built at most once per Smile and size, then shared by every span made
     * afterwards. Because it is static, the pixel size comes from whichever context first asked
     * for it.
     */
    private static SmileImageSpan getImageSpan(Context context, Smile smile, boolean small) {
        int size;
        if (small) {
            if (smile.smallBitmap == null) {
                Bitmap raw = BitmapFactory.decodeResource(context.getResources(), smile.resId);
                // A small icon is a square 14 dp wide converted to pixels; the large one below
                // uses 20 dp.
                size = DisplayUtils.dip2px(context, 14.0F);
                // Passing false scales without filtering, with nearest-neighbour sampling.
                Bitmap bitmap = Bitmap.createScaledBitmap(raw, size, size, false);
                // The raw decode is freed at once unless it is the scaled copy itself, so only the
                // scaled copy stays in memory.
                if (bitmap != raw) {
                    raw.recycle();
                }
                smile.smallBitmap = bitmap;
            }
            return new SmileImageSpan(context, smile.smallBitmap);
        } else {
            if (smile.largeBitmap == null) {
                Bitmap raw = BitmapFactory.decodeResource(context.getResources(), smile.resId);
                size = DisplayUtils.dip2px(context, 20.0F);
                Bitmap bitmap = Bitmap.createScaledBitmap(raw, size, size, false);
                if (bitmap != raw) {
                    raw.recycle();
                }
                smile.largeBitmap = bitmap;
            }
            return new SmileImageSpan(context, smile.largeBitmap);
        }
    }

    /**
     * Defaults to the 20 dp size.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return getSmiledText(context, text, false);
    }

    /**
     * Wraps the text in a new Spannable, so the caller's CharSequence is not changed.
     */
    public static Spannable getSmiledText(Context context, CharSequence text, boolean small) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, small);
        return spannable;
    }

    /**
     * Covers the whole code with a plain ImageSpan drawn from the resource at its own size,
     * without the scaling or bitmap cache that getImageSpan uses.
     */
    public static Spannable getSmiledText(Context context, Smile smile) {
        Spannable text = spannableFactory.newSpannable(smile.text);
        ImageSpan span = new ImageSpan(context, smile.resId);
        text.setSpan(span, 0, smile.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Reads every public field of this class whose name starts with "ee_" as a static String, and
     * returns true if the text ends with any of them. An IllegalAccessException is printed and the
     * method returns false.
     */
    public static boolean endIsSmile(CharSequence text) {
        Class<SmileUtils> smileClass = SmileUtils.class;
        Field[] fields = smileClass.getFields();
        try {
            for (Field field : fields) {
                if (field.getName().startsWith("ee_")) {
                    String src = (String) field.get(null);
                    String substring = text.toString();
                    if (substring.endsWith(src)) {
                        return true;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The early return guards against repeat calls. listPanelSmile is a list, so filling it twice
     * would duplicate every panel face and delete cell.
     */
    private static void initSmileCache() {
        if (!mapAllSmile.isEmpty()) {
            return;
        }
        // These 35 ASCII codes go into the text map only, so they render inside messages but are
        // not offered on the panel.
        addToSmileMap("):", R.drawable.ee_1, true, false);
        addToSmileMap(":D", R.drawable.ee_2, true, false);
        addToSmileMap(";)", R.drawable.ee_3, true, false);
        addToSmileMap(":-o", R.drawable.ee_4, true, false);
        addToSmileMap(":p", R.drawable.ee_5, true, false);
        addToSmileMap("(H)", R.drawable.ee_6, true, false);
        addToSmileMap(":@", R.drawable.ee_7, true, false);
        addToSmileMap(":s", R.drawable.ee_8, true, false);
        addToSmileMap(":$", R.drawable.ee_9, true, false);
        addToSmileMap(":(", R.drawable.ee_10, true, false);
        addToSmileMap(":'(", R.drawable.ee_11, true, false);
        addToSmileMap(":|", R.drawable.ee_12, true, false);
        addToSmileMap("(a)", R.drawable.ee_13, true, false);
        addToSmileMap("8o|", R.drawable.ee_14, true, false);
        addToSmileMap("8-|", R.drawable.ee_15, true, false);
        addToSmileMap("+o(", R.drawable.ee_16, true, false);
        addToSmileMap("<o)", R.drawable.ee_17, true, false);
        addToSmileMap("|-)", R.drawable.ee_18, true, false);
        addToSmileMap("*-)", R.drawable.ee_19, true, false);
        addToSmileMap(":-#", R.drawable.ee_20, true, false);
        addToSmileMap(":-*", R.drawable.ee_21, true, false);
        addToSmileMap("^o)", R.drawable.ee_22, true, false);
        addToSmileMap("8-)", R.drawable.ee_23, true, false);
        addToSmileMap("(|)", R.drawable.ee_24, true, false);
        addToSmileMap("(u)", R.drawable.ee_25, true, false);
        addToSmileMap("(S)", R.drawable.ee_26, true, false);
        addToSmileMap("(*)", R.drawable.ee_27, true, false);
        addToSmileMap("(#)", R.drawable.ee_28, true, false);
        addToSmileMap("(R)", R.drawable.ee_29, true, false);
        addToSmileMap("({)", R.drawable.ee_30, true, false);
        addToSmileMap("(})", R.drawable.ee_31, true, false);
        addToSmileMap("(k)", R.drawable.ee_32, true, false);
        addToSmileMap("(F)", R.drawable.ee_33, true, false);
        addToSmileMap("(W)", R.drawable.ee_34, true, false);
        addToSmileMap("(D)", R.drawable.ee_35, true, false);

        //以下是显示面板表情
        addToSmileMap("微笑", R.drawable.expression_001, true, true);
        // Panel faces go into both collections, and their panel position follows the order of
        // these calls.
        addToSmileMap("撇嘴", R.drawable.expression_002, true, true);
        addToSmileMap("色", R.drawable.expression_003, true, true);
        addToSmileMap("发呆", R.drawable.expression_004, true, true);
        addToSmileMap("得意", R.drawable.expression_005, true, true);
        addToSmileMap("流泪", R.drawable.expression_006, true, true);
        addToSmileMap("害羞", R.drawable.expression_007, true, true);
        addToSmileMap("闭嘴", R.drawable.expression_008, true, true);
        addToSmileMap("睡觉", R.drawable.expression_009, true, true);
        addToSmileMap("大哭", R.drawable.expression_010, true, true);
        addToSmileMap("尴尬", R.drawable.expression_011, true, true);
        addToSmileMap("发怒", R.drawable.expression_012, true, true);
        addToSmileMap("调皮", R.drawable.expression_013, true, true);
        addToSmileMap("呲牙", R.drawable.expression_014, true, true);
        addToSmileMap("惊讶", R.drawable.expression_015, true, true);
        addToSmileMap("难过", R.drawable.expression_016, true, true);
        addToSmileMap("酷", R.drawable.expression_017, true, true);
        addToSmileMap("冷汗", R.drawable.expression_018, true, true);
        addToSmileMap("抓狂", R.drawable.expression_019, true, true);
        addToSmileMap("吐", R.drawable.expression_020, true, true);
        addToSmileMap("偷笑", R.drawable.expression_021, true, true);
        addToSmileMap("可爱", R.drawable.expression_022, true, true);
        addToSmileMap("白眼", R.drawable.expression_023, true, true);
        addToSmileMap("傲慢", R.drawable.expression_024, true, true);
        addToSmileMap("饥饿", R.drawable.expression_025, true, true);
        addToSmileMap("困", R.drawable.expression_026, true, true);
        addToSmileMap("惊恐", R.drawable.expression_027, true, true);
        addToSmileMap("流汗", R.drawable.expression_028, true, true);
        addToSmileMap("憨笑", R.drawable.expression_029, true, true);
        addToSmileMap("大兵", R.drawable.expression_030, true, true);
        addToSmileMap("奋斗", R.drawable.expression_031, true, true);
        addToSmileMap("咒骂", R.drawable.expression_032, true, true);
        addToSmileMap("疑问", R.drawable.expression_033, true, true);
        addToSmileMap("嘘...", R.drawable.expression_034, true, true);
        addToSmileMap("晕", R.drawable.expression_035, true, true);
        addToSmileMap("折磨", R.drawable.expression_036, true, true);
        addToSmileMap("衰", R.drawable.expression_037, true, true);
        addToSmileMap("骷髅", R.drawable.expression_038, true, true);
        addToSmileMap("敲打", R.drawable.expression_039, true, true);
        addToSmileMap("再见", R.drawable.expression_040, true, true);
        addToSmileMap("擦汗", R.drawable.expression_041, true, true);
        addToSmileMap("抠鼻", R.drawable.expression_042, true, true);
        addToSmileMap("鼓掌", R.drawable.expression_043, true, true);
        addToSmileMap("糗大了", R.drawable.expression_044, true, true);
        addToSmileMap("坏笑", R.drawable.expression_045, true, true);
        addToSmileMap("左哼哼", R.drawable.expression_046, true, true);
        addToSmileMap("右哼哼", R.drawable.expression_047, true, true);
        addToSmileMap("哈欠", R.drawable.expression_048, true, true);
        addToSmileMap("鄙视", R.drawable.expression_049, true, true);
        addToSmileMap("委屈", R.drawable.expression_050, true, true);
        addToSmileMap("快哭了", R.drawable.expression_051, true, true);
        addToSmileMap("阴险", R.drawable.expression_052, true, true);
        addToSmileMap("亲亲", R.drawable.expression_053, true, true);
        addToSmileMap("吓", R.drawable.expression_054, true, true);
        addToSmileMap("可怜", R.drawable.expression_055, true, true);
        // The drawables numbered 091 to 096 are added here, between 055 and 056, so the panel
        // order differs from the resource numbering.
        addToSmileMap("嘿哈", R.drawable.expression_091, true, true);
        addToSmileMap("捂脸", R.drawable.expression_092, true, true);
        addToSmileMap("奸笑", R.drawable.expression_093, true, true);
        addToSmileMap("机智", R.drawable.expression_094, true, true);
        addToSmileMap("皱眉", R.drawable.expression_095, true, true);
        addToSmileMap("耶", R.drawable.expression_096, true, true);
        addToSmileMap("菜刀", R.drawable.expression_056, true, true);
        addToSmileMap("西瓜", R.drawable.expression_057, true, true);
        addToSmileMap("啤酒", R.drawable.expression_058, true, true);
        addToSmileMap("篮球", R.drawable.expression_059, true, true);
        addToSmileMap("乒乓", R.drawable.expression_060, true, true);
        addToSmileMap("咖啡", R.drawable.expression_061, true, true);
        addToSmileMap("饭", R.drawable.expression_062, true, true);
        addToSmileMap("猪头", R.drawable.expression_063, true, true);
        addToSmileMap("玫瑰", R.drawable.expression_064, true, true);
        addToSmileMap("凋谢", R.drawable.expression_065, true, true);
        addToSmileMap("示爱", R.drawable.expression_066, true, true);
        addToSmileMap("爱心", R.drawable.expression_067, true, true);
        addToSmileMap("心碎", R.drawable.expression_068, true, true);
        addToSmileMap("蛋糕", R.drawable.expression_069, true, true);
        addToSmileMap("闪电", R.drawable.expression_070, true, true);
        addToSmileMap("炸弹", R.drawable.expression_071, true, true);
        addToSmileMap("刀", R.drawable.expression_072, true, true);
        addToSmileMap("足球", R.drawable.expression_073, true, true);
        addToSmileMap("瓢虫", R.drawable.expression_074, true, true);
        addToSmileMap("便便", R.drawable.expression_075, true, true);
        addToSmileMap("月亮", R.drawable.expression_076, true, true);
        addToSmileMap("太阳", R.drawable.expression_077, true, true);
        addToSmileMap("礼物", R.drawable.expression_078, true, true);
        addToSmileMap("拥抱", R.drawable.expression_079, true, true);
        addToSmileMap("强", R.drawable.expression_080, true, true);
        addToSmileMap("弱", R.drawable.expression_081, true, true);
        addToSmileMap("握手", R.drawable.expression_082, true, true);
        addToSmileMap("胜利", R.drawable.expression_083, true, true);
        addToSmileMap("抱拳", R.drawable.expression_084, true, true);
        addToSmileMap("勾引", R.drawable.expression_085, true, true);
        addToSmileMap("拳头", R.drawable.expression_086, true, true);
        addToSmileMap("差劲", R.drawable.expression_087, true, true);
        addToSmileMap("爱你", R.drawable.expression_088, true, true);
        addToSmileMap("NO", R.drawable.expression_089, true, true);
        addToSmileMap("OK", R.drawable.expression_090, true, true);
    }

    /**
     * The recursive call for the delete cell passes addToCache false, so "[del]" never enters
     * mapAllSmile and stays a panel-only entry.
     */
    private static void addToSmileMap(String smileText, int resId, boolean addToCache, boolean addtoPanel) {
        Smile smile = new Smile();
        // The stored form carries the brackets, for example "微笑" becomes "[微笑]", which is exactly
        // what patternSmile matches and the map key used by addSmiles.
        smile.text = "[" + smileText + "]";
        // Pattern.quote makes the code literal, so characters such as ( ) * + | $ ^ and the
        // brackets, as in "[(*)]", match themselves.
        smile.pattern = Pattern.compile(Pattern.quote(smile.text));
        smile.resId = resId;

        if (addToCache) {
            mapAllSmile.put(smile.text, smile);
        }
        if (addtoPanel) {
            listPanelSmile.add(smile);
            // A page holds 4 × 7 = 28 cells. When a face makes the list 27 long, the delete cell
            // becomes the 28th; the next check sees (28 + 1) % 28 = 1, so it does not recurse
            // again. With 96 panel faces, delete cells land at positions 28, 56 and 84, and the
            // last 15 faces end the list without one.
            if ((listPanelSmile.size() + 1) % (4 * 7) == 0) {
                addToSmileMap("del", R.drawable.delete_expression, false, true);
            }
        }
    }
}
