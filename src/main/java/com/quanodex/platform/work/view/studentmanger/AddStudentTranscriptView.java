/*
 * Builds a form for entering one exam result. Three rows (exam type, exam time, subject) are
 * chosen elsewhere: taps on them go to a TranscriptViewListener, and the controller writes the
 * chosen value back through the matching setter. The score and total rows accept decimal digits,
 * and the two rank rows accept whole numbers only. The analysis row cannot be typed into and
 * forwards its taps the same way. validateInput checks the required rows before saving, and the
 * title bar offers a back button and a function button.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

public class AddStudentTranscriptView extends BaseVu {
    /**
     * Public holders, all null until initItems has run from inflateContent.
     */
    public TextMenuItemHolder<TextView> subjectItem, examTypeItem, examTimeItem, scoreItem, totalScoreItem, classRankItem, gradeRankItem;
    public TextMenuItemHolder<TextView> analysisItem;

    /**
     * Fields are checked in a fixed order: exam type, exam time, total score, subject, then score.
     * The first empty one shows a long toast and returns false, so one call shows at most one
     * message. For example, with the type filled and the time empty, only the time message
     * appears. The rank and analysis rows are not checked, so they may be left empty.
     */
    public boolean validateInput() {
        if (StringUtil.isEmpty(examTypeItem.getValue())) {
            Toast.makeText(rootView.getContext(), "考试类型不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtil.isEmpty(examTimeItem.getValue())) {
            Toast.makeText(rootView.getContext(), "考试时间不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtil.isEmpty(totalScoreItem.getValue())) {
            Toast.makeText(rootView.getContext(), "总分不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtil.isEmpty(subjectItem.getValue())) {
            Toast.makeText(rootView.getContext(), "科目不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtil.isEmpty(scoreItem.getValue())) {
            Toast.makeText(rootView.getContext(), "成绩不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each callback is fired by a tap on one row; the row's value is then expected through
     * setExamTypeValue, setExamTimeValue, setSubjectValue or setAnalysisValue.
     */
    public interface TranscriptViewListener {
        void onExamTypeClick();

        void onExamTimeClick();

        void onSubjectClick();

        void onAnalysisClick();
    }

    /**
     * The holders must exist first, so this has to run after inflateContent.
     */
    public void setTranscriptListener(TranscriptViewListener transcriptListener) {
        if (transcriptListener == null)
            org.apache.commons.lang3.Validate.isTrue(false, "ISubSecriberInfoViewListener is null", "");
        // The click handlers below read this field when a click happens, so calling the method
        // again switches every row to the new listener.
        this.transcriptListener = transcriptListener;
        examTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddStudentTranscriptView.this.transcriptListener.onExamTypeClick();
            }
        });
        examTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddStudentTranscriptView.this.transcriptListener.onExamTimeClick();
            }
        });
        subjectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddStudentTranscriptView.this.transcriptListener.onSubjectClick();
            }
        });
        // The analysis listener goes on the value view rather than the row, because that view is
        // made non-focusable in initAnalysisItem and only takes taps.
        analysisItem.getValueView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddStudentTranscriptView.this.transcriptListener.onAnalysisClick();
            }
        });
    }

    private TranscriptViewListener transcriptListener;

    private void initItems() {
        // Each init method finds its own stub by id, and an inflated stub takes its own place in
        // the layout, so this chain order does not change where the rows appear.
        initExamTypeItem().initExamTimeItem().initSubjectItem().initScoreItem()
                .initClassRankItem().initGradeRankItem().initTotalScoreItem().initAnalysisItem();

        // The listener fires for every touch event, not only taps, and hides the keyboard each
        // time; returning false leaves the event unconsumed so normal touch handling still
        // happens.
        rootView.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
                return false;
            }
        });
    }


    public void setSubjectValue(String value) {
        subjectItem.setValue(value);
    }

    public void setExamTypeValue(String value) {
        examTypeItem.setValue(value);
    }

    public void setExamTimeValue(String value) {
        examTimeItem.setValue(value);
    }

    public void setAnalysisValue(String value) {
        analysisItem.setValue(value);
    }

    /**
     * Only a scratch reference used inside the init methods; after initItems it still points at
     * the analysis stub.
     */
    private ViewStub currentStub;

    private AddStudentTranscriptView initExamTypeItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_kslx);
        currentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        examTypeItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        examTypeItem.setText("考试类型");
        examTypeItem.setHint("请选择考试类型");
        examTypeItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        examTypeItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initExamTimeItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_kssj);
        currentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        examTimeItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        examTimeItem.setText("考试时间");
        examTimeItem.setHint("请选择考试时间");
        examTimeItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        examTimeItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initSubjectItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_km);
        currentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        subjectItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        subjectItem.setText("科目");
        subjectItem.setHint("请选择考试科目");
        subjectItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        subjectItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initScoreItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_cj);
        // Score and total use a different row layout from the picker rows above so their values
        // can be typed in.
        currentStub.setLayoutResource(R.layout.info_item_layout_9);
        scoreItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        scoreItem.setText("成绩");
        scoreItem.setHint("请输入考试成绩");
        scoreItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        // At most 5 characters, and DigitsKeyListener(false, true) allows digits and a decimal
        // point but no sign: "98.5" is accepted, "-3" cannot be typed, and "100.25" is cut to
        // "100.2".
        scoreItem.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        scoreItem.getValueView().setKeyListener(new DigitsKeyListener(false, true));
        scoreItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initTotalScoreItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_zf);
        currentStub.setLayoutResource(R.layout.info_item_layout_9);
        totalScoreItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        totalScoreItem.setText("总分");
        totalScoreItem.setHint("请输入考试总分");
        totalScoreItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        totalScoreItem.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        totalScoreItem.getValueView().setKeyListener(new DigitsKeyListener(false, true));
        totalScoreItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initClassRankItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_bjpm);
        currentStub.setLayoutResource(R.layout.info_item_layout_9);
        classRankItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        classRankItem.setText("班级排名");
        classRankItem.setHint("请输入班级排名");
        classRankItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        classRankItem.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // DigitsKeyListener(false, false) allows neither a sign nor a decimal point, so with the
        // 5-character cap a rank can go up to 99999.
        classRankItem.getValueView().setKeyListener(new DigitsKeyListener(false, false));
        classRankItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initGradeRankItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_njpm);
        currentStub.setLayoutResource(R.layout.info_item_layout_9);
        gradeRankItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        gradeRankItem.setText("年级排名");
        gradeRankItem.setHint("请输入年级排名");
        gradeRankItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        gradeRankItem.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        gradeRankItem.getValueView().setKeyListener(new DigitsKeyListener(false, false));
        gradeRankItem.setBorderBottomPadding(20);
        return this;
    }

    private AddStudentTranscriptView initAnalysisItem() {
        currentStub = (ViewStub) rootView.findViewById(R.id
                .add_studenttranscript_cjfx);
        currentStub.setLayoutResource(R.layout.info_item_layout_11_3);
        analysisItem = new TextMenuItemHolder<TextView>(currentStub.inflate());
        analysisItem.setText("成绩分析");
        analysisItem.setHint("请输入成绩分析");
        // The analysis text is not edited in place; taps go to onAnalysisClick, and the text comes
        // back through setAnalysisValue.
        analysisItem.getValueView().setFocusable(false);
        analysisItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_addstudenttranscript);
        stub.inflate();
        initItems();
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        // This title-bar layout has a function button as well as back, which is why the callback
        // below can wire ctb_btn_func.
        stub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        stub.inflate();
        ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
        ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText("新建成绩管理");
    }

    private TitleBarCallback titleBarCallback = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(OnClickListener l) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(l);
        }

        @Override
        public void setFuncBtnClickListener(OnClickListener l, int drawableId) {
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(l);
            ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setText(drawableId);
        }
    };

    public TitleBarCallback getTitleBar() {
        return titleBarCallback;
    }
}
