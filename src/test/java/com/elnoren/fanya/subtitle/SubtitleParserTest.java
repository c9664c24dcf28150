/*
 * Writes subtitle files into a temporary folder and reads them with SubtitleParser.loadSubtitle,
 * one format per test. The file's extension picks the parser, so load keeps the name given. dump
 * flattens the captions, in the order the captions map yields them, to "start-end text" joined by
 * '|', which lets each test compare times in milliseconds and texts in one string.
 */
package com.elnoren.fanya.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A downloaded subtitle file is read by its extension into timed captions for the video player. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleParserTest {

    /**
     * TemporaryFolder makes a fresh folder for each test and deletes it afterwards, so the names
     * a.srt, a.ass and so on can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Subtitle load(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return SubtitleParser.loadSubtitle(file.getPath());
    }

    private static String dump(Subtitle subtitle) {
        List<String> lines = new ArrayList<String>();
        for (SubtitleEntry e : subtitle.captions.values()) {
            lines.add(e.start.millis + "-" + e.end.millis + " " + e.text);
        }
        return String.join("|", lines);
    }

    @Test
    public void srtBlocksBecomeCaptionsInTimeOrder() throws Exception {
        // The blocks are given out of order, 2 before 1, so the expected order shows the captions
        // are kept by start time. The italic tags are dropped and the two text lines join with a
        // newline.
        Subtitle s = load("a.srt", "2\r\n00:00:03,000 --> 00:00:04,000\r\nBye\r\n\r\n"
                + "1\r\n00:00:01,000 --> 00:00:02,500\r\n<i>Hello</i>\r\nworld\r\n");
        assertEquals("1000-2500 Hello\nworld|3000-4000 Bye", dump(s));
    }

    @Test
    public void assDialogueFollowsItsFormatLine() throws Exception {
        // The Format line names the fields a Dialogue line holds. Text comes last, so the comma in
        // "Hi, there" stays in the text. The {\i1} override is dropped, \N becomes a newline, and
        // 0:00:01.50 reads as 1500 ms.
        Subtitle s = load("a.ass", "[Script Info]\n\n[Events]\nFormat: Start, End, Style, Text\n"
                + "Dialogue: 0:00:01.50,0:00:03.00,Default,{\\i1}Hi, there\\Nsecond\n");
        assertEquals("1500-3000 Hi, there\nsecond", dump(s));
    }

    @Test
    public void sccPopOnCaptionShowsFromEndOfCaptionToErase() throws Exception {
        Subtitle s = load("a.scc", "Scenarist_SCC V1.0\n\n00:00:01:00\t9420 9420 94ae 94ae 9452 9452 c8e5 ecec ef80"
                + " 94f2 94f2 57ef f2ec e480 942f 942f\n\n00:00:03:15\t942c 942c\n");
        // The caption shows at the time of the line that ends it, 1000 ms, and stays until the
        // erase line at 00:00:03:15, which the assertion reads as 3500 ms.
        assertEquals("1000-3500 Hello\nWorld", dump(s));
    }

    @Test
    public void ttmlTimesCountFromTheEnclosingBegin() throws Exception {
        Subtitle s = load("a.ttml", "<tt xmlns='http://www.w3.org/ns/ttml'><body><div begin='1s'>"
                + "<p begin='00:00:01.000' end='00:00:02.000'>A<br/>B</p><p begin='3s' dur='500ms'>C</p></div></body></tt>");
        // A p's times add to its div's begin of 1s: 1s+1s gives 2000 and 1s+2s gives 3000. The
        // second p ends at its begin plus dur: 1s+3s gives 4000, and 4000+500 gives 4500.
        assertEquals("2000-3000 A\nB|4000-4500 C", dump(s));
    }

    @Test
    public void ttmlIsReadByTheDevicesXmlParser() throws Exception {
        // The XML parser that DocumentBuilderFactory.newInstance() gives on a device.
        String key = "javax.xml.parsers.DocumentBuilderFactory";
        // DocumentBuilderFactory.newInstance() reads this system property first, so the parser
        // reads the file with this factory class.
        System.setProperty(key, "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        try {
            Subtitle s = load("b.ttml", "<tt xmlns='http://www.w3.org/ns/ttml'><body><div>"
                    + "<p begin='00:00:01.000' end='00:00:02.000'>Hello</p></div></body></tt>");
            assertEquals("1000-2000 Hello", dump(s));
        } finally {
            // The property is cleared in finally, so later tests in the JVM get the default
            // factory even when the assertion fails.
            System.clearProperty(key);
        }
    }

    @Test
    public void ebuStlTextAndTimeCodesAreRead() throws Exception {
        // The file is 1152 bytes: a 1024-byte block that opens with the header text, then one
        // 128-byte block at offset 1024.
        byte[] data = new byte[1024 + 128];
        System.arraycopy("850STL25.01".getBytes(StandardCharsets.ISO_8859_1), 0, data, 0, 11);
        int tti = 1024;
        data[tti + 3] = (byte) 0xff;
        data[tti + 7] = 2;
        // The start frame 12 of 25 adds 12 × 40 ms = 480 ms, which gives the 2480 ms start
        // expected below.
        data[tti + 8] = 12; // 00:00:02, frame 12 of 25
        data[tti + 11] = 4;
        for (int i = 16; i < 128; i++) {
            data[tti + i] = (byte) 0x8f;
        }
        byte[] text = {'H', 'i', (byte) 0x8a, (byte) 0xc2, 'e', 't'};
        System.arraycopy(text, 0, data, tti + 16, text.length);
        File file = folder.newFile("a.stl");
        Files.write(file.toPath(), data);
        assertEquals("2480-4000 Hi\n\u00e9t", dump(SubtitleParser.loadSubtitle(file.getPath())));
    }

    @Test
    public void unknownExtensionOrWrongContentGivesNoSubtitle() throws Exception {
        // The .mp4 file holds valid SRT text, yet it gives null because of its extension alone.
        // The .srt file has the right extension but unreadable content, and the missing file
        // cannot be read at all; each gives null rather than an exception.
        assertNull(load("a.mp4", "1\n00:00:01,000 --> 00:00:02,000\nx\n"));
        assertNull(load("b.srt", "not a subtitle"));
        assertNull(SubtitleParser.loadSubtitle(new File(folder.getRoot(), "missing.srt").getPath()));
    }
}
