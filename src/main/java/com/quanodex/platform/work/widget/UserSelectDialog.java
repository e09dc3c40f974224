/*
 * Shows a dialog listing IdentifyManagerUser entries, lets the user mark one, and passes the
 * marked user to a UserSelectListener on confirm. onCreate builds the list, its adapter and a
 * confirm button that stays disabled until a row is tapped. setUsers fills the list after that. A
 * row tap records selectedUser and redraws the list so only that row shows its marker.
 * onAttachedToWindow sizes the window from the screen size, with a shorter height when the list
 * holds fewer than five entries.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.IdentifyManagerUser;

import java.util.ArrayList;
import java.util.List;

public class UserSelectDialog extends Dialog {

    public static interface UserSelectListener {
        public void onUserSelected(IdentifyManagerUser user);
    }

    private TextView submitButton;
    private ListView listView;
    private List<IdentifyManagerUser> users;
    private UserSelectListener callback;
    private IdentifyManagerUser selectedUser;
    private UserListAdapter adapter;

    /**
     * The callback may be null; confirm then leaves the dialog open and reports nothing.
     */
    public UserSelectDialog(Context context,UserSelectListener callback){
        super(context, R.style.dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDividerHeight(0);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(submitClickListener);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.comfrime);
        // Confirm stays disabled, with the gray background, until a row is tapped.
        updateSubmitState(false);
        ((TextView) findViewById(R.id.dialog_textview)).setText(R.string.choose_reset_account);

        users = new ArrayList<IdentifyManagerUser>();
        adapter = new UserListAdapter(users);
        listView.setAdapter(adapter);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the list contents in place, so the adapter keeps the same list object, and notifies
     * it to redraw. The users argument must not be null once the list exists.
     */
    public void setUsers(List<IdentifyManagerUser> users){
        if(this.users!=null){
            this.users.clear();
            this.users.addAll(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Sizing happens here, after onCreate has set the adapter, so the item count is known.
        // Users added later do not resize the window.
        updateWindowSize();
        super.onAttachedToWindow();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A second tap on another row moves the selection; the redraw shows the marker only on
            // the new row.
            selectedUser = users.get(position);
            adapter.notifyDataSetChanged();
            updateSubmitState(true);
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses only when a callback exists; the selected user is passed as is.
            if(callback!=null){
                callback.onUserSelected(selectedUser);
                dismiss();
            }
        }
    };

    /**
     * Sets the enabled state and the matching background: blue when enabled, gray when disabled.
     */
    private void updateSubmitState(boolean enabled) {
        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_gray_shape));
        }
    }

    private void updateWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is four fifths of the screen. Height is 2/7 of the screen with fewer than five
        // rows, otherwise 4/7; on a 1400 px tall screen that is 400 or 800 px.
        params.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        if (isShortList(listView)) {
            params.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
        } else {
            params.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
        }
        window.setAttributes(params);
    }

    private boolean isShortList(ListView listView) {
        // Counts all adapter rows, so four users count as short and five do not.
        return listView.getAdapter().getCount() < 5;
    }

    /**
     * Caches the two text views of one row, filled in by inflateView and read by bindView.
     */
    private class UserItemHolder extends ViewHolder {
        private TextView nameView;
        private TextView valueView;
    }

    private class UserListAdapter extends ViewHolderAdapter<IdentifyManagerUser, UserSelectDialog.UserItemHolder> {

        public UserListAdapter(List<IdentifyManagerUser> list) {
            super(list);
        }

        protected UserSelectDialog.UserItemHolder createViewHolder(){
            return new UserSelectDialog.UserItemHolder();
        }

        protected View inflateView(UserSelectDialog.UserItemHolder holder,int position,ViewGroup parent){
            // Rows use the info_item_layout_12 layout. The name view gets the label and the value
            // view acts as the selection marker.
            View view = LayoutInflater.from(UserSelectDialog.this.getContext()).inflate(R.layout.info_item_layout_12, parent,false);
            holder.nameView = (TextView) view.findViewById(R.id.menu_item_txt);
            holder.valueView = (TextView) view.findViewById(R.id.menu_item_value);
            return view;
        }

        protected void bindView(UserSelectDialog.UserItemHolder holder,int position,View convertView,IdentifyManagerUser item){
            // Shows "institution-user", with a null or empty part replaced by an empty string; for
            // example a missing institution gives "-name". The marker is visible only when the
            // row's item equals selectedUser, and before any tap no row is marked.
            holder.nameView.setText(StringUtil.defaultIfEmpty(item.getInstitutionName(),"").concat("-").concat(StringUtil.defaultIfEmpty(item.getUserName(), "")));
            if (item.equals(selectedUser)) {
                holder.valueView.setVisibility(View.VISIBLE);
            } else {
                holder.valueView.setVisibility(View.GONE);
            }
        }
    }

}
