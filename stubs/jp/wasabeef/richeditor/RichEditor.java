// Stand-in for the app's modified copy of the RichEditor HTML editor (jp.wasabeef.richeditor, not
// on Maven Central). A WebView shows the HTML in an editable page; a JavaScript bridge keeps
// getHtml() in step with what is typed and reports each change, and a tapped mailto: link is
// handed to the mail click listener. The cid helpers swap inline-image "cid:" references and local
// file paths.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface onMailClickListener {
        void onMailClick(String address);
    }

    private static final String BRIDGE = "RichEditorBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String contents = "";
    private boolean inputEnabled = true;
    private boolean showDetail;
    private String textColor = "#000000";
    private String textBackgroundColor = "transparent";
    private OnTextChangeListener textChangeListener;
    private onMailClickListener mailClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("mailto:")) {
                    if (mailClickListener != null) {
                        mailClickListener.onMailClick(url.substring("mailto:".length()));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        reload(contents);
    }

    public String getHtml() {
        return contents;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        reload(contents);
    }

    /** Whether quoted parts of a mail are shown in full (only kept: the page shows all of it). */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setEditorHeight(int px) {
        setMinimumHeight(px);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        textColor = cssColor(color);
        reload(contents);
    }

    public void setTextBackgroundColor(int color) {
        textBackgroundColor = cssColor(color);
        reload(contents);
    }

    public void focusEditor() {
        requestFocus();
        evaluateJavascript("document.body.focus();", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnMailClickListener(onMailClickListener listener) {
        mailClickListener = listener;
    }

    /** Drops the listeners and pending change reports, before the screen goes away. */
    public void removeCallBacks() {
        mainHandler.removeCallbacksAndMessages(null);
        textChangeListener = null;
        mailClickListener = null;
    }

    /** Whether the HTML refers to inline images by "cid:" reference. */
    public boolean isCidImgAndReplace(String html) {
        return html != null && html.contains("cid:");
    }

    /** Points the image referred to as cid (with its "cid:" prefix) at the local file. */
    public String replaceLocalPathByImgCid(String html, String cid, String filePath) {
        return html.replace(cid, "file://" + filePath);
    }

    /** Turns the src of each image whose path holds cid (without "cid:") back into "cid:" + cid. */
    public String replaceToCidPath(String html, String cid) {
        Matcher m = Pattern.compile("src=\"[^\"]*" + Pattern.quote(cid) + "[^\"]*\"").matcher(html);
        return m.replaceAll(Matcher.quoteReplacement("src=\"cid:" + cid + "\""));
    }

    private void reload(String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body contenteditable=\"" + inputEnabled + "\" style=\"color:" + textColor
                + ";background-color:" + textBackgroundColor + "\""
                + " oninput=\"" + BRIDGE + ".onInput(document.body.innerHTML)\">"
                + html + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    private static String cssColor(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) / 255f);
    }

    private final class Bridge {
        @JavascriptInterface
        public void onInput(final String html) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contents = html;
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(html);
                    }
                }
            });
        }
    }
}
