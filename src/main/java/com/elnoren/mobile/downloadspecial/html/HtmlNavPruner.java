/*
 * Opens a chapter HTML file with Jsoup as UTF-8 and looks at every anchor whose id is prev or
 * next. It removes each such anchor whose href, with all ".." sequences dropped and appended to
 * DownloadPaths.ROOT_PATH, names a file that does not exist. Only when at least one anchor was
 * removed is the document serialized and written back over the same file through writeHtmlFile. An
 * absent input file or a parse IOException leaves the file untouched. stripDeadNavLinks repeats
 * the same steps privately, and main runs the public entry point on one fixed path.
 */
package com.elnoren.mobile.downloadspecial.html;

import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.gartetor.util.StringUtils3;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 移除章节 HTML 中 &lt;a id="prev"&gt; / &lt;a id="next"&gt; 指向本地不存在文件的链接。
 */
public class HtmlNavPruner {
    /**
     * 将内容写入提供的文件路径，用document.html()代替filehtml内容。
     */
    private static void writeHtmlFile(File filehtml, String html) {
        // Writes only over a file that already exists; for an absent path nothing is created and
        // the method simply returns.
        if (!filehtml.exists()) {

        } else {
            FileWriter fw = null;
            BufferedWriter bw = null;
            try {
                // FileWriter truncates the old content, so the file ends up holding exactly html.
                // Write errors are printed rather than thrown, and the finally block flushes and
                // closes the buffered writer before the underlying one.
                fw = new FileWriter(filehtml);
                bw = new BufferedWriter(fw);
                bw.write(html);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bw != null) {
                        bw.flush();
                        bw.close();
                    }
                    if (fw != null) {
                        fw.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 删除指向缺失资源的 prev / next 链接，有改动时写回文件。
     */
    public static void pruneDeadNavLinks(String fullhtml) {
        File file = new File(fullhtml);
        if (file.exists()) {
            Document document = null;
            try {
                // A parse IOException is only printed; document stays null and the method ends
                // without touching the file.
                document = Jsoup.parse(file, "UTF-8", "");

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (document != null) {
                Elements aElements = document.getElementsByTag("a");
                boolean modified = false;
                for (Element element : aElements) {
                    String id = element.attr("id");
                    // Anchors without an id are skipped before the prev/next check.
                    if (StringUtils3.isEmpty(id)) {
                        continue;
                    }
                    if ("prev".equals(id) || "next".equals(id)) {
                        String href = element.attr("href");
                        if (!StringUtils3.isEmpty(href)) {
                            // Every ".." is removed, not just a leading one; for example, href
                            // "../12/a.html" becomes ROOT_PATH + "/12/a.html".
                            String chapterFile = DownloadPaths.ROOT_PATH + href.replace("..", "");
                            File fileChapter = new File(chapterFile);
                            // An empty href is left alone; only a link whose target file is absent
                            // is taken out of the document tree.
                            if (!fileChapter.exists()) {
                                element.remove();
                                modified = true;
                            }
                        }
                    }
                }
                // The modified flag keeps files with no dead links from being rewritten.
                if (modified) {
                    writeHtmlFile(file, document.html());
                }
            }
        }
    }

    /**
     * Same steps as pruneDeadNavLinks, line for line, but private.
     */
    private static void stripDeadNavLinks(String fullhtml) {
        File file = new File(fullhtml);
        if (file.exists()) {
            Document document = null;
            try {
                document = Jsoup.parse(file, "UTF-8", "");

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (document != null) {
                Elements aElements = document.getElementsByTag("a");
                boolean modified = false;
                for (Element element : aElements) {
                    String id = element.attr("id");
                    if (StringUtils3.isEmpty(id)) {
                        continue;
                    }
                    if ("prev".equals(id) || "next".equals(id)) {
                        String href = element.attr("href");
                        if (!StringUtils3.isEmpty(href)) {
                            String chapterFile = DownloadPaths.ROOT_PATH + href.replace("..", "");
                            File fileChapter = new File(chapterFile);
                            if (!fileChapter.exists()) {
                                element.remove();
                                modified = true;
                            }
                        }
                    }
                }
                if (modified) {
                    writeHtmlFile(file, document.html());
                }
            }
        }
    }

    /**
     * Runs pruneDeadNavLinks on a single hard-coded chapter file.
     */
    public static void main(String[] args) {
        pruneDeadNavLinks("C:/Users/Administrator/Desktop/tmp/88094969/chapters/88094974/course_detail.html");
    }
}
