package com.elnoren.fanya.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scenarist (.scc): after the "Scenarist_SCC V1.0" line, lines of a time code HH:MM:SS:FF (';' when
 * drop-frame, 30 frames a second) and the CEA-608 byte pairs sent from then on, as 4-digit hex
 * words with odd parity. Pop-on captions are built in a buffer and shown at End Of Caption until
 * the next one or Erase Displayed Memory; roll-up and paint-on text shows as it comes, a line a
 * caption. Channel 1 and 2 codes are read alike.
 */
public class SccParser {

	private static final Pattern LINE = Pattern.compile("^(\\d{2}):(\\d{2}):(\\d{2})[:;.,](\\d{2})\\s+(.*)$");
	private static final String SPECIAL = "®°½¿™¢£♪à\u00a0èâêîôû";
	private static final String EXTENDED_2 = "ÁÉÓÚÜü‘¡*'—©℠•“”ÀÂÇÈÊËëÎÏïÔÙùÛ«»";
	private static final String EXTENDED_3 = "ÃãÍÌìÒòÕõ{}\\^_|~ÄäÖöß¥¤¦ÅåØø┌┐└┘";

	private Subtitle subtitle;
	private final StringBuilder loading = new StringBuilder();
	private String shown;
	private int shownAt;
	private boolean popOn = true;
	private int now;

	public Subtitle parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String first = reader.readLine();
		if (first == null || !first.replace("\uFEFF", "").trim().startsWith("Scenarist_SCC")) {
			throw new FatalParsingException("no Scenarist_SCC header in " + fileName);
		}
		subtitle = new Subtitle(fileName);
		loading.setLength(0);
		shown = null;
		popOn = true;
		now = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			Matcher m = LINE.matcher(line.trim());
			if (!m.matches()) {
				continue;
			}
			now = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
					+ Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 1000 / 30;
			int last = -1;
			for (String word : m.group(5).trim().split("\\s+")) {
				if (!word.matches("[0-9a-fA-F]{4}")) {
					continue;
				}
				int code = Integer.parseInt(word, 16) & 0x7f7f;
				int b1 = code >> 8, b2 = code & 0x7f;
				if (b1 >= 0x10 && b1 <= 0x1f) {
					// Control codes are sent twice; the repeat is skipped.
					if (code != last) {
						control(b1 & 0x17, b2, now);
					}
					last = code == last ? -1 : code;
				} else {
					last = -1;
					character(b1);
					character(b2);
				}
			}
		}
		hide(now + 1000);
		return subtitle;
	}

	private void control(int b1, int b2, int now) {
		StringBuilder target = popOn ? loading : current();
		if (b1 == 0x14 && b2 >= 0x20 && b2 <= 0x2f) {
			switch (b2) {
			case 0x20: // resume caption loading
				popOn = true;
				break;
			case 0x21: // backspace
				if (target.length() > 0) {
					target.setLength(target.length() - 1);
				}
				break;
			case 0x25: case 0x26: case 0x27: case 0x29: // roll-up, paint-on
				popOn = false;
				return;
			case 0x2c: // erase displayed memory
				hide(now);
				return;
			case 0x2d: // carriage return
				if (!popOn) {
					hide(now);
					return;
				} else if (loading.length() > 0) {
					loading.append('\n');
				}
				break;
			case 0x2e: // erase non-displayed memory
				loading.setLength(0);
				break;
			case 0x2f: // end of caption: the loaded caption is shown
				hide(now);
				if (loading.length() > 0) {
					shown = loading.toString();
					shownAt = now;
				}
				loading.setLength(0);
				break;
			}
		} else if (b1 == 0x11 && b2 >= 0x30 && b2 <= 0x3f) {
			target.append(SPECIAL.charAt(b2 - 0x30));
		} else if ((b1 == 0x12 || b1 == 0x13) && b2 >= 0x20 && b2 <= 0x3f) {
			// An extended character replaces the standard one sent before it.
			if (target.length() > 0) {
				target.setLength(target.length() - 1);
			}
			target.append((b1 == 0x12 ? EXTENDED_2 : EXTENDED_3).charAt(b2 - 0x20));
		} else if (b1 == 0x11 && b2 >= 0x20 && b2 <= 0x2f) {
			target.append(' '); // a mid-row style code shows as a space
		} else if (b2 >= 0x40) {
			// A preamble address code starts a new row.
			if (target.length() > 0 && target.charAt(target.length() - 1) != '\n') {
				target.append('\n');
			}
		}
		if (!popOn) {
			show(target.toString());
		}
	}

	private StringBuilder current() {
		return new StringBuilder(shown == null ? "" : shown);
	}

	private void character(int c) {
		if (c < 0x20) {
			return;
		}
		char ch;
		switch (c) {
		case 0x2a: ch = 'á'; break;
		case 0x5c: ch = 'é'; break;
		case 0x5e: ch = 'í'; break;
		case 0x5f: ch = 'ó'; break;
		case 0x60: ch = 'ú'; break;
		case 0x7b: ch = 'ç'; break;
		case 0x7c: ch = '÷'; break;
		case 0x7d: ch = 'Ñ'; break;
		case 0x7e: ch = 'ñ'; break;
		case 0x7f: ch = '█'; break;
		default: ch = (char) c;
		}
		if (popOn) {
			loading.append(ch);
		} else {
			show((shown == null ? "" : shown) + ch);
		}
	}

	private void show(String text) {
		if (shown == null) {
			shownAt = now;
		}
		shown = text;
	}

	private void hide(int now) {
		if (shown != null) {
			String text = shown.replaceAll(" *\n *", "\n").trim();
			if (text.length() > 0) {
				subtitle.add(new SubtitleEntry(new SubtitleEntry.Time(shownAt), new SubtitleEntry.Time(now), text));
			}
			shown = null;
		}
	}
}
