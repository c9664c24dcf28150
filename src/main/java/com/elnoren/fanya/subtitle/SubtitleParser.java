/*
 * Picks a subtitle parser from the text after the last dot in the file's name, opens the file as a
 * stream and returns the parsed Subtitle. It returns null when the extension matches none of the
 * five constants or when opening or parsing throws.
 */
package com.elnoren.fanya.subtitle;

import com.gartetor.util.StringUtils3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SubtitleParser {
	
	private static String srtExtension = "srt";
	private static String assExtension = "ass";
	private static String sccExtension = "scc";
	private static String stlExtension = "stl";
	private static String ttmlExtension = "ttml";
	
	
	
	public static Subtitle loadSubtitle(String path) {
		File fSub = new File(path);
		String subFileName = fSub.getName();
		// For "film.en.srt" this yields "srt"; a name with no dot yields the whole name, since
		// lastIndexOf returns -1 and the substring starts at 0.
		String subtitleExt = subFileName.substring(subFileName.lastIndexOf(".") + 1, subFileName.length());

		Subtitle subtitle = null;
		FileInputStream stream = null;
		try {
			// A missing file makes this constructor throw FileNotFoundException before the
			// exists() check runs, so the method returns null.
			stream = new FileInputStream(fSub);
			if (fSub != null && fSub.exists()) {
				if(StringUtils3.isEqual(srtExtension, subtitleExt)) {
					subtitle = new SrtParser().parseFile(fSub.getName(), stream);
					stream.close();
				} else if(StringUtils3.isEqual(assExtension, subtitleExt)) {
					subtitle = new AssParser().parseFile(fSub.getName(), stream);
					stream.close();
				} else if(StringUtils3.isEqual(sccExtension, subtitleExt)) {
					subtitle = new SccParser().parseFile(fSub.getName(), stream);
					stream.close();
				} else if(StringUtils3.isEqual(stlExtension, subtitleExt)) {
					subtitle = new StlParser().parseFile(fSub.getName(), stream);
					stream.close();
				} else if(StringUtils3.isEqual(ttmlExtension, subtitleExt)) {
					subtitle = new TtmlParser().parseFile(fSub.getName(), stream);
					stream.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FatalParsingException e) {
			e.printStackTrace();
		}
		return subtitle;
	}
}
