/*
 * Bridges Java and the HTML editor page in a WebView. Each call becomes a JavaScript string that
 * is run through a javascript: URL on the WebView. Text arguments pass through escapeJsString
 * first, while the insert...Object methods splice their argument in raw. When a result is needed,
 * callWithResult stores the callback in pendingCallbacks and wraps the script so the page hands
 * its value to JsCallbackBridge.onResult. onResult matches the callback id and posts a
 * JsResultTask on handler, which delivers the value on that handler's thread.
 */
package com.elnoren.mobile.editor.html;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elnoren.mobile.editor.ChooseMemberCreator;
import com.elnoren.mobile.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class HtmlEditorBridge {
    /**
     * Name under which JsCallbackBridge is exposed to the page. callWithResult hard-codes the same
     * javaJs name in its script, so the two must change together.
     */
    private static final String JS_INTERFACE_NAME = "javaJs";
    private static final String CONTENT_PREF_KEY = "sp_html_editor_content";

    private WebView webView;
    /**
     * Callbacks waiting for a result, oldest first. callWithResult caps the list at 10, and
     * onResult removes each entry once its id matches.
     */
    private List<ChooseMemberCreator> pendingCallbacks = new ArrayList<ChooseMemberCreator>();
    /**
     * Created on the thread that builds the bridge. onResult posts results here, so callbacks run
     * on that thread and not on the JavaScript bridge thread.
     */
    protected Handler handler = new Handler();

    public HtmlEditorBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new JsCallbackBridge(), JS_INTERFACE_NAME);
    }

    public void setContent(String content) {
        String format = "HH.setContent('%s')";
        executeFormatted(format, escapeJsString(content));
    }

    public void insertHtml(String html) {
        String format = "HH.insertHtml('%s')";
        executeFormatted(format, escapeJsString(html));
    }

    public void insertImage(String path) {
        String format = "HH.insertImage(%s)";
        // The escaped path goes between single quotes inside a one-element array literal. For
        // example, a'b.png becomes [{src: 'a\'b.png', floatStyle : 'left'}].
        String param = "[{\n" +
                "src: '%s',\n" +
                "floatStyle : 'left'\n" +
                "}]";
        param = String.format(param, escapeJsString(path));
        executeFormatted(format, param);
    }

    public void getContent() {
        // Calls a page-level getContent(), not HH.getContent(). Any value it returns is discarded.
        String method = "getContent()";
        executeJs(method);
    }

    public void restoreDraft() {
        // The draft text is read from preferences under CONTENT_PREF_KEY and then escaped like
        // setContent input.
        String content = (String) PrefsUtils.getValue(webView.getContext(),
                CONTENT_PREF_KEY, "");
        String format = "HH.setContent('%s')";
        executeFormatted(format, escapeJsString(content));
    }

    public void fetchContent() {
        String method = "HH.getContent()";
        executeJs(method);
    }

    public void getContentAsync(ChooseMemberCreator callback) {
        String method = "HH.getContent()";
        callWithResult(method, callback);
    }

    public void isDirty(ChooseMemberCreator callback) {
        String method = "HH.isDirty()";
        callWithResult(method, callback);
    }

    public void hasContents(ChooseMemberCreator callback) {
        String method = "HH.hasContents()";
        callWithResult(method, callback);
    }

    public void requestAttachments() {
        String method = "HH.getAttachments()";
        executeJs(method);
    }

    public void getAttachments(ChooseMemberCreator callback) {
        String method = "HH.getAttachments()";
        callWithResult(method, callback);
    }

    public void insertObject(String objectInfo) {
        String format = "HH.insertObject('%s')";
        executeFormatted(format, escapeJsString(objectInfo));
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public void insertCloudObject(String objectInfo) {
        // objectInfo is spliced in unescaped as a JavaScript expression, so callers must pass a
        // valid literal such as a JSON object. The same holds for each insert...Object method
        // below.
        String format = "HH.insertObject('cloud',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertMySpaceObject(String objectInfo) {
        String format = "HH.insertObject('mySpace',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertNoteObject(String objectInfo) {
        String format = "HH.insertObject('note',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertChapterObject(String objectInfo) {
        String format = "HH.insertObject('chapter',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertQaObject(String objectInfo) {
        String format = "HH.insertObject('qa',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertBbsObject(String objectInfo) {
        String format = "HH.insertObject('bbs',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertAudioObject(String objectInfo) {
        String format = "HH.insertObject('audio',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertVideoObject(String objectInfo) {
        String format = "HH.insertObject('video',%s)";
        executeFormatted(format, objectInfo);
    }

    public void insertResourceLibraryObject(String objectInfo) {
        String format = "HH.insertObject('resourceLibrary',%s)";
        executeFormatted(format, objectInfo);
    }

    public void evaluate(String method) {
        executeJs(method);
    }

    public void evaluateScript(String script) {
        executeJs(script);
    }

    /**
     * format must contain exactly one %s. param is passed as an argument, so a '%' inside it is
     * not read as a format specifier.
     */
    public void executeFormatted(String format, String param) {
        String script = String.format(format, param);
        executeJs(script);
    }

    public void executeJs(String method) {
        // Each script runs through a javascript: URL, so no value comes back from this call.
        // Results arrive only through callWithResult.
        webView.loadUrl("javascript:" + method);
    }

    public void callWithResult(String method, ChooseMemberCreator callback) {
        // With no callback, the script simply runs and its value is dropped.
        if (callback == null) {
            executeJs(method);
        } else {
            pendingCallbacks.add(callback);
            // 只保留最近的 10 个回调
            if (pendingCallbacks.size() > 10) {
                // Evicts the oldest entry, so at most 10 callbacks wait at once. An evicted
                // callback is never called, because its id no longer matches in onResult.
                pendingCallbacks.remove(0);
            }
            // Wraps the call so the page passes its value straight back. For example, isDirty with
            // id 7 runs javaJs.onResult('7',HH.isDirty()). The id is inserted unescaped, so it
            // must not contain a quote.
            method = "javaJs.onResult('" + callback.getCallbackId() + "'," + method + ")";
            webView.loadUrl("javascript:" + method);
        }
    }

    public class JsCallbackBridge {
        @JavascriptInterface
        public void onResult(String id, String result) {
            for (int i = 0; i < pendingCallbacks.size(); i++) {
                ChooseMemberCreator callback = pendingCallbacks.get(i);
                if (TextUtils.equals(id, callback.getCallbackId())) {
                    // Posting with a 10 ms delay moves delivery to the handler's thread instead of
                    // the thread that called onResult.
                    handler.postDelayed(new JsResultTask(this, callback, result), 10);
                    // Removing by index is fine here because the loop breaks right away, so the
                    // shifted index is never read.
                    pendingCallbacks.remove(i);
                    break;
                }
            }
        }
    }

}
