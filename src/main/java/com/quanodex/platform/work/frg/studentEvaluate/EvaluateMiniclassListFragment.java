/*
 * Shows the students of one mini class course so a teacher can pick who to evaluate. Student pages
 * come from WorkService through a lazily built DataLoader, which hands each page back through
 * onRefresh (replace) or onLoadMore (append) to the view. Tapping an unevaluated row toggles its
 * checkbox, and the checkbox listener mirrors each check into the selected-students adapter.
 * Tapping an evaluated row opens that evaluation read-only. The confirm button sends the checked
 * students' ids and names, comma-joined, to the evaluation screen, and a successful return from it
 * closes this screen with RESULT_OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateMiniclassListFragmenVu;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataLoader.LoadCallback so the loader built in loadData can call onRefresh and
 * onLoadMore with each page it fetches.
 */
public class EvaluateMiniclassListFragment extends LazyLoadingFragment<EvaluateMiniclassListFragmenVu> implements DataLoader.LoadCallback {
    /**
     * Built on the first loadData call and reused by later calls; released in onDestroy.
     */
    private DataLoader<List<EvaluateHistoryEntity>> dataLoader;
    /**
     * Read from the host activity's intent in onCreate and stays null if the extra is absent. It
     * is sent in every page request, stamped on each mapped entity and passed to the evaluation
     * screen on confirm.
     */
    private String miniClassCourseId;
    /*================================listview item 点击事件===============================*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The list position is one ahead of the adapter index, so every adapter lookup here
            // subtracts one; the evaluated test and getItem must use the same shifted index.
            if (!vu.studentAdapter.isEvaluatedAt(i + -1)) {
                /*checkbox 不一致 则toggle*/
                vu.studentAdapter.toggleCheckBox((ViewGroup) view);
            } else {/*enter to evaluate detail*/
                // Only an evaluated row opens the detail screen; any other row is checked or
                // unchecked by the tap instead.
                openDetail(vu.studentAdapter.getItem(i - 1));
            }
        }
    };
    /*================================底部按钮点击事件===============================*/
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断当前是否勾选了学生
            if (vu.studentAdapter != null
                    && vu.studentAdapter.getCheckedItems().size() <= 0) {
                ToastUtil.show("请先勾选需要点评的学生!");

            } else {//进入学生点评界面--封装数据--填写数据-完成提交
                // EmptyActivity hosts EvaluateCourseDetailFragment. The extras below describe a
                // new mini class evaluation, unlike openDetail, which passes an existing entity.
                Intent intent = EmptyActivity.createIntent(EvaluateMiniclassListFragment.this.getContext(), EvaluateCourseDetailFragment.class);
                intent.putExtra("key_coursetype", CourseType.miniclass);
                intent.putExtra("key_miniclassid", miniClassCourseId);
                // Ids and names are both built from getCheckedItems in the same order, so the nth
                // id and the nth name belong to the same student.
                intent.putExtra("key_studentids", buildStudentIds());
                intent.putExtra("key_studentnames", buildStudentNames());
                // Request code 32 must match the check in onActivityResult, or a finished
                // evaluation will not close this screen.
                EvaluateMiniclassListFragment.this.startActivityForResult(intent, 32);
            }
        }
    };
    /*================================checkbox 复选框监听==============================*/
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The tag is cast to int and used as an index into studentAdapter.getItems(), so it
            // must hold that row's item position.
            int positon = (int) compoundButton.getTag();
            EvaluateHistoryEntity entity = vu.studentAdapter.getItems().get(positon);
            if (b) {
                vu.selectedAdapter.addItem(entity);
            } else {
                vu.selectedAdapter.removeItem(entity);
            }
            // indexOf finds the entity's place in the selected list, not in the student list, and
            // that index is what gets passed to studentRecycler.
            vu.studentRecycler.scrollToPosition(vu.selectedAdapter.getItems().indexOf(entity));
        }
    };


    @Override
    protected Class<EvaluateMiniclassListFragmenVu> getVuClass() {
        return EvaluateMiniclassListFragmenVu.class;
    }

    /**
     *
     * Descript: 获取已点评的点评信息
     */
    private void openDetail(EvaluateHistoryEntity entity) {
        // Opens the same detail fragment as the confirm button, but only with the stored entity,
        // so the screen shows an existing evaluation.
        Intent intent = EmptyActivity.createIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_entity", entity);
        startActivity(intent);
    }

    /**
     *
     * Descript:构造 studentIds
     */
    private String buildStudentIds() {
        // Joins the checked students' ids with commas and no trailing comma. For example, checked
        // ids 11 and 12 give "11,12", and no checked items give an empty string.
        StringBuilder studentIds = new StringBuilder();
        for (int i = 0; i < vu.studentAdapter.getCheckedItems().size(); i++) {
            studentIds.append(vu.studentAdapter.getCheckedItems().get(i).getStudentId());
            if (i < vu.studentAdapter.getCheckedItems().size() - 1) {
                studentIds.append(",");
            }
        }
        return studentIds.toString();
    }

    /**
     *
     * Descript: 构造studentNames
     */
    private String buildStudentNames() {
        // Uses the same joining as buildStudentIds. For example, two checked students named A and
        // B give "A,B".
        StringBuilder studentNames = new StringBuilder();
        for (int i = 0; i < vu.studentAdapter.getCheckedItems().size(); i++) {
            studentNames.append(vu.studentAdapter.getCheckedItems().get(i).getStudentName());
            if (i < vu.studentAdapter.getCheckedItems().size() - 1) {
                studentNames.append(",");
            }

        }
        return studentNames.toString();
    }

    /**
     *
     * Descript: 点击小班课完点评跳转集合listview
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read only when present, so miniClassCourseId keeps its null default
        // otherwise.
        if (getActivity().getIntent().hasExtra("key_miniclasscourseid")) {
            miniClassCourseId = getActivity().getIntent().getStringExtra("key_miniclasscourseid");
        }
    }

    @Override
    protected boolean onLazyLoad() {
        // Starts or continues loading each time the lazy-load hook fires, then returns whatever
        // the base class decides.
        loadData();
        return super.onLazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*底部点击点评事件*/
        vu.confirmButton.setOnClickListener(confirmClickListener);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.miniclass_student_list);
        // Links the student checkboxes to checkChangeListener, which keeps selectedAdapter in step
        // with the checks.
        vu.studentAdapter.setOnCheckChangeListener(checkChangeListener);
        vu.listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 32 is passed on to the host activity, which then
        // finishes. A cancelled evaluation leaves the list open.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void loadData() {
        // The loader is built once; later calls skip this block and only call load on the existing
        // one.
        if (dataLoader == null) {
            // The config starts at page index 0, and the request reads config.page each time
            // it runs, so paging follows the loader's updates to the config.
            DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            // Fetched pages go back to this fragment as the callback, with paging driven by
            // vu.listView.
            dataLoader = new DataLoader.DataLoaderBuilder<List<EvaluateHistoryEntity>>()
                    .setContext(context)
                    .setConfig(config)
                    .setListView(vu.listView)
                    .setCallback(this)
                    .setRequestProvider(new RequestProvider<List<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<List<EvaluateHistoryEntity>> getObservable() {
                            // Requests pages of 20 students for this course, authorised with the
                            // current session token.
                            return WorkService
                                    .getInstance()
                                    .listMiniClassEvaluationStudents(
                                            UserSession.getInstance().getToken(),
                                            miniClassCourseId,
                                            20,
                                            config.page)
                                    .map(new Func1() {
                                        @Override
                                        public Object call(Object o) {
                                            XBCommonDataResponse<EvaluateMiniClassStudentList>
                                                    dataResponse = (XBCommonDataResponse<EvaluateMiniClassStudentList>) o;
                                            List<EvaluateHistoryEntity> datas = toEntities(dataResponse);
                                            return datas;
                                        }

                                        public List<EvaluateHistoryEntity> toEntities(XBCommonDataResponse<EvaluateMiniClassStudentList> dataResponse) {
                                            List<EvaluateHistoryEntity> datas = new ArrayList<EvaluateHistoryEntity>();
                                            // Each student row becomes one EvaluateHistoryEntity,
                                            // in the order the response lists them.
                                            for (EvaluateMiniClassStudentList stud : dataResponse.getDatas()) {
                                                EvaluateHistoryEntity entity = new EvaluateHistoryEntity();
                                                entity.setStudentName(stud.getStudentName());
                                                entity.setStudentId(stud.getStudentId());
                                                entity.setMiniClassCourseId(miniClassCourseId);
                                                // Every mapped entity gets the course comment type,
                                                // whatever the response says.
                                                entity.setCommentType(EvaluateCommentType.COURSECOMMENTTYPE.commentType);
                                                /*comments*/
                                                //------------------------------------------------------comments info begin
                                                entity.setApplicationEvaluation(stud.getStudentComment() != null ? stud.getStudentComment().getApplicationEvaluation() : 0);
                                                // When a student has no studentComment, the three
                                                // scores fall back to 0, and the time, text,
                                                // reminder, voice and file fields fall back to null.
                                                entity.setKonwledgeMastery(stud.getStudentComment() != null ? stud.getStudentComment().getKonwledgeMastery() : 0);
                                                entity.setLearningAttitude(stud.getStudentComment() != null ? stud.getStudentComment().getLearningAttitude() : 0);
                                                entity.setCommentTime(stud.getStudentComment() != null ? stud.getStudentComment().getCommentTime() : null);
                                                entity.setTeacherComments(stud.getStudentComment() != null ? stud.getStudentComment().getTeacherComments() : null);
                                                entity.setHomeworkRemind(stud.getStudentComment() != null ? stud.getStudentComment().getHomeworkRemind() : null);
                                                entity.setVoiceTimeLong(stud.getStudentComment() != null ? stud.getStudentComment().getVoiceTimeLong() : null);
                                                entity.setUploadFilePath(stud.getStudentComment() != null ? stud.getStudentComment().getUploadFilePath() : null);
                                                entity.setUploadPicsPaths(stud.getStudentComment() != null ? stud.getStudentComment().getUploadPicsPaths() : null);
                                                //------------------------------------------------------comments info end

                                                datas.add(entity);
                                            }
                                            return datas;
                                        }
                                    });

                        }
                    })
                    .build(this);

        }

        // Runs for the new loader and again on each later loadData call.
        dataLoader.load();
    }

    @Override
    public void onRefresh(Object result) {
        // The loader passes results untyped; they are cast back to the entity list that the
        // request mapped.
        refreshList((List) result);
    }

    @Override
    public void onLoadMore(Object result) {
        appendList((List) result);
    }

    public void refreshList(List<EvaluateHistoryEntity> historyList) {
        // Replaces the view's whole list with this page.
        vu.setHistory(historyList);
    }

    public void appendList(List<EvaluateHistoryEntity> historyList) {
        // Adds a later page to the end of what the view already shows.
        vu.appendHistory(historyList);
    }

    @Override
    public void onDestroy() {
        // The loader is released before super.onDestroy.
        TaskUtils.destroy(dataLoader);
        super.onDestroy();
    }
}
