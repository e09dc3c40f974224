/*
 * Shows a course's comment thread in a list that cannot be pulled to refresh, above a text box and
 * a send button. onViewInflated must run before any other member, because it looks up every view
 * and builds the adapter over the messages list. Callers wire the send button, read and clear the
 * input, and either replace the whole list through the adapter or append one message. Each row
 * picks its layout by whether the signed-in user sent it.
 */
package com.quanodex.platform.work.vu.one2one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.mvp.BaseListAdapter2;
import com.quanodex.platform.work.mvp.InflatableFragmentView;
import com.quanodex.platform.work.mvp.MvpItemView;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentVu extends InflatableFragmentView {

    public PullToRefreshListView listView;
    private CommentAdapter adapter;
    private List<Message> messages = new ArrayList<>();
    private Button sendButton;
    private EditText inputEdit;

    @Override
    public void onViewInflated() {
        listView = (PullToRefreshListView)rootView.findViewById(R.id.listview);
        // Pull-to-refresh is turned off, so the list only scrolls.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is built over this view's own messages list, which addMessage later appends
        // to directly.
        adapter = new CommentAdapter(messages,listView.getContext());
        listView.setAdapter(adapter);
        // Touching the list hides the keyboard that the comment box opened.
        listView.setOnTouchListener(hideKeyboardListener);
        inputEdit = ((EditText) rootView.findViewById(R.id.fragment_coursecomment_content_edit));
        sendButton = ((Button) rootView.findViewById(R.id.fragment_coursecomment_send_btn));
    }

    //触摸列表时隐藏键盘
    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager)v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // taps.
            return false;
        }
    };

    /**
     * Replaces rather than appends: the adapter's items are cleared, filled from the given list,
     * and the list is redrawn once.
     */
    public void setMessages(List<Message> messages)
    {
        adapter.getItems().clear();
        adapter.getItems().addAll(messages);
        adapter.notifyDataSetChanged();
    }

    public void setTitleBar(String title, View.OnClickListener onClickListener)
    {

        ((TextView)rootView.findViewById(R.id.ctb_title_label)).setText(title);
        rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_comment_listview_with_empty_tips;
    }

    public void setOnSendBtnClickListener(View.OnClickListener listener)
    {
        sendButton.setOnClickListener(listener);
    }

    public String getInputText()
    {
        return inputEdit.getText().toString();
    }

    /**
     * Appends one message to the shared list and redraws, so the new row appears at the end.
     */
    public void addMessage(Message message)
    {
        if(messages.add(message))
        {
            adapter.notifyDataSetChanged();
        }else{
            Toast.makeText(listView.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearInput()
    {
        inputEdit.getText().clear();
    }

    private static class CommentAdapter extends BaseListAdapter2<Message,CommentViewHolder>
    {

        public CommentAdapter(List<Message> messages, Context context) {
            super(messages, context);
        }

        @Override
        protected Class<CommentViewHolder> getViewClass() {
            return CommentViewHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            // The holder that the base adapter prepared for this position is filled from the
            // message at that position.
            holder.bindData(getItem(position));
        }
    }

    public static class CommentViewHolder extends MvpItemView<Message>
    {

        private TextView nameView;
        private TextView timeView;
        private TextView contentView;

        @Override
        public void bind(LayoutInflater inflater, ViewGroup root,Message message) {
            // Messages whose sender id equals the signed-in user's mobile user id get the first
            // row layout, and all others get the second, so the two kinds of row can look
            // different.
            if(UserSession.getInstance().getMobileUserId().equals(message.getSenderId()))
                {
                    view = inflater.inflate(R.layout.item_course_comment_wo, root, false);
                }else {
                    view = inflater.inflate(R.layout.item_course_comment_student, root, false);
                }
            // The three text views are looked up here so that bindData, which must run after bind,
            // can fill them.
            nameView = ((TextView) view.findViewById(R.id.item_course_comment_name));
            timeView = ((TextView) view.findViewById(R.id.item_course_comment_time));
            contentView = ((TextView) view.findViewById(R.id.item_course_comment_content));
        }

        public void bindData(Message item) {
            timeView.setText(item.getCreateTime());
            contentView.setText(item.getMsgContent());
            nameView.setText(item.getSenderName());

        }
    }
}
