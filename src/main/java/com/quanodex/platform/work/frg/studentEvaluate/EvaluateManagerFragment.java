/*
 * Hosts two evaluation history lists in a view pager, with the course list at page 0 and the study
 * list at page 1, plus search, a filter menu and an add button. A page listener keeps the filter
 * button, the menu swipe and commentType in step with the visible page. commentType tells the
 * search screen which kind of evaluation to search. Child screens are started for a result and
 * routed back by request code: a search hit opens in the current page's list, and a successful add
 * reloads the matching list. Filter values arrive through send and go to the course list.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateManagerFragment extends BaseBannerOnePagePresenterFragment<EvaluateManagerFragmentVu> implements MenuCallback, EmptyActivity.KeyEventHandler {
    private List<EvaluateManagerListFragment> fragments;
    /**
     * The three request codes differ so that onActivityResult can tell which child screen
     * returned.
     */
    private final int searchRequestCode = 0x00000004;

    private final int studyRequestCode    = 0x00000010;
    private final int courseRequestCode   = 0x00000020;

    /**
     * Starts as the course type because page 0 shows first and the page listener only fires when
     * the page changes.
     */
    private EvaluateCommentType commentType = EvaluateCommentType.COURSECOMMENTTYPE;
    @Override
    protected Class<EvaluateManagerFragmentVu> getVuClass() {
        return EvaluateManagerFragmentVu.class;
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
        vu.ctbTitleLabel.setText(R.string.pop_item_student_dp);

        fragments = new ArrayList<>();
        // Builds one list per page. The index given to newInstance selects course (0) or study (1)
        // data, and it must match the page position because results are routed by these indices.
        for(int x=0;x<2;x++){
            EvaluateManagerListFragment rankingOfbadItemListFragment = EvaluateManagerListFragment.newInstance(x);
            fragments.add(rankingOfbadItemListFragment);
        }
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int position) {
                // Filtering is only offered on the course page; the study page disables both the
                // filter button and swiping the menu open.
                if (position == 0) {
                    vu.saixuan.setEnabled(true);
                    vu.slidingmenuview.setSupportSwipe(true);
                    commentType = EvaluateCommentType.COURSECOMMENTTYPE;
                }
                else {
                    vu.saixuan.setEnabled(false);
                    vu.slidingmenuview.setSupportSwipe(false);
                    commentType = EvaluateCommentType.STUDYCOMMENTTYPE;
                }

            }
        });
        vu.setupPages(fragments, getChildFragmentManager());
        vu.addButton.setOnClickListener(addClickListener);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = EmptyActivity.createIntent(getContext(), EvaluateManagerSearchFragment.class);
            intent.putExtra("key_coursetype", commentType);
            startActivityForResult(intent, searchRequestCode);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 0 starts the screen for adding a course evaluation and page 1 the one for a
            // study evaluation, each with its own request code so the right list reloads.
            if(vu.viewpager.getCurrentItem() == 0)
                startActivityForResult(EmptyActivity.createIntent(getContext(), EvaluateCourseFragment.class), courseRequestCode);
            else if (vu.viewpager.getCurrentItem() == 1)
                startActivityForResult(EmptyActivity.createIntent(getContext(), EvaluateStudyStudentListFragment.class), studyRequestCode);
        }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MenuManager.show(getContext(), vu.slidingmenuview,vu.slidingMenuMain,EvaluateManagerFragment.this,EvaluateManagerFragment.this);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == searchRequestCode && resultCode == Activity.RESULT_OK) {
            // The search screen returns the chosen entity under key_ret_data. The current page's
            // list opens it, and shows a toast instead if the entry has no evaluation.
            if (data.hasExtra("key_ret_data")) {
                EvaluateHistoryEntity item = (EvaluateHistoryEntity) data.getSerializableExtra("key_ret_data");
                fragments.get(vu.viewpager.getCurrentItem()).openEntityDetail(item);
            }
        }
        else if (requestCode == courseRequestCode && resultCode == Activity.RESULT_OK) {
            //添加课程评价成功返回
            fragments.get(0).reload();
        }
        else if (requestCode == studyRequestCode && resultCode == Activity.RESULT_OK) {
            //添加学习评价成功返回
            fragments.get(1).reload();
        }
    }

    @Override
    public void onDestroy() {
        // Releases what MenuManager.show set up for the filter menu.
        MenuManager.release(getContext());
        super.onDestroy();
    }

    @Override
    public void send(String... data) {
        // Filter values go only to the course list, which fits the filter button being enabled
        // only on page 0.
        fragments.get(0).send(data);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back closes the filter menu if it is fully open and otherwise finishes the activity.
        // Returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isFullyOpen()) {
                vu.slidingmenuview.pop();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

}
