/*
 * Builds the student score search screen: a search title bar with an edit box and a cancel button,
 * plus a list of scores that cannot be pulled. The presenter attaches text and key listeners to
 * the edit box, echoes the keyword in a label, and fills the list with setScores or extends it
 * with appendScores. Every method reads views created in inflateContent or inflateTitleBar, so it
 * must be called after both have run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentScoreAdapter;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreSearchVu extends BaseVu {
    public TextView searchLabel;
    public LinearLayout emptyTipsLayout;
    public BorderTextView searchContentView;
    public PullToRefreshListView listView;
    private List<Score> scores;
    public StudentScoreAdapter scoreAdapter;
    public EditText searchEdit;
    public View titleBarView;
    private StringBuffer keywordBuffer;

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();
        searchLabel = (TextView) rootView.findViewById(R.id.search_content);

        emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // searchContentView is looked up by the same id as searchLabel, so both fields refer to
        // the same view.
        searchContentView = (BorderTextView) rootView.findViewById(R.id.search_content);
        listView.setBackgroundColor(0xf0f0e0);
        // Pull gestures are disabled, so this list never asks for a refresh or for more data by
        // itself.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        scores = new ArrayList<Score>();
        scoreAdapter = new StudentScoreAdapter(scores);
        listView.setAdapter(scoreAdapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        titleBarView = viewStub.inflate();
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.student_score_search);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        searchEdit.addTextChangedListener(textWatcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener listener) {
        searchEdit.setOnKeyListener(listener);
    }

    public void showKeyword(String string) {
        // Builds the label as the search word, a space, then the keyword in double quotes, e.g.
        // keyword abc shows 搜索 "abc". A new buffer is created on each call, so earlier keywords
        // never accumulate.
        keywordBuffer = new StringBuffer();
        keywordBuffer.append("搜索").append(" ").append("\"").append(string).append("\"");
        searchLabel.setText(keywordBuffer.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    public void setScores(ScoreListResult result) {
        // Clears the adapter's list before adding, so the list shows only this result's data;
        // appendScores below adds to what is already shown.
        scoreAdapter.getItems().clear();
        scoreAdapter.getItems().addAll(result.getDatas());
        scoreAdapter.notifyDataSetChanged();
    }

    public void appendScores(ScoreListResult result) {
        // Adds the result's data after the existing rows and redraws the list.
        scoreAdapter.getItems().addAll(result.getDatas());
        scoreAdapter.notifyDataSetChanged();
    }
}
