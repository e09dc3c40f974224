/*
 * Presents one course evaluation for a student. Once the loading stub is ready it inflates the
 * detail layout and binds its widgets. bindEvaluate fills the name, three star ratings, the
 * homework reminder and the teacher comments from an EvaluateHistoryEntity. setEditable,
 * setButtonListeners and setStarListener let the caller switch the screen to read-only or hook up
 * input. Every one of these uses the bound fields, so it must run only after onLoadingViewReady
 * has bound them.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.widget.EvaluateShowDetailView;
import com.quanodex.platform.work.widget.XBScoreEvaluateView;

public class EvaluateCourseDetailFragmentVu extends LoadingStubView {
    @Bind(R.id.student_name)
    public TextView student_name;
    @Bind(R.id.score1)
    public XBScoreEvaluateView score_attitude;
    @Bind(R.id.score2)
    public XBScoreEvaluateView score_knowledge;
    @Bind(R.id.score3)
    public XBScoreEvaluateView score_test;
    @Bind(R.id.cancle)
    public Button cancle;
    @Bind(R.id.sure)
    public Button sure;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;

    @Bind(R.id.edittext)
    public EditText edittext;
    @Bind(R.id.checkBox)
    public CheckBox checkBox;

    @Bind(R.id.evaluate_show_view)
    public EvaluateShowDetailView evaluateShowView;

    /**
     * Inflation must come before binding, since the bound ids live in the evaluate_detail_layout
     * that the stub inflates.
     */
    @Override
    protected void onLoadingViewReady(ViewStub viewStub) {

        viewStub.setLayoutResource(R.layout.evaluate_detail_layout);
        viewStub.inflate();
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        viewStub.inflate();

    }

    /**
     * Only a false argument changes anything: it disables the check box, the text field and the
     * three rating views, hides the confirm button and hides the bottom of the show view. True
     * leaves the current state as it is.
     */
    public void setEditable(boolean ediatable) {
        if (!ediatable) {
            checkBox.setEnabled(false);
            sure.setVisibility(View.GONE);
            edittext.setEnabled(false);
            edittext.setVisibility(View.VISIBLE);
            edittext.setClickable(false);
            score_attitude.setEnabled(false);
            score_knowledge.setEnabled(false);
            score_test.setEnabled(false);
            evaluateShowView.setBottomVisible(ediatable);
        }


    }

    public void showPics(EvaluateHistoryEntity entity) {
        evaluateShowView.setPics(entity);
    }

    public void setButtonListeners(View.OnClickListener cancelListener, View.OnClickListener confirmListener) {

        cancle.setOnClickListener(cancelListener);
        sure.setOnClickListener(confirmListener);

    }

    /**
     * The three setStar calls map learning attitude, knowledge mastery and application evaluation
     * onto score1, score2 and score3.
     */
    public void bindEvaluate(EvaluateHistoryEntity entity) {
        student_name.setText(entity.getStudentName());
        score_attitude.setStar(entity.getLearningAttitude());
        score_knowledge.setStar(entity.getKonwledgeMastery());
        score_test.setStar(entity.getApplicationEvaluation());

        // An empty ColorDrawable replaces the check-box glyph, so no box is drawn beside the
        // label.
        checkBox.setButtonDrawable(new ColorDrawable());
        String homeworkRemind = entity.getHomeworkRemind();
        // An empty reminder shows the null_homework_remind string instead.
        if(StringUtil.isEmpty(homeworkRemind)){
            edittext.setText(contentView.getResources().getString(R.string.null_homework_remind));
        }else {
            String homeworkRemind2 = homeworkRemind.trim();
            // keep only the text between a leading <p> and the next tag
            if (homeworkRemind2.startsWith("<p>")) {
                String s = homeworkRemind2.substring(3);
                // Example: "<p>Read ch. 3</p>" leaves s as "Read ch. 3</p>" with the first "<" at
                // 10, so the field shows "Read ch. 3". "<p></p>" puts "<" at 0, and text with no
                // later tag gives -1; both take the placeholder string. Text that does not start
                // with <p> is shown trimmed but otherwise unchanged.
                if (s.indexOf("<") > 0) {
                    homeworkRemind2 = s.substring(0, s.indexOf("<"));
                } else {
                    homeworkRemind2=  contentView.getResources().getString(R.string.null_homework_remind);
                }
            }
            edittext.setText(homeworkRemind2);
        }


        // Teacher comments fall back to the null_comment string when empty.
        evaluateShowView.setText(StringUtil.defaultIfEmpty(entity.getTeacherComments(), contentView.getResources().getString(R.string.null_comment)));
    }

    public void setStudentName(String name) {
        student_name.setText(name);
    }

    /**
     * The same listener instance is registered on all three rating views.
     */
    public void setStarListener(XBScoreEvaluateView.OnStarSelectedListener onStarSelectedListener) {
        score_attitude.setOnStarSelectedListener(onStarSelectedListener);
        score_knowledge.setOnStarSelectedListener(onStarSelectedListener);
        score_test.setOnStarSelectedListener(onStarSelectedListener);
    }
}
