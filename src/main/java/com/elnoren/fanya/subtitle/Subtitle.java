package com.elnoren.fanya.subtitle;

import java.util.TreeMap;

/** The captions of one subtitle file, keyed and ordered by their start time in milliseconds. */
public class Subtitle {

	public final String fileName;
	public final TreeMap<Integer, SubtitleEntry> captions = new TreeMap<Integer, SubtitleEntry>();

	public Subtitle(String fileName) {
		this.fileName = fileName;
	}

	/** Adds a caption; one that starts at the same millisecond as another is keyed a millisecond later. */
	void add(SubtitleEntry entry) {
		if (entry.text == null || entry.end.millis < entry.start.millis) {
			return;
		}
		int key = entry.start.millis;
		while (captions.containsKey(key)) {
			key++;
		}
		captions.put(key, entry);
	}
}
