/*
 * Shows a paged list of students for one selected week and lets the user pick some of them to
 * evaluate. Checked rows are mirrored into a horizontal chooser strip. The week selector, the
 * sliding filter menu (through send) and the search screen all change the fields that the request
 * provider reads on every load. The search screen runs as a separate activity under request 8192
 * and returns a replacement selection. The confirm button opens the evaluation detail screen under
 * request 4096. When that screen reports RESULT_OK, this screen passes RESULT_OK on to its own
 * caller and closes.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import rx.Observable;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;
import com.quanodex.platform.work.widget.XBWeekSelectView;

import java.util.ArrayList;

public class EvaluateStudyStudentListFragment extends BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListFragmentVu> implements MenuCallback, EmptyActivity.KeyEventHandler,DataLoader.LoadCallback<XBCommonDataResponse<EvaluateStudyStudentList>> {
    @Override
    protected Class<EvaluateStudyStudentListFragmentVu> getVuClass() {
        return EvaluateStudyStudentListFragmentVu.class;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button in the banner closes the whole hosting activity, not just this fragment.
        vu.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.getTitleListener().setTitle(R.string.fragment_studentManager_func);
        // Sends the current selection and week range so the search screen can pre-check those
        // students and query the same week; its answer arrives in onActivityResult under request
        // 8192.
        vu.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", EvaluateStudyStudentListSearchFragment.class.getName());
                intent.putExtra("requestkye_checkeditems", (ArrayList) vu.studentAdapter.getSelectedStudents());
                intent.putExtra("key_startday", startDay);
                intent.putExtra("key_endday", endDay);
                startActivityForResult(intent, 8192);
            }
        });
        vu.saixuan.setOnClickListener(filterClickListener);
        vu.btnComfirme.setOnClickListener(confirmClickListener);
        vu.studentAdapter.setOnCheckListener(checkChangeListener);
        vu.weekLayout.setOnWeekSelectedListener(weekSelectListener);

        // The request provider below reads config.page and the filter fields each time it is
        // called rather than capturing them, so later changes to the page, week, teacher or class
        // apply to the next request.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        // The pager is created only here, so the week and filter listeners that call reload or
        // refresh depend on onActivityCreated having already run.
        pager = new DataLoader
                .DataLoaderBuilder<XBCommonDataResponse<EvaluateStudyStudentList>>()
                .setView(vu.mListView)
                .setListView(vu.mListView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<XBCommonDataResponse<EvaluateStudyStudentList>>() {
                    @Override
                    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getObservable() {

                        // teacherId and classId stay null until send() sets them from the filter
                        // menu.
                        return WorkService
                                .getInstance()
                                .listStudyStudents(UserSession.getManagerUser().getToken(), startDay, endDay, teacherId, classId, config.page, DataLoader.DataLoaderConfig.PAGE_SIZE, null);
                    }
                }).build(this);
        vu.weekLayout.updateBorderPaint();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8192 is the search screen, which returns its final selection under
        // KEY_RET_STUDENT.
        if(requestCode == 8192 && resultCode == Activity.RESULT_OK){
            if(data.hasExtra("KEY_RET_STUDENT")){
                ArrayList<EvaluateStudyStudentList> students = (ArrayList<EvaluateStudyStudentList>) data.getSerializableExtra("KEY_RET_STUDENT");
                if(students != null){
                    // Both selection sets are cleared before the returned list is added, so the
                    // search result replaces the old selection instead of merging into it and
                    // duplicating students.
                    vu.studentAdapter.getSelectedStudents().clear();
                    vu.studentAdapter.addSelected(students);
                    vu.studentAdapter.notifyDataSetChanged();

                    vu.chooseAdapter.getCheckedList().clear();
                    vu.chooseAdapter.addItems(students);
                    // Scrolls the chooser strip to its last entry so the end of the replaced
                    // selection is visible.
                    vu.recyclerview.getLayoutManager().scrollToPosition(vu.chooseAdapter.getCheckedList().size() - 1);
                }
            }
        }else if(requestCode == 4096 && resultCode == Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Ending the pager's subscription stops a late response from reaching the view after the
        // fragment is gone.
        TaskUtils.unsubscribe(pager);
        MenuManager.release(getContext());
        super.onDestroy();
    }



    /**
     * Back closes the sliding menu when it is fully open and otherwise finishes the activity;
     * other keys do nothing, and the method returns false in every case.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮判断是否开了侧滑 如果开了则关闭侧滑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingMenuView.isFullyOpen()) {
                vu.slidingMenuView.pop();
            }else{
                getActivity().finish();
            }
        }
        return false;
    }

    private String startDay;
    private String endDay;
    private DataLoader<XBCommonDataResponse<EvaluateStudyStudentList>> pager;
    private String teacherId;
    private String classId;

    /**
     * Filter callback that expects at least two arguments, teacher id first and class id second;
     * fewer arguments throw ArrayIndexOutOfBoundsException before the refresh.
     */
    @Override
    public void send(String... args) {
        teacherId = args[0];
        classId = args[1];
        pager.refresh();
    }

    // 筛选listener
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuManager.show(getContext(), vu.slidingMenuView, vu.slidingMenu, EvaluateStudyStudentListFragment.this);
        }
    };
    // 周选择 监听
    private XBWeekSelectView.OnWeekSelectedListener weekSelectListener = new XBWeekSelectView.OnWeekSelectedListener() {
        // A new week range clears both selection views, so students picked under the old range do
        // not carry over, and then reloads the list from the first page.
        @Override
        public void onWeekSelected(String start, String end) {
            //更新数据
            startDay = start;
            endDay = end;
            // 已选中数据清空
            vu.chooseAdapter.getCheckedList().clear();
            vu.chooseAdapter.notifyDataSetChanged();
            // 清空adapter中的状态
            vu.studentAdapter.getSelectedStudents().clear();
            vu.studentAdapter.notifyDataSetChanged();

            // 调用接口

            pager.reload();
        }
    };
    // 确定按钮
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing selected, only a toast is shown asking the user to choose students
            // first, and no screen is opened.
            if(CollectionUtils.isEmpty(vu.studentAdapter.getSelectedStudents())){
                ToastUtil.show("请先选择待评价的学生!");
                return;
            }
            Intent intent = EmptyActivity.createIntent(getContext(), EvaluateStudyDetailFragment.class);
            intent.putExtra("key_entitys", (ArrayList) vu.studentAdapter.getSelectedStudents());
            startActivityForResult(intent, 4096);
        }
    };
    // 选择多个 listener
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row position is stored as the button's tag and used as the index into the
            // adapter's loaded items; a tag that is not an Integer would fail here.
            int index = (Integer) buttonView.getTag();
            EvaluateStudyStudentList student = vu.studentAdapter.getItems().get(index);
            if(isChecked){
                vu.chooseAdapter.addItem(student);
            }else{
                vu.chooseAdapter.removeItem(student);
            }
            // The strip scrolls to the student's position in the checked list, so a newly checked
            // student is brought into view.
            vu.recyclerview.getLayoutManager().scrollToPosition(vu.chooseAdapter.getCheckedList().indexOf(student));
        }
    };

    /**
     * A refresh replaces the whole list with the first page, while onLoadMore below appends each
     * following page.
     */
    @Override
    public void onRefresh(XBCommonDataResponse<EvaluateStudyStudentList> studentList) {
        vu.setStudents(studentList.getDatas());
    }

    @Override
    public void onLoadMore(XBCommonDataResponse<EvaluateStudyStudentList> studentList) {
        vu.appendStudents(studentList.getDatas());
    }


}
