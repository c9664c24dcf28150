/*
 * Shows a popup listing a document's notes, either as per-page thumbnails of drawn annotations or,
 * for display modes 51, 2 and 100, as those pages merged with text highlights from a
 * NoteDataSource. Loading fills pageNotes from the NoteCallback, sorts it, optionally merges
 * sorted entries from the data source, binds the list to an adapter and starts a RenderThread.
 * That thread paints a 77x103 thumbnail into each entry map under "bitmap" and posts MSG_REFRESH
 * so the adapter redraws on the thread that owns MessageHandler. A tap sends the page type and
 * number to the outer handler, and a long press opens a delete confirmation that ends in
 * deleteNote. The entry maps are mutable state shared by the adapters, the render thread and the
 * delete paths, and displayMode must be set before loadNotes or deleteNote because both branch on
 * it.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.ActionPopup;
import com.elnoren.reader.ReaderCallback;
import com.elnoren.reader.bitmap.NoteCallback;
import com.elnoren.reader.bitmap.NoteDataSource;
import com.elnoren.reader.document.HighLightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 笔记列表
 */
public class NoteListPopup {

    private ListView noteListView; 
    private TextView titleView;
    private TextView shareNoteView;
    private LinearLayout listContainer;
    ListView userListView;
    Button deleteAllButton;
    Button refreshButton;
    Button othersNoteButton;
    Button myNoteButton;
    Button hideNoteButton;
    
    private CheckBox shareCheckBox;
    private TextView shareTextView;

    /**
     * Only one of these two adapters is bound at a time: pageAdapter in local mode, noteAdapter in
     * merged mode; MessageHandler picks between them with the same displayMode test.
     */
    private PageThumbnailAdapter pageAdapter;
    private NoteListAdapter noteAdapter;
    /**
     * Backed by the userNames list itself, so parseUserNames refreshes it by mutating that list
     * and calling notifyDataSetChanged.
     */
    private NoteUserListAdapter userAdapter;
    Context context;
    private ActionPopup popupHelper;
    Handler handler;
    ReaderCallback readerListener;
    private NoteCallback noteProvider;
    private NoteDataSource noteDataSource;   
    /**
     * Receives MSG_REFRESH both from the load methods and from the render thread after each
     * finished thumbnail.
     */
    MessageHandler messageHandler;
    RenderThread renderThread;
    
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Names of other users whose notes can be shown; the current user is filtered out when
     * parsing.
     */
    private ArrayList<String> userNames;

    private PdfNoteView noteView;
    
    private boolean busy;
    
    /**
     * 51, 2 and 100 select the merged path for loading, deleting and item taps; every other value,
     * including the default 0, uses the local path.
     */
    int displayMode;
    int tabIndex;// 0 my notes; 1 other users' notes;
    int theme;// 1 night mode
    
    /**
     * Set when a row in the user list is tapped; showPopup on tab 1 with this null or empty
     * empties the note lists.
     */
    String selectedUser;
    /**
     * Compared case-insensitively in parseUserNames to keep this user out of the user list.
     */
    String currentUser;
    /**
     * Entries from the NoteCallback, one map per page, keyed by "pageNum" (a String), "pageType"
     * (an Integer) and drawing lists; also the list bound to pageAdapter in local mode.
     */
    List<Map<String, Object>> pageNotes;
    /**
     * In merged mode, the merged list bound to noteAdapter; list positions from taps and deletes
     * index into it.
     */
    List<Map<String, Object>> otherNotes;
    /**
     * True shows the hide_note label on hideNoteButton and false shows view_note; read again on
     * each applyTheme.
     */
    boolean hideNoteMode;

    /**
     * Construction inflates the views and wires every listener, but loads no notes; the sources
     * and display mode are supplied through setters before showPopup.
     */
    public NoteListPopup(Context context, Handler handler, NoteCallback provider) {
        this.busy = false;
        this.theme = 0;
        this.hideNoteMode = true;
        this.context = context;
        this.handler = handler;
        this.noteProvider = provider;
        this.tabIndex = 0;
        // Must run before any listener is attached, since every later step dereferences the views
        // it looks up.
        initViews();
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // refreshes from the render thread are delivered there.
        messageHandler = new MessageHandler();
        
        
        noteListView.setOnItemClickListener(new ItemClickListener());
        noteListView.setOnItemLongClickListener(new ItemLongClickListener());
           
        bindButtons();
        // shareCheckListener is a field with an initializer, and Java runs field initializers
        // before the constructor body, so it is already set here.
        shareCheckBox.setOnCheckedChangeListener(shareCheckListener);

        userNames = new ArrayList<String>();
        // The layout id is resolved by name at runtime, as every resource in this class is.
        userAdapter = new NoteUserListAdapter(context, ResourceHelper.getIdentifier(context, "layout", "note_user_list_item"), userNames);
        userListView.setAdapter(userAdapter);
        userListView.setOnItemClickListener(new UserItemClickListener());
    }
    
    /**
     * Uses hideNoteClick, which, like shareCheckListener, is initialized before the constructor
     * body runs, so it is non-null when this is called.
     */
    private void bindButtons(){

        deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
        refreshButton.setOnClickListener(new ReadNoteClickListener(this));
        myNoteButton.setOnClickListener(new ShowColorMenuClickListener(this));
        othersNoteButton.setOnClickListener(new ShowLineMenuClickListener(this));
        hideNoteButton.setOnClickListener(hideNoteClick);
    }
    

    private View.OnClickListener hideNoteClick = new ToggleNoteVisibilityListener(this);  

    /**
     * Pairs visible child i with userNames entry i, giving the row whose name equals selectedUser
     * the selected color and every other row the plain color; night mode (theme 1) uses grey 71
     * selected and 51 plain, day mode white selected and 243,243,238 plain, the same colors as
     * UserItemClickListener.
     */
    final void updateUserColors(){
        for(int i=0;i<userListView.getChildCount();i++){
            if(userNames.get(i).equals(selectedUser)){
                if(theme == 1){
                    userListView.getChildAt(i).setBackgroundColor(Color.rgb(71, 71, 71));
                }else{
                    userListView.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
            }
            else{
                if(theme == 1){
                    userListView.getChildAt(i).setBackgroundColor(Color.argb(255, 51, 51, 51));
                }else{
                    userListView.getChildAt(i).setBackgroundColor(Color.argb(255, 243, 243, 238));
                }
            }
        }
    }
    
    /**
     * Tolerates a layout without the share checkbox; in that case nothing happens.
     */
    public void setShareChecked(boolean checked){
        if(shareCheckBox!=null){
            shareCheckBox.setChecked(checked);
        }
    }

    /**
     * Inflates the popup layout once and looks up each child by its resource name; shareTextView
     * and shareNoteView both resolve the id tvShareMyNote, so they refer to the same view.
     */
    protected void initViews() {
        popupView = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context,"layout", "book_note_list_popup"), null);
        noteListView = (ListView) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "note_list_lv_list"));
        userListView = (ListView) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "note_list_lv_users"));
        deleteAllButton = (Button) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "btn_delete_all_note"));
        refreshButton = (Button) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "btn_note_refresh"));
        othersNoteButton = (Button) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "btnOthersNote"));
        myNoteButton = (Button) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "btnMyNote"));
        shareCheckBox = (CheckBox) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "cbShareMyNote"));
        shareTextView = (TextView) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "tvShareMyNote"));
        titleView = (TextView) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "note_list_tv_title"));
        shareNoteView = (TextView) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "tvShareMyNote"));
        listContainer = (LinearLayout) popupView.findViewById(ResourceHelper.getIdentifier(context,"id", "note_list_ll_list"));
        hideNoteButton = (Button) popupView.findViewById(ResourceHelper.getIdentifier(context, "id", "btn_view_hide_note"));
    }

    /**
     * Creates the ActionPopup on the first call only and reuses it later, but reloads the notes
     * and reapplies the theme on every call so the list reflects the current data and theme.
     */
    public void showPopup(View anchorView) {
        
        if(popupHelper==null){
            this.popupHelper = new ActionPopup(anchorView, popupView);
            this.popupHelper.setShowMode(1);
            this.popupHelper.setOffset(20);
            this.popupHelper.setDismissListener(new PopupDismissListener(this));
        }

        loadNotes();
        
        if(tabIndex==1 && (selectedUser==null || selectedUser.length()<=0)){
            // On the other-users tab with no user chosen, the freshly loaded lists are stopped and
            // emptied instead of shown.
            clearNotes();
        }

        userAdapter.setMode(theme);
        applyTheme();
        popupHelper.applyTheme(theme);
        popupHelper.show();
    }

    /**
     * Sets the hide button's label from hideNoteMode, then picks night resources when theme is 1
     * and day resources otherwise; the two tab buttons get a pressed or normal background by
     * tabIndex, and a tabIndex other than 0 or 1 leaves their backgrounds unchanged.
     */
    private void applyTheme(){
    	if (hideNoteMode) {
            hideNoteButton.setText(ResourceHelper.getIdentifier(
            		context, "string", "hide_note"));
        } else {
            hideNoteButton.setText(ResourceHelper.getIdentifier(
                    context, "string", "view_note"));
        }
        if(theme == 1){
            int color = context.getResources().getColor(
                    ResourceHelper.getIdentifier(context, "color", "night_mode_text_color"));
            titleView.setTextColor(color);
            shareNoteView.setTextColor(color);
            userListView.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "shape_bg_listview_night"));
            listContainer.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "epub_lum_back_nightmode"));
            deleteAllButton.setTextColor(color);
            deleteAllButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn_night"));
            refreshButton.setTextColor(color);
            refreshButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn_night"));
            myNoteButton.setTextColor(color);
            othersNoteButton.setTextColor(color);
            hideNoteButton.setTextColor(color);
            hideNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn_night")); 
            if(tabIndex==0){
                othersNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_right_normal_night"));
                myNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_left_press_night"));                
            }
            else if(tabIndex==1){
                othersNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_right_press_night"));
                myNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_left_normal_night"));
            }
        }else{
            int color = context.getResources().getColor(
                    ResourceHelper.getIdentifier(context, "color", "read_set_text_color"));
            titleView.setTextColor(color);
            shareNoteView.setTextColor(color);
            userListView.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "shape_bg_listview"));
            listContainer.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "epub_lum_back"));
            deleteAllButton.setTextColor(color);
            deleteAllButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn"));
            refreshButton.setTextColor(color);
            refreshButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn"));
            myNoteButton.setTextColor(color);
            othersNoteButton.setTextColor(color);
            hideNoteButton.setTextColor(color);
            hideNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "popup_btn"));
            
            if(tabIndex==0){
                othersNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_right_normal"));
                myNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_left_press"));                
            }
            else if(tabIndex==1){
                othersNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_right_press"));
                myNoteButton.setBackgroundResource(ResourceHelper.getIdentifier(context, "drawable", "btn_left_normal"));
            }
        }
    }

    /**
     * cancel only clears the running flag, which the thread checks between pages, so join may wait
     * for one thumbnail to finish; an interrupt during the wait is restored on the current thread
     * rather than swallowed.
     */
    private void stopRenderThread() {
        if (renderThread != null) {
            renderThread.cancel();
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    /**
     * Stops the render thread before emptying the lists, so the thread is no longer walking a list
     * while it is cleared.
     */
    final void clearNotes() {
        stopRenderThread();
        if(pageNotes!=null){
            pageNotes.clear();
            pageNotes = null;
        }
        
        if(otherNotes!=null){
            otherNotes.clear();
            otherNotes = null;
        }
    }

    // Load notes; display modes 51, 2 and 100 merge in the text highlights
    public void loadNotes() {
        // The same three-way test on displayMode is repeated in deleteNote, MessageHandler and
        // ItemClickListener; all four must agree.
        if (displayMode == 51
                || displayMode == 2
                || displayMode == 100) {
            loadCloudNotes();
        } else {
            loadLocalNotes();
        }
    }

    /**
     * Needs both the data source and the provider and otherwise returns with the old lists and
     * adapter in place; the render thread is stopped before the lists it may be reading are
     * dropped.
     */
    public void loadCloudNotes() {
        if (noteDataSource == null || noteProvider == null) {
            return;
        }
        stopRenderThread();
        
        if(pageNotes!=null){
            pageNotes.clear();
            pageNotes = null;
        }
        
        if(otherNotes!=null){
            otherNotes.clear();
            otherNotes = null;
        }
        
        pageNotes = new ArrayList<Map<String, Object>>();
        PageTypeComparator pageTypeComparator = new PageTypeComparator();
        // No handler is passed to the provider here, unlike loadLocalNotes.
        noteProvider.loadNotes(pageNotes, null);
        // Orders by pageType and then by numeric pageNum, while the data source entries are
        // ordered by page alone; mergeNotes walks both lists by ascending page number.
        Collections.sort(pageNotes, pageTypeComparator);

        // Raw list from the data source; this local shadows the field of the same name until the
        // merged result is stored back into the field.
        List otherNotes = noteDataSource.getNotes();

        PageComparator pageComparator = new PageComparator();
        if (otherNotes != null) {
            Collections.sort(otherNotes, pageComparator);
        }
        this.otherNotes = mergeNotes(otherNotes);

        noteAdapter = new NoteListAdapter(context, this.otherNotes);
        noteAdapter.setNightMode(theme);
        noteListView.setAdapter(noteAdapter);

        // Refreshes once right away so entries appear before any thumbnail has been drawn.
        messageHandler.sendEmptyMessage(MessageHandler.MSG_REFRESH);
        renderThread = new RenderThread(this.otherNotes, messageHandler);
        renderThread.start();

    }

    /**
     * Needs only the provider; the previous render thread is cancelled but not joined, unlike in
     * loadCloudNotes.
     */
    public void loadLocalNotes() {
        if (noteProvider == null) {
            return;
        }
        if(renderThread!=null){
            renderThread.cancel();
        }
        
        if(pageNotes!=null){
            pageNotes.clear();
            pageNotes = null;
        }

        pageNotes = new ArrayList<Map<String, Object>>();
        PageTypeComparator pageTypeComparator = new PageTypeComparator();
        noteProvider.loadNotes(pageNotes, messageHandler);

        Collections.sort(pageNotes, pageTypeComparator);

        pageAdapter = new PageThumbnailAdapter(context, pageNotes, ResourceHelper.getIdentifier(
                context, "layout", "book_note_list_item"));
        pageAdapter.setNightMode(theme);
        noteListView.setAdapter(pageAdapter);

        messageHandler.sendEmptyMessage(MessageHandler.MSG_REFRESH);
        // The thread paints thumbnails into the same maps the adapter reads, posting a refresh
        // after each one.
        renderThread = new RenderThread(pageNotes, messageHandler);
        renderThread.start();

    }

    /**
     * Merges two page-ordered lists into one, marking each entry with "txtNote" (whether it
     * carries text highlights) and giving text-only entries "haszoomimg" false so no ink layers
     * are drawn. Entries are the original maps, changed in place. Both inputs must be non-null,
     * and two empty inputs give an empty list. Example with pages [2,5] and [2,3]: the two page-2
     * entries combine, with the data source's "t_HIGH" copied onto the provider's map; page 3
     * comes next as text-only; page 5 follows as ink-only. Result: [2,3,5].
     */
    public List<Map<String, Object>> mergeNotes(List<Map<String, Object>> otherNotes){
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (pageNotes == null) {
            return result;
        }

        if (otherNotes == null) {
            return result;
        }
        if (pageNotes.size() == 0 && otherNotes.size() > 0) {
            for (Map<String, Object> note : otherNotes) {
                note.put("haszoomimg", false);
                note.put("txtNote", true);
                result.add(note);
            }
        } else if (pageNotes.size() > 0 && otherNotes.size() == 0) {
            for (Map<String, Object> note : pageNotes) {
                note.put("txtNote", false);
                result.add(note);
            }
        } else if (pageNotes.size() > 0 && otherNotes.size() > 0) {
            int a = 0;
            // Each pass advances one or both indices, so the loop ends once both lists are
            // consumed.
            for (int b = 0; a < pageNotes.size() || b < otherNotes.size();) {
                Map<String, Object> m1 = null;
                Map<String, Object> m2 = null;
                if (a < pageNotes.size()) {
                    m1 = pageNotes.get(a);
                }
                if (b < otherNotes.size()) {
                    m2 = otherNotes.get(b);
                }

                if (m1 != null && m2 != null) {
                    int page1 = Integer.parseInt(m1.get("pageNum").toString());
                    int page2 = Integer.parseInt(m2.get("pageNum").toString());
                    if (page1 == page2) {
                        // On matching pages only the highlight list is taken from the data-source
                        // entry; its other keys are not carried over.
                        m1.put("t_HIGH", m2.get("t_HIGH"));
                        m1.put("txtNote", true);
                        result.add(m1);
                        a++;
                        b++;
                    } else if (page1 > page2) {
                        m2.put("haszoomimg", false);
                        m2.put("txtNote", true);
                        result.add(m2);
                        b++;
                    } else {
                        m1.put("txtNote", false);
                        result.add(m1);
                        a++;
                    }
                } else if (m1 == null && m2 != null) {
                    m2.put("haszoomimg", false);
                    m2.put("txtNote", true);
                    result.add(m2);
                    b++;
                } else if (m1 != null && m2 == null) {
                    m1.put("txtNote", false);
                    result.add(m1);
                    a++;
                }
            }
        }
        
        return result;
    }
    
    
    /**
     * Position -1 means delete every note; otherwise it is an index into the list bound to the
     * current adapter.
     */
    final void deleteNote(int position) {
        if (displayMode == 51
                || displayMode == 2
                || displayMode == 100) {
            deleteCloudNote(position);
        } else {
            deleteLocalNote(position);
        }
    }
    

    /**
     * For a single entry, a text entry deletes each of its highlights from the data source by XML
     * parent and self and from the open note view, and an entry with drawings deletes the page's
     * ink through the provider. A merged page does both. The entry is then removed from the merged
     * list and the list is refreshed.
     */
    private void deleteCloudNote(int position) {
        if (position == -1) {
            noteDataSource.clearNotes();
            noteProvider.clearNotes();
            if (pageNotes != null) {
                pageNotes.clear();
            }
            if (otherNotes != null) {
                otherNotes.clear();
            }
            noteAdapter.notifyDataSetChanged();

            if (noteView != null) {
                noteView.clearHighLights();
            }
        } else {
            Map<String, Object> note = otherNotes.get(position);

            // Every merged entry has "txtNote" set by mergeNotes, so the unboxing cast finds a
            // value.
            if ((Boolean) note.get("txtNote")) {
                for (HighLightInfo info : (List<HighLightInfo>) note.get("t_HIGH")) {
                    noteDataSource.deleteHighLight(info.mXmlParent, info.mXmlSelf);
                    if (noteView != null) {
                        noteView.removeHighLight(info);
                    }
                }
            }

            if ((Boolean) note.get("haszoomimg")) {
                // "pageNum" is cast straight to String here, while other readers parse its
                // toString().
                int pageNum = Integer.parseInt((String) note.get("pageNum"));
                int pageType = (Integer) note.get("pageType");
                noteProvider.deleteNote(String.valueOf(pageNum), String.valueOf(pageType));
            }

            otherNotes.remove(position);
            noteAdapter.notifyDataSetChanged();
        }
    }
    

    /**
     * Position indexes pageNotes directly, since that is the list bound to pageAdapter in this
     * mode.
     */
    private void deleteLocalNote(int position) {
        if (position == -1) {
            noteProvider.clearNotes();
            pageNotes.clear();
            pageAdapter.notifyDataSetChanged();
        } else {
            int pageNum = Integer.parseInt((String) pageNotes.get(position).get("pageNum"));
            int pageType = (Integer) pageNotes.get(position).get("pageType");
            noteProvider.deleteNote(String.valueOf(pageNum), String.valueOf(pageType));
            pageNotes.remove(position);
            pageAdapter.notifyDataSetChanged();
        }
    }
    

    /**
     * The confirm button's listener receives this popup and the position, so confirming deletes
     * exactly the row that was long-pressed; cancel just closes the dialog.
     */
    public Dialog createDeleteDialog(String message, int position) {
        return new AlertDialog.Builder(context)
                .setTitle(ResourceHelper.getIdentifier(context, "string", "note_alert"))
                .setMessage(message).setPositiveButton(ResourceHelper.getIdentifier(
                        context, "string", "note_ok"), new DeleteNoteConfirmListener(this, position))
                .setNegativeButton(ResourceHelper.getIdentifier(context, "string", "note_cancle"),
                        null).create();
    }

    /**
     * Expects a JSON array of objects each holding "user_name"; names equal to currentUser,
     * ignoring case, are skipped. On a JSONException the list keeps whatever was added before the
     * failure and the adapter is not notified.
     */
    public void parseUserNames(String userInfoJson) {
        JSONArray jsArray;
        try {
            jsArray = new JSONArray(userInfoJson);
            userNames.clear();
            for (int i = 0; i < jsArray.length(); i++) {
                String userName = jsArray.getJSONObject(i).getString("user_name");
                if(userName != null && !userName.equalsIgnoreCase(currentUser))
                	userNames.add(userName);
            }
            userAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws whichever adapter the current displayMode uses; a refresh that arrives before that
     * adapter exists is ignored.
     */
    class MessageHandler extends Handler {
        public static final int MSG_REFRESH = 0;

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case MSG_REFRESH:
                if (displayMode == 51
                        || displayMode == 2
                        || displayMode == 100) {
                    if (noteAdapter != null) {
                        noteAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (pageAdapter != null) {
                        pageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws one thumbnail per entry in the given list on a background thread. The list fields and
     * zoom hold the current page's data so the draw methods can share it without parameters, and
     * the single Paint is reconfigured at the start of each draw method. running is volatile so
     * that cancel from the UI thread is seen here.
     */
    class RenderThread extends Thread {
        private List<Map<String, Object>> pageList;
        private List<Map<String, Object>> lines;
        private List<Map<String, Object>> liberalLines;
        private List<Map<String, Object>> highLights;
        private List<Map<String, Object>> notes;
        private List<Map<String, Object>> links;
        private List<HighLightInfo> highlightInfos;
        private float zoom;
        private volatile boolean running = true;
        private Handler handler;
        private Paint paint;

        private Bitmap icon;

        public RenderThread(List<Map<String, Object>> pageList, Handler handler) {
            this.pageList = pageList;
            this.handler = handler;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(false);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);

            // The note icon is decoded once per thread and then scaled in drawNoteIcons and
            // drawTextMarks for each page.
            icon = BitmapFactory.decodeResource(context.getResources(), ResourceHelper
                    .getIdentifier(context, "drawable", "note_tag_icon_yel"));
        }

        @Override
        public void run() {
            // Each entry gets a fresh 77x103 bitmap. Ink layers are drawn in a fixed order (lines,
            // freehand strokes, filled rects, links, then text-mark icons), so later layers paint
            // over earlier ones. Text highlights and their icons come last. The bitmap is stored
            // and a refresh sent even when nothing was drawn.
            for (int i = 0; i < pageList.size(); i++) {
                if (!running) {
                    break;
                }
                Map<String, Object> page = pageList.get(i);
                Bitmap bitmap = Bitmap.createBitmap(77, 103, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Every entry needs a Boolean "haszoomimg"; mergeNotes sets false on text-only
                // entries, and other entries carry the provider's value.
                if ((Boolean) page.get("haszoomimg")) {

                    lines = (List<Map<String, Object>>) page.get("lines");
                    liberalLines = (List<Map<String, Object>>) page.get("liberalLs");
                    highLights = (List<Map<String, Object>>) page.get("highLts");
                    notes = (List<Map<String, Object>>) page.get("notes");
                    links = (List<Map<String, Object>>) page.get("links");

                    // Coordinates in the drawing lists are in page units; zoom scales them into
                    // the thumbnail, so "zoomValue" must be a Float on any entry that is drawn.
                    zoom = (Float) pageList.get(i).get("zoomValue");
                    drawLines(canvas);
                    drawLiberalLines(canvas);
                    drawRects(canvas);
                    drawLinks(canvas);
                    drawTextMarks(canvas);
                }

                if (page.get("t_HIGH") != null) {
                    zoom = (Float) pageList.get(i).get("zoomValue");
                    highlightInfos = (List<HighLightInfo>) page.get("t_HIGH");
                    drawHighlights(canvas);
                    drawNoteIcons(canvas);
                }

                page.put("bitmap", bitmap);
                if (handler != null) {
                    handler.sendEmptyMessage(MessageHandler.MSG_REFRESH);
                }
            }
        }

        /**
         * Type 1 highlights are always drawn, and type 2 ones only when noteText differs from
         * tipText, because && binds tighter than ||; the excluded type 2 case is drawn as an icon
         * in drawNoteIcons. Coordinates arrive as strings and are parsed as floats.
         */
        private void drawHighlights(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(1);

            for (int i = 0; i < highlightInfos.size(); i++) {
                HighLightInfo info = highlightInfos.get(i);
                if (info.noteType == 1 || info.noteType == 2 && !info.noteText.equals(info.tipText)) {
                    float startX = Float.valueOf(info.startX);
                    float startY = Float.valueOf(info.startY);
                    float endX = Float.valueOf(info.endX);
                    float endY = Float.valueOf(info.endY);
                    int color = info.color;

                    // A margin in thumbnail pixels, 77/6 ≈ 12.83, used as the left and right edge
                    // of wrapped middle and last rows.
                    float border = 77 / 6f;

                    paint.setColor(color);
                    // highlights spanning several lines are drawn line by line, 15 units per line
                    int lineNum = (int) ((int) endY - startY) / 15;

                    // Keeps the scaled x no greater than 75 pixels; with zoom 0.1 a startX of 900
                    // would land at 90, so it becomes 750, which scales to 75.
                    if (zoom * startX > 77) {
                        startX = 75 / zoom;
                    }

                    if (zoom * endX > 77) {
                        endX = 75 / zoom;
                    }

                    if (lineNum <= 1) {
                        canvas.drawRect(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
                    } else if (lineNum > 1) {
                        for (int j = 0; j < lineNum; j++) {
                            if (j == 0) {
                                // The first row is skipped when it would start past the right
                                // margin, and the last row is drawn only when its scaled end lies
                                // right of the left margin.
                                if (zoom * startX > 77 - border) {
                                    continue;
                                }
                                canvas.drawRect(startX * zoom, startY * zoom, 77 - border, (startY + 15)
                                        * zoom, paint);
                            } else if (j < lineNum - 1 && j > 0) {
                                canvas.drawRect(border, (startY + 15 * j) * zoom, 77 - border, (startY + 15
                                        * (j + 1))
                                        * zoom, paint);
                            } else {
                                if (zoom * endX > border) {
                                    canvas.drawRect(border, (startY + 15 * j) * zoom, endX * zoom, (startY + 15
                                            * (j + 1))
                                            * zoom, paint);
                                }
                            }

                        }
                    }
                }
            }
        }

        /**
         * The icon is scaled by zoom each call; a zoom that scales either side below one pixel
         * makes createScaledBitmap throw. A type 2 note whose noteText equals tipText gets the
         * icon at its start point; other type 2 notes get it against the right edge at x = 75
         * minus the scaled icon width, on the row where the highlight starts.
         */
        private void drawNoteIcons(Canvas canvas) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Bitmap bitmap = Bitmap.createScaledBitmap(icon, (int) (icon.getWidth() * zoom), (int) (icon
                    .getHeight() * zoom), false);
            paint.setStrokeWidth(1);

            for (int i = 0; i < highlightInfos.size(); i++) {
                HighLightInfo info = highlightInfos.get(i);
                if (info.noteType == 2) {
                    float startX = Float.valueOf(info.startX);
                    float startY = Float.valueOf(info.startY);
                    if (info.noteText.equals(info.tipText)) {
                        canvas.drawBitmap(bitmap, startX * zoom, startY * zoom, paint);
                    } else {
                        canvas.drawBitmap(bitmap, 75 - icon.getWidth() * zoom, startY * zoom, paint);
                    }
                }
            }
        }

        /**
         * Each text mark gets the icon at its start point and an ellipsis offset by 10 and 60 page
         * units, drawn in the mark's pen color with the stroke style set here.
         */
        private void drawTextMarks(Canvas canvas) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Bitmap bitmap = Bitmap.createScaledBitmap(icon, (int) (icon.getWidth() * zoom), (int) (icon
                    .getHeight() * zoom), false);
            paint.setStrokeWidth(1);

            for (int i = 0; i < notes.size(); i++) {
                Map<String, Object> note = notes.get(i);

                float startX = (Float) note.get("sx");
                float startY = (Float) note.get("sy");
                float endX = (Float) note.get("ex");
                float endY = (Float) note.get("ey");
                int color = (Integer) note.get("penColor");

                paint.setColor(color);
                canvas.drawBitmap(bitmap, startX * zoom, startY * zoom, paint);
                canvas.drawText("\u2026", (startX + 10) * zoom, (startY + 60) * zoom, paint);
            }
        }

        /**
         * Straight segments from "sx","sy" to "ex","ey" in each line's pen color, scaled by zoom.
         */
        private void drawLines(Canvas canvas) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(1);

            for (int i = 0; i < lines.size(); i++) {
                Map<String, Object> line = lines.get(i);

                float startX = (Float) line.get("sx");
                float startY = (Float) line.get("sy");
                float endX = (Float) line.get("ex");
                float endY = (Float) line.get("ey");
                int color = (Integer) line.get("penColor");

                paint.setColor(color);
                canvas.drawLine(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
            }
        }

        /**
         * Freehand strokes draw themselves from their own point list, given the shared paint
         * already set to the stroke's color and the page zoom.
         */
        private void drawLiberalLines(Canvas canvas) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(1);

            for (int i = 0; i < liberalLines.size(); i++) {
                Map<String, Object> liberal = liberalLines.get(i);

                LiberalLine l = (LiberalLine) liberal.get("liberalL");
                int color = (Integer) liberal.get("penColor");

                paint.setColor(color);
                l.draw(canvas, paint, l.getPoints(), zoom);
            }
        }

        /**
         * Filled rectangles in pen color, drawn after the ink lines so they cover them.
         */
        private void drawRects(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(1);

            for (int i = 0; i < highLights.size(); i++) {
                Map<String, Object> highlight = highLights.get(i);

                float startX = (Float) highlight.get("sx");
                float startY = (Float) highlight.get("sy");
                float endX = (Float) highlight.get("ex");
                float endY = (Float) highlight.get("ey");
                int color = (Integer) highlight.get("penColor");

                paint.setColor(color);
                canvas.drawRect(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
            }

        }

        /**
         * Style is reset inside the loop because each link switches the paint between an outline
         * in its pen color and a fill with 0x20FFFF00, an ARGB yellow with alpha 0x20 out of 0xFF.
         */
        private void drawLinks(Canvas canvas) {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(1);

            for (int i = 0; i < links.size(); i++) {
                Map<String, Object> link = links.get(i);

                float startX = (Float) link.get("sx");
                float startY = (Float) link.get("sy");
                float endX = (Float) link.get("ex");
                float endY = (Float) link.get("ey");
                int color = (Integer) link.get("penColor");

                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);

                paint.setColor(0x20FFFF00);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
            }
        }

        /**
         * Takes effect before the next page starts; the page being drawn is finished first.
         */
        public void cancel() {
            running = false;
        }
    }

    /**
     * Orders page maps by ascending numeric "pageNum"; the tie branch parses the same values again
     * through a String cast, so "pageNum" must be a String or the cast throws.
     */
    class PageComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return comparePage((Map<String, Object>) arg0, ((Map<String, Object>) arg1));
        }

        public int comparePage(Map<String, Object> p1, Map<String, Object> p2) {
            int prz = 0;
            String sn1 = (String) p1.get("pageNum");
            String sn2 = (String) p2.get("pageNum");

            int pn1 = Integer.parseInt(p1.get("pageNum").toString());
            int pn2 = Integer.parseInt(p2.get("pageNum").toString());

            if (pn1 > pn2) {
                prz = 1;
            } else if (pn1 < pn2) {
                prz = -1;
            } else {
                int _pn1 = Integer.parseInt(sn1);
                int _pn2 = Integer.parseInt(sn2);

                if (_pn1 > _pn2) {
                    prz = 1;
                } else if (_pn1 < _pn2) {
                    prz = -1;
                } else {
                    prz = 0;
                }
            }
            return prz;
        }
    }

    /**
     * Orders by "pageType" (an Integer) and then by numeric "pageNum", so for example type 1 page
     * 9 sorts before type 2 page 3.
     */
    class PageTypeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return comparePageType((Map<String, Object>) arg0, ((Map<String, Object>) arg1));
        }

        public int comparePageType(Map<String, Object> p1, Map<String, Object> p2) {
            int prz = 0;
            String sn1 = (String) p1.get("pageNum");
            String sn2 = (String) p2.get("pageNum");

            int pn1 = (Integer) p1.get("pageType");
            int pn2 = (Integer) p2.get("pageType");

            if (pn1 > pn2) {
                prz = 1;
            } else if (pn1 < pn2) {
                prz = -1;
            } else {
                int _pn1 = Integer.parseInt(sn1);
                int _pn2 = Integer.parseInt(sn2);

                if (_pn1 > _pn2) {
                    prz = 1;
                } else if (_pn1 < _pn2) {
                    prz = -1;
                } else {
                    prz = 0;
                }
            }
            return prz;
        }
    }

    /**
     * Returning true consumes the long press, so the item click does not also fire; the dialog is
     * reported to WindowTracker once shown.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
            String msg = context.getString(ResourceHelper.getIdentifier(context, "string",
                    "note_sure_to_delete_page"));
            Dialog dialog = createDeleteDialog(msg, position);
            dialog.show();
            WindowTracker.getInstance().onDialogShown(dialog);
            return true;
        }

    }

    /**
     * Sends message what 1 to the outer handler with arg1 = pageType and arg2 = pageNum, then
     * dismisses the popup. In merged mode with no list loaded, the defaults page 1 and type 6 are
     * sent.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            int pageNum = 1;
            int pageType = 6;
            if (displayMode == 51
                    || displayMode == 2
                    || displayMode == 100) {
                if(otherNotes!=null){
                    // Merged entries are read through toString, which accepts either String or
                    // numeric values, while the local branch below casts directly.
                    String page = otherNotes.get(position).get("pageNum").toString();
                    pageNum = Integer.parseInt(page);
                    page = otherNotes.get(position).get("pageType").toString();
                    pageType = Integer.parseInt(page);
                }
            } else {
                pageNum = Integer.parseInt((String) pageNotes.get(position).get("pageNum"));
                pageType = (Integer) pageNotes.get(position).get("pageType");
            }

            Message message1 = handler.obtainMessage(1, pageType, pageNum);
            message1.sendToTarget();
            popupHelper.dismiss();
        }

    }

    /**
     * Sends message what 2 carrying the chosen name to the outer handler, then repaints every
     * visible row plain and the tapped row as selected, with the same colors as updateUserColors.
     */
    class UserItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            selectedUser = userNames.get(position);
            handler.obtainMessage(2, selectedUser).sendToTarget();

            for (int index = 0; index < av.getChildCount(); index++) {
                if (theme == 1) {
                    av.getChildAt(index).setBackgroundColor(Color.argb(255, 51, 51, 51));
                } else {
                    av.getChildAt(index).setBackgroundColor(Color.argb(255, 243, 243, 238));
                }
            }

            if (theme == 1) {
                v.setBackgroundColor(Color.rgb(71, 71, 71));
            } else {
                v.setBackgroundColor(Color.WHITE);
            }
        }
    }

    public NoteCallback getNoteProvider() {
        return noteProvider;
    }

    /**
     * Needed by both load paths and by every delete; a null provider makes the load methods return
     * without change.
     */
    public void setNoteProvider(NoteCallback provider) {
        noteProvider = provider;
    }
    
    public NoteDataSource getNoteDataSource() {
        return noteDataSource;
    }

    /**
     * Needed for the merged path; without it loadCloudNotes returns and the previous list stays
     * shown.
     */
    public void setNoteDataSource(NoteDataSource noteDataSource) {
        this.noteDataSource = noteDataSource;
    }

    /**
     * Should be called before showPopup, since the mode decides the load path and how positions
     * are read later.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * When set, merged-mode deletes also remove highlights from this view; when null only the
     * stored data is changed.
     */
    public void setNoteView(PdfNoteView noteView) {
        this.noteView = noteView;
    }

    /**
     * Stores the flag only; nothing else in this class reads it.
     */
    public void setBusy(boolean isBusy) {
        this.busy = isBusy;
    }


    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Accepts a View visibility constant and applies it to the checkbox and its label, skipping
     * either one if the layout lacks it.
     */
    public void setShareVisibility(int visible) {
        
        if(shareCheckBox!=null){
            shareCheckBox.setVisibility(visible);
        }
        
        if(shareTextView!=null){
            shareTextView.setVisibility(visible);
        }
    }
    
    /**
     * Takes effect on the next showPopup, which passes it to the adapters and reapplies all
     * colors.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Initialized before the constructor body, where it is attached to shareCheckBox.
     */
    private CompoundButton.OnCheckedChangeListener shareCheckListener = new NoteSwitchCheckListener(this);

    public void setReaderListener(ReaderCallback listener) {
        this.readerListener = listener;
    }

    /**
     * Only changes the button label on the next applyTheme, which runs from showPopup.
     */
    public void setHideNoteMode(boolean mode) {
        this.hideNoteMode = mode;
    }
    

}
