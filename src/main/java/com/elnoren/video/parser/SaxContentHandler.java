/*
 * A SAX handler that turns the episode XML into play list beans. startElement opens a bean at each
 * item and clears the text buffer, characters collects text, and endElement stores the trimmed
 * text in the field the element names. The current item is the state these callbacks share;
 * elements met outside an item store nothing.
 */
package com.elnoren.video.parser;

import com.elnoren.video.callback.PlayListCallback;
import com.elnoren.video.database.SSVideoPlayListBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the episodes of a series from the XML of the video server,
 * &lt;list&gt;&lt;item&gt;&lt;id/&gt;&lt;seriesid/&gt;&lt;title/&gt;&lt;series/&gt;&lt;url/&gt;&lt;m3u8/&gt;&lt;cover/&gt;&lt;owner/&gt;&lt;/item&gt;...&lt;/list&gt;,
 * and hands each to the callback as it ends.
 */
public class SaxContentHandler extends DefaultHandler {

    private final PlayListCallback callback;
    private SSVideoPlayListBean item;
    private final StringBuilder text = new StringBuilder();

    public SaxContentHandler(PlayListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so at an end tag the buffer holds only the text since the
        // last start tag, which is the text of a leaf element.
        text.setLength(0);
        if ("item".equals(name(localName, qName))) {
            item = new SSVideoPlayListBean();
            // Every parsed episode starts at episode 1 with video type 1.
            item.setnCurrentPlay(1);
            item.setnVideoType(1);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may split one text node over several calls, so the text is appended rather than
        // replaced.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        // Elements outside an item, such as list, are skipped.
        if (item == null) {
            return;
        }
        String value = text.toString().trim();
        if ("item".equals(name)) {
            callback.onPlaylistItem(item);
            item = null;
        } else if ("id".equals(name)) {
            item.setStrVideoId(value);
        } else if ("seriesid".equals(name)) {
            item.setStrSeriesId(value);
        } else if ("title".equals(name)) {
            // title fills the file name and series fills the display name; an item without one of
            // them leaves that field null.
            item.setStrVideoFileName(value);
        } else if ("series".equals(name)) {
            item.setStrVideoName(value);
        } else if ("url".equals(name)) {
            item.setStrVideoRemoteUrl(value);
        } else if ("m3u8".equals(name)) {
            item.setStrM3u8Url(value);
        } else if ("cover".equals(name)) {
            item.setStrRemoteCoverUrl(value);
        } else if ("owner".equals(name)) {
            item.setStrSpeaker(value);
        }
    }

    @Override
    public void endDocument() {
        // Called even when the list had no items, so the callback still learns that parsing ended.
        callback.onPlaylistDone();
    }

    private static String name(String localName, String qName) {
        // localName is empty when the parser is not namespace aware, so the qualified name is used
        // then.
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
