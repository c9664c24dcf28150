/*
 * Holds one audio file's media details as a plain bean: an id, title, name, artist, album,
 * location, size and duration, each with a getter and setter. It is Serializable, so it can travel
 * whole in an Intent extra or a Bundle.
 */
package com.elnoren.bookshelf.imports;

/**
 * An audio file of the media library: its title, artist, album and where it lies.
 */
public class AudioItem implements java.io.Serializable {
	private long id;
	private String title;
	private String name;
	/**
	 * Spelled arrtist here and in getArrtist and setArrtist.
	 */
	private String arrtist;
	private String album;
	private String url;
	private long size;
	private long duration;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArrtist() {
		return arrtist;
	}

	public void setArrtist(String arrtist) {
		this.arrtist = arrtist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
