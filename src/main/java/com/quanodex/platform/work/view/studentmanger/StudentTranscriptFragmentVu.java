/*
 * Lays out the student transcript screen. inflateContent inflates the layout, binds the annotated
 * views, sets the search hint, configures a pull-to-refresh list backed by a StudentScoreAdapter
 * and creates the sliding filter menu object. Callers append pages of scores with addScores or
 * replace all rows with setScores; both edit the adapter's item list in place and then notify the
 * list. The title bar callback finds its views in rootView on each call.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentScoreAdapter;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.frg.studentmanager.StudentScoreSlidingMainMenuAc;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 学生成绩单Fragment的UI界面
 * </pre>
 */

public class StudentTranscriptFragmentVu extends BaseVu {

    /**
     * Created in inflateContent, so addScores and setScores must not be called before the content
     * is inflated.
     */
    public StudentScoreAdapter scoreAdapter;

    /**
     * 筛选控件
     */
    @Bind(R.id.saixuan)
    public TextView saixuan;
    /**
     * 搜索提示
     */
    @Bind(R.id.tv_edit_search)
    public TextView tv_edit_search;
    /**
     * 搜索控件
     */
    @Bind(R.id.search_edit)
    public LinearLayout search;

    @Bind(R.id.listview)
    public PullToRefreshListView ListView;

    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;

    public StudentScoreSlidingMainMenuAc scoreSlidingMenu;

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;

    private List<Score> scores;


    private TitleBarCallback titleBarCallback = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setTitle(String title) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener, int drawableId) {
            // The same view takes both the click listener and the drawable passed as its
            // background.
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
            ((ImageView) rootView.findViewById(R.id.ctb_btn_func)).setBackgroundResource(drawableId);
        }

    };


    public TitleBarCallback getTitleBar() {
        return titleBarCallback;
    }

    @Override
    protected void inflateTitleBar(ViewStub titleBarViewStub) {

    }


    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_studenttranscript);
        viewStub.inflate();
        // Binding after inflate is required so that tv_edit_search and ListView exist before they
        // are configured below.
        ButterKnife.bind(this, rootView);

        //搜索提示
        tv_edit_search.setText(R.string.student_score_search);
        ListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        ListView.setBackgroundColor(0XF0F0E0);

        // Lets the list be pulled from both the top and the bottom, so the caller's refresh
        // listener can handle both a refresh and loading a further page.
        ListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Passed to the adapter's constructor; later changes go through scoreAdapter.getItems()
        // instead of this field.
        scores = new ArrayList<>();
        scoreAdapter = new StudentScoreAdapter(scores);
        ListView.setAdapter(scoreAdapter);

        scoreSlidingMenu = new StudentScoreSlidingMainMenuAc();
    }

    /**
     * 添加成绩
     * @param scores
     */
    public void addScores(List<Score> scores) {
        // Appends after the existing rows, for example 20 rows plus 10 new scores gives 30. A null
        // list throws in addAll.
        scoreAdapter.getItems().addAll(scores);
        scoreAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新下数据列表
     */
    public void setScores(List<Score> scores){
        // Clearing first makes this a full replacement, and an empty list leaves the list with no
        // rows.
        scoreAdapter.getItems().clear();
        scoreAdapter.getItems().addAll(scores);
        scoreAdapter.notifyDataSetChanged();
    }


}
