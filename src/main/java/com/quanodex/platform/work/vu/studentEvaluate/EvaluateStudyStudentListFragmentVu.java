/*
 * Builds a student list screen: a pull-to-refresh list of students, a search entry, a sliding menu
 * view, and a horizontal RecyclerView next to a confirm control. inflateContent inflates the
 * layout, binds the fields and creates the adapters, and the other methods depend on it having
 * run. The controller fills the list with setStudents for a fresh load and appendStudents for
 * further items. It sets the back button through setBackListener and the title through the
 * callback from getTitleListener.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter2;
import com.quanodex.platform.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateStudyStudentSlidingMenuMainAc;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.XBWeekSelectView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListFragmentVu extends BaseVu {

    @Bind(R.id.listview)
    public PullToRefreshListView mListView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.btn_comfirme)
    public TextView btnComfirme;
    @Bind(R.id.weekLayout)
    public XBWeekSelectView weekLayout;

    @Bind(R.id.saixuan)
    public TextView saixuan;

    @Bind(R.id.search_edit)
    public LinearLayout search;

    @Bind(R.id.tv_edit_search)
    TextView tvEditSearch;

    public EvaluateStudyStudentListAdapter studentAdapter;

    public EvaluateStudyStudentSlidingMenuMainAc slidingMenu;
    public EvaluateStudentChooseAdapter2 chooseAdapter;

    /**
     * No title bar is inflated here. setBackListener and the title callback find ctb_btn_back and
     * ctb_title_label under rootView, so those views must exist there.
     */
    @Override
    protected void inflateTitleBar(ViewStub stub) {
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.evaluate_study_student_layout);
        stub.inflate();
        ButterKnife.bind(this, rootView);
        tvEditSearch.setText(R.string.search_student_manager);
        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        mListView.setBackgroundColor(0xf0f0e0);
        // BOTH lets the list be pulled at the top and at the bottom. setStudents covers a full
        // reload and appendStudents an added batch.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        studentAdapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        mListView.setAdapter(studentAdapter);

        slidingMenu = new EvaluateStudyStudentSlidingMenuMainAc();
        chooseAdapter = new EvaluateStudentChooseAdapter2();
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        recyclerview.setLayoutManager(new GridLayoutManager(rootView.getContext(),1,GridLayoutManager.HORIZONTAL,false));
        recyclerview.setAdapter(chooseAdapter);
    }

    public View getSearchView() {
        return search;
    }

    /**
     * right is a string resource id passed to TextView.setText(int). The view is looked up twice,
     * once for the click listener and once for the label.
     */
    public void setBackListener(View.OnClickListener listener, int right) {
        rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setText(right);
    }

    /**
     * Hands the host a way to set the title label. setTitle also takes a string resource id, not
     * literal text.
     */
    private SubscriberFormHost.TitleBarCallback titleListener = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setTitle(int arges) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(arges);
        }
    };

    public SubscriberFormHost.TitleBarCallback getTitleListener() {
        return titleListener;
    }

    public void setStudents(List<EvaluateStudyStudentList> students) {
        studentAdapter.getItems().clear();
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the new items after the current ones without clearing them, and duplicates across
     * batches are kept as given.
     */
    public void appendStudents(List<EvaluateStudyStudentList> students) {
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }
}
