/*
 * Provides the student search screen: a title bar with a search box, a pull-to-refresh result
 * list, and a popup of actions for one student. Results are swapped in with replaceStudents or
 * added with appendStudents, both working on the adapter's own item list. bindItemActions wires
 * two paths. Tapping a row goes to the given item click listener, while tapping a row's more image
 * passes that student to a select listener that fills and shows the popup. The popup is created
 * lazily and kept for later selections.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.mvp.BaseListAdapter2;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.MvpItemView;
import com.quanodex.platform.work.widget.StudentActionPopup;

import java.util.ArrayList;
import java.util.List;

public class StudentSearchVu extends BaseVu {
    public EditText searchEdit;
    public TextView searchContent;
    public PullToRefreshListView listView;
    public LinearLayout emptyTipsLayout;
    public BorderTextView borderContent;

    private StudentAdapter studentAdapter;
    private List<Student> students;
    private View titleBarView;
    private StringBuffer keywordBuffer;
    private StudentActionPopup resultPopup;

    @Override
    protected void inflateContent(ViewStub root) {
        root.setLayoutResource(R.layout.fragment_searchsubsecriber);
        root.inflate();
        searchContent = (TextView) rootView.findViewById(R.id.search_content);
        emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        borderContent = (BorderTextView) rootView.findViewById(R.id.search_content);
        listView.setBackgroundColor(0xF0F0E0);
        // Mode.BOTH lets the list be pulled from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        students = new ArrayList<Student>();
        studentAdapter = new StudentAdapter(students, listView.getContext());
        listView.setAdapter(studentAdapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub root) {
        root.setLayoutResource(R.layout.c_titlebar_search_1);
        titleBarView = root.inflate();
        // searchEdit lives in the title bar, so addSearchWatcher and addEditSetOnKeyListener need
        // inflateTitleBar to have run.
        searchEdit = (EditText)rootView.findViewById(R.id.search_edit);
        searchEdit.setHint(rootView.getResources().getString(R.string.input_student_name));
    }

    public void addSearchWatcher(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }


    public void addEditSetOnKeyListener(View.OnKeyListener keyListener) {
        searchEdit.setOnKeyListener(keyListener);
    }

     /**
      * A new buffer is built on each call; for the keyword abc the label reads 搜索 "abc".
      */
     public void showKeyword(String keyword) {
         keywordBuffer = new StringBuffer();
         keywordBuffer.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(keywordBuffer.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener listener) {
        View v = rootView.findViewById(R.id.cancleBtn);
        v.setOnClickListener(listener);
    }

    /**
     * Clears the adapter's items before adding, whereas appendStudents keeps the current rows and
     * adds after them.
     */
    public void replaceStudents(final List<Student> students){
        studentAdapter.getItems().clear();
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }

    public void appendStudents(final List<Student> students) {
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * actionBtnSize must hold at least two values; the second is subtracted from the screen height
     * when the popup is placed.
     */
    public void bindItemActions(final StudentActionPopup.StudentActionListener actionListener,
                                final int[] actionBtnSize, AdapterView.OnItemClickListener itemClickListener) {
        // init pop window
        if (null == resultPopup) {
            // The popup is created 500 ms later, unless a row selected before then has already
            // created it.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == resultPopup)
                        resultPopup = new StudentActionPopup(listView.getContext(), actionListener);
                }
            }, 500);
        }
        // This replaces any earlier listener. Rows already on screen keep the listener they were
        // bound with until they are bound again.
        studentAdapter.setItemListener(new StudentManagerFragmentVu.StudentSelectListener() {
            @Override
            public void onStudentSelected(Student student) {
                // Covers a selection that arrives before the delayed runnable has created the
                // popup.
                if (null == resultPopup)
                    resultPopup = new StudentActionPopup(listView.getContext(), actionListener);
                resultPopup.setStudent(student);

                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    Rect frame = new Rect();
                    Activity activity = (Activity) listView.getContext();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The top of the visible display frame is taken as the status bar height.
                    int statusBarHeight = frame.top;
                    // With Gravity.BOTTOM the y offset is measured up from the bottom edge. For
                    // example, a screen height of 1920, a status bar of 72 and a second size value
                    // of 300 give an offset of 1548.
                    int newBottom = AppConfig.Instance.getScreenHeight() - statusBarHeight - actionBtnSize[1];
                    resultPopup.showAtLocation(rootView, Gravity.BOTTOM, 0 ,newBottom);
                }else{
                    // Below KitKat the popup sits at the bottom edge with no offset.
                    resultPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        listView.setOnItemClickListener(itemClickListener);
    }

    public Student getStudent(int position) {
        return studentAdapter.getItem(position);
    }

    /**
     * bind inflates item_student and finds its views; bindWithListener then sets the more-image
     * click and fills the text, so bind must come first.
     */
    public static class StudentViewHolder extends MvpItemView<Student> {
        private ImageView moreImage;
        private TextView nameView;
        private TextView gradeView;
        private TextView statusView;
        private TextView courseTimeView;

        public void bindWithListener(final Student student, final StudentManagerFragmentVu.StudentSelectListener listener) {
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, which rows bound before bindItemActions receive, the
                    // click does nothing.
                    if (null != listener)
                        listener.onStudentSelected(student);
                }
            });

            fillStudent(student);
        }

        @Override
        public void bind(LayoutInflater inflater, ViewGroup parent, Student student) {
            view = inflater.inflate(R.layout.item_student, parent, false);
            moreImage = (ImageView) view.findViewById(R.id.item_more_img);
            nameView = (TextView) view.findViewById(R.id.item_student_name);
            gradeView = (TextView) view.findViewById(R.id.item_student_grade);
            statusView = (TextView) view.findViewById(R.id.item_student_style);
            courseTimeView = (TextView) view.findViewById(R.id.item_student_coursetime);
        }

        public void fillStudent(Student student) {
            nameView.setText(student.getName());
            // The school name, with null shown as empty, is joined directly to the grade name with
            // no separator.
            gradeView.setText( StringUtil.nullToEmpty(student.getSchoolName()) +  student.getGradeName());
            statusView.setText(student.getStatusCommonName());
            try {
                // The last character of the remaining-hour string is dropped before 课时 is
                // appended, so a value of length n shows its first n-1 characters. A null or empty
                // value throws, the exception is caught here, and the view keeps its inflated
                // text.
                courseTimeView.setText("一对一剩余"+student.getOneOnOneRemainingHour().substring(0, student.getOneOnOneRemainingHour().length()-1)+"课时");
            } catch (Exception e) {
            }
        }
    }

    private static class StudentAdapter extends BaseListAdapter2<Student, StudentViewHolder> {
        /**
         * Set by bindItemActions and handed to each row as it is bound.
         */
        private StudentManagerFragmentVu.StudentSelectListener itemListener;
        public StudentAdapter(List<Student> items, Context context) {
            super(items, context);
        }

        @Override
        protected Class<StudentViewHolder> getViewClass() {
            return StudentViewHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            holder.bindWithListener(getItem(position), itemListener);
        }

        public void setItemListener(StudentManagerFragmentVu.StudentSelectListener itemListener) {
            this.itemListener = itemListener;
        }
    }
}
