/*
 * Shows one tab of the paged student list, filtered by a student status index passed in at
 * creation. The base list fragment drives paging through the provider from createDataProvider,
 * which requests 20 students per page from listStudents. It reloads when filters arrive through
 * send or setParams, and when the loadStudentList event is posted. All requests share one params
 * object: it is created on the first request, and every request sets its status back to this tab's
 * index. Tapping a row opens student details, but only for roles that are allowed to see them.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.StudentAdapter;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentParams;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerListFragment extends XBCommonListFragment implements MenuCallback {

    /**
     * Status value for this tab, read from the arguments in onCreate. When it is empty,
     * createDataProvider returns no provider.
     */
    private  String keyIndex;
    /**
     * Filter set sent with every request. It stays null until the first request or a setParams
     * call, and send ignores its input while it is null.
     */
    private StudentParams params;
    /**
     * Kept so the listener reaches the adapter whether it is set before the adapter exists
     * (applied in onActivityCreated) or after (applied in setListener).
     */
    private StudentManagerFragmentVu.StudentSelectListener listener;

    @Override
    protected ViewHolderAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Built from the class name and this instance's identity hash, so each instance subscribes and
     * unsubscribes under its own key.
     */
    private final String tag = StudentManagerListFragment.class.getName() + "@" + System.identityHashCode(this);
    /**
     * Stores the index under "key_index", and onCreate reads it back with "" as the default.
     */
    public static  StudentManagerListFragment newInstance(String index ){
        StudentManagerListFragment fragment = new StudentManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_index",index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyIndex = getArguments().getString("key_index", "");
        // Any post on loadStudentList refreshes this list; the subscription is keyed by this
        // fragment's own tag (one per tab) and removed in onDestroy.
        EventBusType.loadStudentList.toObserverable(tag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                reload();
            }
        });


    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {
        // The list endpoint numbers its pages from 1.
        return new DataLoader.DataLoaderConfig(1);
    }
    @Override
    protected RequestProvider<List<Student>> createDataProvider() {
        // An empty index yields a null provider instead of one that sends a blank status.
        return (TextUtils.isEmpty(keyIndex)) ? null : new RequestProvider<List<Student>>() {
            @Override
            public Observable<List<Student>> getObservable() {

                // Creates params from this tab's index on first use. On later requests it
                // overwrites the status, so a status given through send or setParams is replaced
                // by keyIndex before the call is made.
                if (params == null) {
                    params = new StudentParams(keyIndex);
                }else{
                    params.setmStudentStatus(keyIndex);
                }
                // The page number comes from the base class's page strategy and the page size is
                // fixed at 20. The final keyword argument is null, so this list never filters by
                // search text.
                return WorkService.getInstance().listStudents(UserSession.getInstance().getToken(), pageStrategy.page, 20, params.getStudyManegerId(), params.getGradeDict(), params.getBlCampusId(), params.getClassSign(), params.getSchool(), params.getmStudentStatus(),
                        params.getStartOneOnOneRemainingHour(), params.getEndOneOnOneRemainingHour(),null)
                        .map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                // Unwraps the response envelope into its data list; a null
                                // envelope gives a null list.
                                return extractStudents((XBBaseEntity) o);
                            }

                            public List<Student> extractStudents(XBBaseEntity<List<Student>> students) {
                                return students != null ? students.getData() : null;
                            }
                        });
            }
        };
    }

    public StudentParams getParams() {
        return params;
    }

    protected StudentAdapter newAdapter() {
        return new StudentAdapter(new ArrayList<Student>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row clicks are wired only once the base class has created pullListView and the adapter.
        pullListView.setOnItemClickListener(itemClickListener);
        ((StudentAdapter)adapter).setListener(listener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing unless the role check passes.
            if (RoleChecker.getInstance().hasStudentDetailInfoAuth()) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentDetailsFragment.class.getName());
                // 列表带头部，位置需减一
                intent.putExtra("key_studentId", ((Student)((StudentAdapter) adapter).getItem(position - 1)).getId());
                // The student is passed as a Parcelable as well as by id. The activity starts the
                // screen, so result 1536 goes to the host activity, not to this fragment.
                intent.putExtra("Key_Student", (Parcelable) ((StudentAdapter) adapter).getItem(position - 1));
                getActivity().startActivityForResult(intent, 1536);
            }
        }
    };


    @Override
    public void send(String... content) {
        // Reads eight values by position: 0 start hours, 1 end hours, 2 status, 3 manager id, 4
        // school, 5 grade, 6 class sign, 7 campus. Fewer than eight values throws
        // ArrayIndexOutOfBoundsException.
        if (params != null) {
            params.setStartOneOnOneRemainingHour(content[0]);
            params.setEndOneOnOneRemainingHour(content[1]);
            params.setmStudentStatus(content[2]);
            params.setStudyManegerId(content[3]);
            params.setSchool(content[4]);
            params.setGradeDict(content[5]);
            params.setClassSign(content[6]);
            params.setBlCampusId(content[7]);
            reload();
        }


    }

    /**
     * Replaces the whole filter set and reloads; a null value is ignored. The provider then resets
     * the status to this tab's index.
     */
    public void setParams(StudentParams params){
        if (params != null) {
            this.params = params;
            reload();
        }
    }


    public void setListener(StudentManagerFragmentVu.StudentSelectListener listener) {
        StudentManagerListFragment.this.listener = listener;
        if (adapter!=null) {
            ((StudentAdapter) adapter).setListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        // Removes this instance's subscription so a later post cannot reload a destroyed fragment.
        EventBusType.loadStudentList.removeObserverable(tag);
        super.onDestroy();
    }
}
