/*
 * Shows a full-screen popup listing the current user's invite units, loaded through a
 * LoaderManager, and lets the user switch to, add or delete a unit. showPopup builds the list with
 * two footers, starts loadUnits and places the window under an anchor; ListLoaderCallbacks fills
 * units and reveals the footer content when the load succeeds. Tapping a unit either starts the
 * invitation-code screen for a placeholder row or runs ValidateInvitationCodeTask with
 * ValidateUnitTask as its listener. A long press enters selection mode, where deletable rows show
 * a delete icon leading to confirmDelete and deleteUnit. The helper listener classes in this
 * package read the package-private fields directly, so those fields cannot become private.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.login.ValidateInvitationCodeTask;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.AutoLoginActivity;
import com.elnoren.mobile.login.ui.CompleteValueActivity;
import com.elnoren.mobile.login.ui.ValidInvitationCodeActivity;
import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteUnitPopup implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Distinct loader ids let a list load and a delete live in the same LoaderManager; each is
     * destroyed before reuse so initLoader builds a fresh loader with the new arguments.
     */
    private final int listLoaderId = 1;
    private final int deleteLoaderId = 2;
    Activity activity;
    PopupWindow popupWindow;
    View loadingView;
    /**
     * View in the popup content that, once the first list load finishes, gets
     * ListBackClickListener: a tap leaves selection mode or else dismisses the popup.
     */
    private View clickView;
    private ListView unitListView;
    private View contentView;
    /**
     * Container inside the second list footer; tapping it dismisses the popup, and
     * UnitListScrollListener toggles its visibility while scrolling.
     */
    View footerLayout;

    private LoaderManager loaderManager;

    /**
     * Backing list of the adapter, shared with the helper listeners; replaced wholesale by each
     * successful load and shrunk by one element on a successful delete.
     */
    List<InviteUnit> units;
    UnitListAdapter adapter;
    InviteUnitListener listener;
    /**
     * Size of the last successfully loaded list, passed to ValidateInvitationCodeTask as the
     * invite count; a delete does not change it.
     */
    private int unitCount = 0;
    /**
     * May be null; ValidateUnitTask checks it before asking for a session refresh.
     */
    AccountService.LoginBinder accountCallback;
    private int dividerWidth;
    /**
     * Set while a list load is in flight so loadUnits ignores repeated calls; cleared in
     * onLoadFinished.
     */
    private boolean loading = false;
    /**
     * ListBackClickListener instance handed to clickView after each load finishes.
     */
    private View.OnClickListener footerClickListener = new ListBackClickListener(this);


    /**
     * Callbacks to the popup's owner: onUnitAdded when validation returns result 2 for a unit,
     * onDismissed whenever the window closes.
     */
    public interface InviteUnitListener {
        void onUnitAdded(InviteUnit invite);

        void onDismissed();
    }

    public void setListener(InviteUnitListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores collaborators and prepares the empty list and adapter; no views exist until
     * showPopup runs, so deleteUnit and the helper listeners rely on showPopup having been called
     * first.
     */
    public InviteUnitPopup(Activity activity, LoaderManager loaderManager, AccountService.LoginBinder accountCallback) {
        this.activity = activity;
        this.loaderManager = loaderManager;
        this.accountCallback = accountCallback;

        units = new ArrayList<>();
        adapter = new UnitListAdapter();

        dividerWidth = activity.getResources().getDimensionPixelSize(R.dimen.width_splite);
    }

    public void showPopup(View anchorView) {
        // This local contentView is the popup's root and shadows the field; the field is set below
        // from the first footer, not from this view.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.unit_sub_listview, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        unitListView = (ListView) contentView
                .findViewById(R.id.lvUnit);

        //listview 的footer
        View footer = LayoutInflater.from(activity).inflate(R.layout.footer_invite_code_select_unit, null);
        // Footer content stays hidden until a load succeeds; onLoadFinished shows it on success
        // and hides it on failure.
        this.contentView = footer.findViewById(com.gartetor.core.R.id.content_view);
        this.contentView.setVisibility(View.GONE);
        footer.setOnClickListener(new BrowseHomePageClickListener(this));
        // Both footers are added before setAdapter, as older ListView versions require; with them
        // the list has units.size() + 2 rows, which onItemClick relies on.
        unitListView.addFooterView(footer);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.view_unit_list_footer, null);
        footerLayout = footerView.findViewById(com.gartetor.core.R.id.llContainer);
        unitListView.addFooterView(footerView);

        unitListView.setAdapter(adapter);
        unitListView.setOnItemClickListener(this);
        unitListView.setOnItemLongClickListener(this);
        footerLayout.setOnClickListener(this);
        unitListView.setOnScrollListener(new UnitListScrollListener(this));

        // Progress view shown during the first load and reused for validation and deletion, whose
        // tvLoading text ValidateUnitTask and deleteUnit swap.
        loadingView = contentView.findViewById(io.vov.vitamio.R.id.pbWait);
        clickView = contentView.findViewById(com.gartetor.core.R.id.viewClick);

        // Started only after the views are found, because the loader callbacks touch loadingView,
        // clickView and contentView.
        loadUnits();

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Outside-touch dismissal needs a background drawable on the window, so the empty
        // BitmapDrawable is set together with outside-touchable and focusable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Below API 24 the window drops down from the anchor; from 24 on it is placed at an
        // explicit y offset taken from the anchor's screen position.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchorView,
                    0, 0);
        } else {
            int[] pos = new int[2];
            // yoff is the anchor's bottom edge on screen: an anchor at y = 200 with height 96 puts
            // the popup top at 296.
            anchorView.getLocationOnScreen(pos);

            //获取yoff
            int yoff = pos[1] + anchorView.getHeight();

            // On API 25, limit the popup height to the space below the anchor
            if (Build.VERSION.SDK_INT==25) {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                // Example: screen height 1920 and yoff 296 give a popup height of 1624.
                popupWindow.setHeight(screenHeight - yoff);
            }
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, yoff);
        }
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Destroying the old loader first makes initLoader create a new DataListLoader with the
     * current user's URL instead of reusing a finished loader and its cached result.
     */
    private void loadUnits() {
        if (loading) {
            return;
        }
        loading = true;
        loaderManager.destroyLoader(listLoaderId);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getInviteUnitListUrl(getCurrentUser().getId()));
        loaderManager.initLoader(listLoaderId, args, new ListLoaderCallbacks());

    }


    /**
     * In selection mode any tap, footer included, only leaves selection mode; otherwise positions
     * at or past units.size() are footers and dismiss the popup, e.g. with 3 units positions 3 and
     * 4.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        } else if (position >= units.size()) {  //footer clicked
            popupWindow.dismiss();
        } else {
            InviteUnit unit = (InviteUnit) parent.getAdapter().getItem(position);

            // Placeholder rows open the invitation-code flow through HomeFragment with argument 0;
            // real units are sent for validation instead.
            if (unit.isPlaceholder()) {
                HomeFragment.startInvitationCode(activity, 0);
            } else {
                validateUnit(unit);
            }
        }
    }


    /**
     * Registered on footerLayout in showPopup; either matching view dismisses the popup and any
     * other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(clickView)) {
            popupWindow.dismiss();
        } else if (v.equals(footerLayout)) {
            popupWindow.dismiss();
        }
    }

    /**
     * A long press enters selection mode and returns true to consume the event; when already in
     * selection mode it returns false and leaves the event unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.isSelectionMode()) {
            return false;
        } else {
            adapter.setSelectionMode(true);
            adapter.notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Sends the unit's code with the last loaded unit count; ValidateUnitTask shows progress and
     * handles every outcome on this popup.
     */
    private void validateUnit(final InviteUnit unit) {
        ValidateInvitationCodeTask validateTask = new ValidateInvitationCodeTask(activity);
        validateTask.setInviteCount(unitCount);
        validateTask.setListener(new ValidateUnitTask(this, unit));
        validateTask.execute(new String[]{unit.getDwcode()});
    }

    /**
     * Adapter over units only; ListView wraps it to add the footers. selectionMode decides whether
     * delete icons appear and is toggled by long press, item taps, ListBackClickListener and a
     * successful delete.
     */
    class UnitListAdapter extends BaseAdapter {
        /**
         * Explicit reference to the enclosing popup for helper classes such as
         * InviteItemClickListener that receive this adapter.
         */
        final InviteUnitPopup popup = InviteUnitPopup.this;
        private boolean selectionMode = false;

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int i) {
            return units.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so item click handlers work from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UnitViewHolder unitViewHolder;

            // Rows are recycled: a new view gets a holder stored in its tag, a reused one reads
            // the holder back.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.unit_sub_list_item, null);
                unitViewHolder = new UnitViewHolder();
                unitViewHolder.nameView = (TextView) view.findViewById(R.id.tvUnitName);
                unitViewHolder.selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
                unitViewHolder.deleteIcon = (ImageView) view.findViewById(R.id.ivUnitDel);
                unitViewHolder.itemView = view.findViewById(R.id.itemView);
                unitViewHolder.codeView = (TextView) view.findViewById(R.id.tvInviteCode);
                unitViewHolder.roomRelative = (RelativeLayout) view
                        .findViewById(R.id.rlRoom);
                unitViewHolder.roomLinear = (LinearLayout) view
                        .findViewById(R.id.llRoom);
                view.setTag(unitViewHolder);
            } else {
                unitViewHolder = (UnitViewHolder) view.getTag();
            }

            InviteUnit unit = units.get(i);
            // Placeholder rows get a text colour distinct from real units.
            if (unit.isPlaceholder()) {
                unitViewHolder.nameView.setTextColor(Color.parseColor("#0099FF"));
            } else {
                unitViewHolder.nameView.setTextColor(Color.parseColor("#333333"));
            }
            unitViewHolder.nameView.setText(unit.getDisplayname());
            // Only an active unit (isActive 1) shows the select icon; INVISIBLE keeps its space so
            // row layouts stay aligned.
            if (unit.getIsActive() == 1) {
                unitViewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                unitViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // Cleared first because recycled rows could otherwise keep a delete listener bound to
            // another unit.
            unitViewHolder.deleteIcon.setOnClickListener(null);
            // The delete icon appears only in selection mode and only for units with canDel 1.
            if (selectionMode && unit.getCanDel() == 1) {
                unitViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                unitViewHolder.deleteIcon.setOnClickListener(new InviteItemClickListener(this, unit));
            } else {
                unitViewHolder.deleteIcon.setVisibility(View.GONE);
            }

            String code = unit.getDwcode();
            // A null code hides the code line; an empty string still shows it.
            if (code == null) {
                unitViewHolder.codeView.setVisibility(View.GONE);
            } else {
                unitViewHolder.codeView.setVisibility(View.VISIBLE);
                unitViewHolder.codeView.setText(code);
            }

            return view;
        }

        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        class UnitViewHolder {
            public TextView nameView;
            public RelativeLayout roomRelative;
            public LinearLayout roomLinear;
            public TextView codeView;
            public ImageView deleteIcon;
            public ImageView selectIcon;
            public View itemView;
        }
    }

    /**
     * Starts AutoLoginActivity with a login URL built from the stored user's name and password;
     * the result comes back to the host activity under request code 884.
     */
    final void loginAgain() {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra("accountType", 0);
        intent.putExtra("loginUrl", ApiUrls.getLoginUrl(getCurrentUser().getName(), getCurrentUser().getPassword(), 1));
        intent.putExtra("loadingMsg", activity.getString(R.string.logining));
        activity.startActivityForResult(intent, 884);
    }

    /**
     * Starts ValidInvitationCodeActivity with the unit, account type and invite code; the result
     * returns under request code 886.
     */
    final void openInviteCodePage(UnitInfo unit, int accountId, String inviteCode) {
        Intent intent = new Intent(activity, ValidInvitationCodeActivity.class);
        intent.putExtra("accountType", accountId);
        intent.putExtra("unitInfo", unit);
        intent.putExtra("inviteCode", inviteCode);
        activity.startActivityForResult(intent, 886);
    }

    /**
     * Does nothing for a null result; a blank description is replaced by a fallback title, and the
     * result's field becomes the hint. The result returns under request code 885.
     */
    void openCompleteInfoPage(ValidInvitationCodeResult msg) {
        if (msg != null) {
            String title = msg.getDes();
            if (StringUtils3.isBlank(title)) {
                title = "请完善信息";
            }
            String hint = msg.getField();
            Intent intent = new Intent(activity, CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", msg.getInvitecode());
            intent.putExtra("accountType", 0);
            activity.startActivityForResult(intent, 885);
        }
    }


    private class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<InviteUnit>> {

        @Override
        public Loader<TDataList<InviteUnit>> onCreateLoader(int id, Bundle args) {
            return new DataListLoader<>(activity, args, InviteUnit.class, true);
        }

        @Override
        public void onLoadFinished(Loader<TDataList<InviteUnit>> loader, TDataList<InviteUnit> data) {
            // The flag is cleared and the loader destroyed at once so the next loadUnits starts
            // fresh; clickView only gets its listener from here on.
            loading = false;
            loaderManager.destroyLoader(listLoaderId);
            loadingView.setVisibility(View.GONE);
            clickView.setOnClickListener(footerClickListener);
            // Result 1 replaces the whole list, records its size and shows the footer content with
            // any server message; any other result hides that content and toasts the error message
            // if one is present.
            if (data.getResult() == 1) {
                units.clear();
                units.addAll(data.getData().getList());
                unitCount = data.getData().getList().size();
                adapter.notifyDataSetChanged();
                contentView.setVisibility(View.VISIBLE);
                if (!StringUtils3.isBlank(data.getMsg())) {
                    ToastUtils.showToast(activity, data.getMsg());
                }
            } else {
                contentView.setVisibility(View.GONE);
                if (!StringUtils3.isBlank(data.getErrorMsg())) {
                    ToastUtils.showToast(activity, data.getErrorMsg());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<InviteUnit>> loader) {

        }
    }

    /**
     * A null unit is ignored; the cancel button only dismisses the dialog, and the confirm
     * button's InviteConfirmClickListener receives both the unit and the dialog.
     */
    public void confirmDelete(final InviteUnit unit) {
        if (unit == null) {
            return;
        }

        final CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("确定删除" + unit.getDisplayname() + "?");
        dialog.setNegativeButton("取消", new InviteDialogDismissClickListener(this, dialog));
        dialog.setPositiveButton("确定", new InviteConfirmClickListener(this, unit, dialog));

        dialog.show();
    }

    /**
     * Destroys any earlier delete loader so the new URL takes effect, then swaps the loading text
     * and shows the loading view; DeleteLoaderCallbacks restores both when the result arrives.
     */
    public void deleteUnit(final InviteUnit unit) {
        loaderManager.destroyLoader(deleteLoaderId);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getDeleteInviteUnitUrl(unit.getDwcode()));
        ((TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText("正在删除邀请码，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(deleteLoaderId, args, new DeleteLoaderCallbacks(unit));
    }

    /**
     * Carries the unit being deleted so the same object can be removed from units when the server
     * confirms.
     */
    private class DeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {
        private InviteUnit unit;

        public DeleteLoaderCallbacks(InviteUnit unit) {
            this.unit = unit;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            DepDataLoader<String> loader = null;
            // Only deleteLoaderId produces a loader; these callbacks are registered under that id
            // alone.
            if (id == deleteLoaderId) {
                loader = new DepDataLoader<>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDeleteResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void onDeleteResult(Loader<TData<String>> loader, TData<String> data) {
            // Destroyed first so a later deleteUnit call builds a new loader rather than receiving
            // this finished result again.
            loaderManager.destroyLoader(deleteLoaderId);
            // On success the unit is removed and selection mode ends; on failure a toast shows the
            // server error or a fallback message and the list is left as it was.
            if (data.getResult() == 1) {
                //success
                units.remove(unit);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
            } else {

                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "删除失败了，稍候再试一下吧";
                }
                ToastUtils.showToast(activity, msg);

            }
            // Runs on both outcomes: hides the progress view and resets its text to the generic
            // loading message for the next use.
            loadingView.setVisibility(View.GONE);
            ((TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText(io.vov.vitamio.R.string.loading_data_please_wait);
        }
    }

    /**
     * Looked up from SessionManager on every call, so it reflects any user update made elsewhere.
     */
    final UserInfo getCurrentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }


}
