package com.elnoren.fanya.subtitle;

/** One caption: shown from start to end (inclusive), with its text; lines are split by '\n'. */
public class SubtitleEntry {

	public static class Time {
		public final int millis;

		public Time(int millis) {
			this.millis = millis;
		}

		static Time of(int hours, int minutes, int seconds, int millis) {
			return new Time(((hours * 60 + minutes) * 60 + seconds) * 1000 + millis);
		}
	}

	public Time start;
	public Time end;
	public String text;

	public SubtitleEntry(Time start, Time end, String text) {
		this.start = start;
		this.end = end;
		this.text = text;
	}
}
