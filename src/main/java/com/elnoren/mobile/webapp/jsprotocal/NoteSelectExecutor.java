/*
 * Lets the page pick notes from the note list and returns their names and share links. handle
 * starts the note list in choice mode for a result. onActivityResult reads the chosen notes,
 * buildSelectInfo turns them into JSON, and the text goes to the page under this executor's client
 * name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.gartetor.ui.WebClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteSelectExecutor extends BaseJsProtocalExecutor {

	/**
	 * The code is the protocol name's hash plus one, masked to the low 16 bits, so it always lies
	 * between 0 and 65535.
	 */
	public static final int REQUEST_SELECT_NOTE = ("CLIENT_SELECT_NOTE".hashCode() + 1) & 0xffff;

	private static final String NAME_KEY = "name";
	private static final String LINK_KEY = "link";

	public NoteSelectExecutor(Activity activity, WebClient webClient) {
		super(activity, webClient);

		this.clientName = "CLIENT_SELECT_NOTE";
	}

	@Override
	public void handle(String json) {
		Intent intent = new Intent(activity, NoteListFragment.class);
		intent.putExtra("choiceModel", true);
		intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);

		startFragmentActivityForResult(intent, REQUEST_SELECT_NOTE);
	}

	/**
	 * Returns an empty string for a null or empty list. Otherwise the selectInfo value is the
	 * array's JSON text, not an array, so the page has to parse it a second time. If an exception
	 * stops the loop, selectInfo is never set and the method returns {}.
	 */
	private String buildSelectInfo(List<Note> selectedNote) {
		String result = "";
		if (selectedNote != null && !selectedNote.isEmpty()) {
			JSONObject selectInfo = new JSONObject();
			JSONArray selectInfos = new JSONArray();
			try {
				for (Note note : selectedNote) {
					JSONObject noteJSON = new JSONObject();
					noteJSON.put(NAME_KEY, note.getNoteTitle(activity));
					noteJSON.put(LINK_KEY,
							String.format("https://group.example/share/note/%s/note_detail?from=special", note.getCid()));
					selectInfos.put(noteJSON);
				}
				selectInfo.put("selectInfo", selectInfos.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = selectInfo.toString();
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or missing data sends nothing. Data without the note list reaches
		// buildSelectInfo as null and sends an empty string.
		if (requestCode == REQUEST_SELECT_NOTE && resultCode == Activity.RESULT_OK && data != null) {
			List<Note> selectedNote = data.getParcelableArrayListExtra("listSelectedNote");

			String result = buildSelectInfo(selectedNote);
			webClient.sendToJs(clientName, result);
		}
	}

}
