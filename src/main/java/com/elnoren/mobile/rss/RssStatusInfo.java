/*
 * Mutable counters for a labelled job: done, total and failed counts. setUserId writes into the
 * same field as setLabel, so a user id and a label can never both be held at once.
 */
package com.elnoren.mobile.rss;

public class RssStatusInfo {
	private String label;
	private int done;
	private int total;
	private int failed;
	
	public RssStatusInfo() {
		
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The label of a user's settings is the user id. */
	public void setUserId(String userId) {
		this.label = userId;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setFailed(int failed) {
		this.failed = failed;
	}

	public int getFailed() {
		return failed;
	}
	
	
}
