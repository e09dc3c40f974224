/*
 * Shows the comments about one student in a pull-to-refresh list, placed inside a layout that also
 * holds a voice/text input bar. The controller replaces the list with setComments or appends to it
 * with addComments, and reads the text typed for a new comment with getCommentText. CommentAdapter
 * builds a CommentViewHolder for each row in two steps: one bind call inflates the row layout,
 * then onViewBound fills it with the entry at that position. The title bar provides a back button
 * and a settable title.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseListAdapter2;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.MvpItemView;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;

import java.util.LinkedList;
import java.util.List;

public class StudentCommentView extends BaseVu {
    private CommentAdapter adapter;
    /**
     * Given to the adapter as its starting data; later changes all go through adapter.getItems().
     */
    private LinkedList<StudentCommentEntity> comments = new LinkedList<StudentCommentEntity>();
    public VoiceEditBottomLayout voiceEditLayout;
    public PullToRefreshListView listView;

    private TitleBarCallback titleBarListener = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener l) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(l);
        }

        @Override
        public void setTitle(String title) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }
    };

    public TitleBarCallback getTitleBar() {
        return titleBarListener;
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_voicerecord_layout);
        stub.inflate();
        initViews();
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_back_2);
        stub.inflate();
    }


    private void initViews() {
        voiceEditLayout = (VoiceEditBottomLayout) rootView.findViewById(R.id.voice_layout);
        // The list lives inside this content layout, so the content must be set before the list is
        // looked up.
        voiceEditLayout.setContent(R.layout.c_listview_empty_content);
        listView = (PullToRefreshListView) voiceEditLayout.findViewById(R.id.listview);

        adapter = new CommentAdapter(comments, listView.getContext());
        listView.setAdapter(adapter);
        // Mode.BOTH turns on both the pull-from-start and the pull-from-end gestures of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
    }

    public void setComments(List<StudentCommentEntity> tmpComments) {
        // The hint is taken from the first entry's student name. An empty list leaves the old hint
        // in place but still clears all rows.
        if (!tmpComments.isEmpty()) {
            setCommentHint(tmpComments.get(0).getStudentName());
        }
        adapter.getItems().clear();
        adapter.getItems().addAll(tmpComments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without clearing them, so loading the same page twice shows
     * its entries twice.
     */
    public void addComments(List<StudentCommentEntity> tmpComments) {
        adapter.getItems().addAll(tmpComments);
        adapter.notifyDataSetChanged();
    }

    public void setCommentHint(String name) {
        // The hint is the given name wrapped in fixed text, so a null name is shown as the text
        // "null".
        voiceEditLayout.setContentHint("请点评" + name + "同学");
    }

    public String getCommentText() {
        return voiceEditLayout.getContentText();
    }

    private static class CommentAdapter extends BaseListAdapter2<StudentCommentEntity, CommentViewHolder> {

        public CommentAdapter(List<StudentCommentEntity> source, Context context) {
            super(source, context);
        }

        @Override
        protected Class<CommentViewHolder> getViewClass() {
            return CommentViewHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            // holder is supplied by BaseListAdapter2; this fills it with the entry at the given
            // position.
            holder.bind(getItem(position));
        }
    }

    public static class CommentViewHolder extends MvpItemView<StudentCommentEntity> {
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;

        @Override
        public void bind(LayoutInflater inflater, ViewGroup container, StudentCommentEntity data) {
            view = inflater.inflate(R.layout.item_course_comment_student, container, false);
            nameView = (TextView) view.findViewById(R.id.item_course_comment_name);
            timeView = (TextView) view.findViewById(R.id.item_course_comment_time);
            contentView = (TextView) view.findViewById(R.id.item_course_comment_content);

        }

        /**
         * The name shown is the comment's author (getCreateUserName), not the student being
         * commented on.
         */
        public void bind(StudentCommentEntity data) {
            timeView.setText(data.getCreateTime());
            contentView.setText(data.getComment());
            nameView.setText(data.getCreateUserName());
        }
    }

}
