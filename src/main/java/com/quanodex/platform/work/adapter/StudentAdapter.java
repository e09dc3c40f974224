/*
 * Shows students in a list with name, school and grade, status, remaining one-to-one hours and a
 * more button that reports the student to a listener. It also filters by name prefix: the first
 * filtering run keeps the current items as the full list, and later runs search that copy. Results
 * replace the adapter's items before the list is redrawn.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.view.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生列表 Adapter
 */
public class StudentAdapter extends ViewHolderAdapter implements Filterable {

    public class StudentHolder extends ViewHolder {
        private ImageView moreImage;//更多按钮
        private TextView nameView;//名字
        private TextView styleView;//风格
        private TextView gradeView;//年级
        private TextView courseTimeView;//剩余课时
    }


    //原列表
    private List<Student> originalStudents;
    /**
     * The listener may be unset; the more button checks for null at click time.
     */
    public void setListener(StudentManagerFragmentVu.StudentSelectListener listener) {
        this.listener = listener;
    }

    private StudentManagerFragmentVu.StudentSelectListener listener;

    @Override
    protected View inflateView(ViewHolder holder, int index, ViewGroup parent) {
        return inflateItem((StudentHolder) holder, index, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int index, View view, Object item) {
        fillItem((StudentHolder) holder, index, view, (Student) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    public StudentAdapter(List<?> items) {
        super(items);
    }

    protected StudentHolder createHolder() {
        return new StudentHolder();
    }

    protected View inflateItem(StudentHolder holder, int index, ViewGroup parent) {
        View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        holder.moreImage = (ImageView) res.findViewById(R.id.item_more_img);
        holder.nameView = (TextView) res.findViewById(R.id.item_student_name);//名字
        holder.gradeView = (TextView) res.findViewById(R.id.item_student_grade);//年级
        holder.styleView = (TextView) res.findViewById(R.id.item_student_style);//风格
        holder.courseTimeView = (TextView) res.findViewById(R.id.item_student_coursetime);//剩余课时

        // The role check runs only when a row view is inflated, not on each bind. INVISIBLE hides
        // the button but keeps its space in the row.
        if(!RoleChecker.getInstance().hasStudentListMoreAuth()){
            holder.moreImage.setVisibility(View.INVISIBLE);
        }
        return res;
    }

    protected void fillItem(StudentHolder holder, int index, View convertView, final Student item) {
        holder.nameView.setText(item.getName());
        // A null school name becomes empty and the grade follows with no separator, for example
        // "实验中学" and "初一" give "实验中学初一".
        holder.gradeView.setText(StringUtil.nullToEmpty(item.getSchoolName())+item.getGradeName());
        holder.styleView.setText(item.getStatusCommonName());
        // A new listener is set on each bind so the click reports the student bound now, not one
        // from an earlier bind of a reused row.
        holder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onStudentSelected(item);
                }
            }
        });
        // Drops the last character of the remaining hours, for example "12.5h" becomes "12.5". A
        // null or empty value throws, and the row's remaining hours text is cleared.
        try {
            holder.courseTimeView.setText("一对一剩余" + item.getOneOnOneRemainingHour().substring(0, item.getOneOnOneRemainingHour().length() - 1) + "课时");
        }catch (Exception e){
            holder.courseTimeView.setText("");
        }
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread.
        // Each call returns a new Filter, but originalStudents lives on the adapter and is shared
        // by all of them.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,FilterResults results) {

                // A result with null values leaves the current items in place.
                if (results.values!=null) {
                    StudentAdapter.this.items = (List<Student>) results.values;
                    if (StudentAdapter.this.items!=null)
                        notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Student> newList = new ArrayList<Student>();
                //保存原列表并用于查询
                if(originalStudents == null) originalStudents = StudentAdapter.this.items;

                // A null or empty query restores the full list.
                if (constraint==null||constraint.length()==0) {
                    results.values = originalStudents;
                    results.count = originalStudents.size();
                }else{
                    // Matching is a case-insensitive prefix test on the name: "li" matches "Lily"
                    // and "Lin" but not "Ali".
                    String filteredString = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalStudents.size(); i++) {
                        Student student = originalStudents.get(i);
                        if (originalStudents.get(i).getName().toLowerCase().startsWith(filteredString.toString())) {
                            newList.add(student);
                        }
                    }
                    results.count = newList.size();
                    results.values = newList;
                }
                return results;
            }
        };
    }

}
