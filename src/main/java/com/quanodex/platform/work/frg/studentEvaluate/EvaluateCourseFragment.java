/*
 * Hosts a two-page course evaluation screen: page 0 lists one-to-one lessons whose students can be
 * checked, and page 1 lists mini-class courses. Checked one-to-one histories are mirrored into
 * vu.chooseAdapter through the listener handed to the page-0 fragment, and the submit button hands
 * off to that fragment. Filter values from the sliding menu arrive in send and are pushed to both
 * pages. Search-screen results (request 32) are forwarded to both pages before this class updates
 * its own selection strip.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.util.CollectionUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseFragmentVu;

import java.util.ArrayList;

public class EvaluateCourseFragment extends BaseBannerOnePagePresenterFragment<EvaluateCourseFragmentVu> implements MenuCallback,EmptyActivity.KeyEventHandler {

    /**
     * Starts as one2one because the pager opens on page 0. onPageSelected keeps it in step with
     * the page, and the search screen receives it.
     */
    private CourseType courseType=CourseType.one2one;

    /**
     * Date range of the current filter. It gets defaults in onActivityCreated, is replaced by
     * send, and is passed on to the search screen.
     */
    private String startDay;
    private String endDay;

    /**
     * Child pages in pager order. The list is filled in onActivityCreated, so the listeners and
     * send that read it assume that has already run.
     */
    private ArrayList<android.support.v4.app.Fragment> fragments;

    private View.OnClickListener searchClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent= EmptyActivity.createIntent(getContext(), EvaluateCourseSearchFragment.class);
            intent.putExtra("key_coursetype",courseType);
            // Only the one-to-one page keeps a selection, so current checks are sent along only
            // while it is showing. Request code 32 is also the code both children test for in
            // their own onActivityResult.
            if(vu.viewpager.getCurrentItem()==0){
                intent.putExtra("requestkey_one2one_checkeditem",(ArrayList) ((EvaluateCourseOne2OneListFragment) fragments.get(0)).getSelectedHistories());
            }
            intent.putExtra("key_startday", startDay);
            intent.putExtra("key_endday", endDay);

            startActivityForResult(intent, 32);
        }
    };
    /**
     * Receives check changes from the one-to-one page and mirrors them into the selected-student
     * strip. The contains test keeps a history that is checked again from being listed twice.
     */
    private EvaluateCourseOne2OneListFragment.OnHistoryCheckedListener historyCheckedListener=new EvaluateCourseOne2OneListFragment.OnHistoryCheckedListener() {
        @Override
        public void onItemChecked(boolean checked, EvaluateOne2OneHistory history) {
            if(checked){
                if(!vu.chooseAdapter.getItems().contains(history)){
                    vu.chooseAdapter.addItem(history);
                }
            }else{
                vu.chooseAdapter.removeItem(history);
            }
            // Scrolls the strip to where the history now sits.
            vu.recyclerView.scrollToPosition(vu.chooseAdapter.getItems().indexOf(history));
        }
    };
    private View.OnClickListener filterClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this fragment as the menu callback, so the filter values chosen in the menu
            // come back through send.
            MenuManager.show(getContext(), vu.slidingmenuview, vu.slidingMenuMain, EvaluateCourseFragment.this, EvaluateCourseFragment.this);
        }
    };
    private View.OnClickListener submitClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty strip shows a toast asking the user to pick students first. Otherwise the
            // one-to-one page builds the id lists and opens the detail screen.
            if(CollectionUtils.isEmpty(vu.chooseAdapter.getItems())){
                ToastUtil.show("请先选择需要点评的学生!");
                return;
            }
            ((EvaluateCourseOne2OneListFragment)fragments.get(0)).openCourseDetail();
        }
    };

    @Override
    protected Class<EvaluateCourseFragmentVu> getVuClass() {
        return EvaluateCourseFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.searchEdit.setOnClickListener(searchClickListener);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getActivity().finish();
            }
        });
        vu.saixuan.setOnClickListener(filterClickListener);
        vu.ctbTitleLabel.setText(R.string.course_comment);
        vu.btnConfirm.setOnClickListener(submitClickListener);
        // Default range from DateUtils2; the children load the same defaults in
        // createDataProvider.
        startDay = DateUtils2.getStartDay();
        endDay = DateUtils2.getEndDay();

        // Order matters: send and the click listeners cast fragments.get(0) to the one-to-one page
        // and fragments.get(1) to the mini-class page.
        fragments = new ArrayList();
        EvaluateCourseOne2OneListFragment fragment1 = EvaluateCourseOne2OneListFragment.newInstance(0,historyCheckedListener);
        EvaluateCourseMiniClassListFragment fragment2 = EvaluateCourseMiniClassListFragment.newInstance(1);
        fragments.add(fragment1);
        fragments.add(fragment2);
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl(){
            @Override
            public void onPageSelected(int position) {
               // Page 0 shows the selected-student container and a student-name search hint. Any
               // other page hides the container and asks for a teacher or course name.
               if(position==0){
                   courseType=CourseType.one2one;
                   vu.container.setVisibility(View.VISIBLE);
                   vu.tvEditSearch.setText(R.string.input_student_name);
               }else{
                   courseType=CourseType.miniclass;
                   vu.container.setVisibility(View.GONE);
                   vu.tvEditSearch.setText(R.string.input_teacher_coursename);
               }

            }
        });
        vu.setupViewPager(fragments,getChildFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests this fragment started, such as the search screen's code 32, go to
        // every child so each can act on the extras meant for it.
        for(Fragment fragment:fragments){
            fragment.onActivityResult(requestCode,resultCode,data);
        }

        // A one-to-one list from the search screen replaces the strip contents wholesale, matching
        // the page-0 fragment, which replaces its selection with the same list.
        if(requestCode==32&&resultCode==getActivity().RESULT_OK){
            if(data.hasExtra("key_ret_one2one")){
                ArrayList<EvaluateOne2OneHistory> list = (ArrayList)data.getSerializableExtra("key_ret_one2one");
                if(list!=null){
                    vu.chooseAdapter.getItems().clear();
                    vu.chooseAdapter.addItems(list);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases what MenuManager holds for this context before the fragment is torn down.
        MenuManager.release(getContext());
        super.onDestroy();
    }

    @Override
    public void send(String... message) {
        // Only start and end day are read here, but the children also read indices 2 and 3
        // (teacher id and course name), so callers must supply four values.
        startDay = message[0];
        endDay = message[1];
        ((EvaluateCourseOne2OneListFragment)fragments.get(0)).send(message);
        ((EvaluateCourseMiniClassListFragment)fragments.get(1)).send(message);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sliding menu when it is fully open, otherwise it finishes the activity.
        // false is returned in both cases and for every other key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(vu.slidingmenuview.isFullyOpen()){
                vu.slidingmenuview.pop();
            }else{
                getActivity().finish();
            }
        }
        return false;
    }
}
