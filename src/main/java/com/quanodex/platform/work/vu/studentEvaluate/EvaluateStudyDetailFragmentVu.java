/*
 * Shows one student's evaluation detail: a name label, a summary view filled from a history
 * entity, and a grid of dictionary tags with a confirm button. onLoadingViewReady inflates the
 * layout, binds the fields and attaches a DictTagAdapter, so every other method needs it to have
 * run first. The controller feeds data in through showEntity, setStudentName and setDictList,
 * reads the chosen tag from adapter.getSelected, and can lock the screen with setEditable(false).
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.EvaluateShowDetailView;
import com.quanodex.platform.work.widget.RemeasureGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyDetailFragmentVu extends LoadingStubView{

    @Bind(R.id.student_name)
    public TextView studentName;

    @Bind(R.id.gridview)
    public RemeasureGridView gridview;

    @Bind(R.id.sure)
    public Button sure;

    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;

    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;

    @Bind(R.id.ctb_btn_func)
    public TextView ctbBtnFunc;

    @Bind(R.id.evaluate_show_view)
    public EvaluateShowDetailView evaluateShowView;

    @Override
    protected void onLoadingViewReady(ViewStub stub) {
        // The layout must be inflated before ButterKnife.bind, and bind must come before the
        // adapter setup, since gridview is null until bound.
        stub.setLayoutResource(R.layout.evaluate_study_detail_layout);
        stub.inflate();
        ButterKnife.bind(this, rootView);

        adapter = new DictTagAdapter(new ArrayList<DataDict>());
        gridview.setAdapter(adapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        stub.inflate();
    }



    /**
     * Created in onLoadingViewReady and null before that, so setDictList fails if it is called
     * early.
     */
    public DictTagAdapter adapter;

    /**
     * Only false acts: it hides the confirm button, disables the grid and hides the summary's
     * bottom part. True leaves the views unchanged, so it cannot undo an earlier false.
     */
    public void setEditable(boolean editable) {
        if(!editable){
            sure.setVisibility(View.GONE);
            gridview.setEnabled(false);
            evaluateShowView.setBottomVisible(editable);
        }
    }

    public void setListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }

    public void showEntity(EvaluateHistoryEntity evaluateHistoryEntity) {
        studentName.setText(evaluateHistoryEntity.getStudentName());
        evaluateShowView.setEntity(evaluateHistoryEntity);
    }


    public void setStudentName(String text) {
        studentName.setText(text);
    }

    /**
     * Replaces the adapter's items in place rather than swapping adapters. The selected tag is
     * kept even if it is no longer in the new list.
     */
    public void setDictList(ArrayList<DataDict> list) {
        adapter.getItems().clear();
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();
    }

    public class TextHolder extends ViewHolder {
        TextView textView;

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

    public class DictTagAdapter extends ViewHolderAdapter<DataDict, TextHolder> {

        /**
         * The tag drawn as chosen, or null for none. Matching is by id, not by instance.
         */
        DataDict selected;

        public DictTagAdapter(List<DataDict> data) {
            super(data);
        }

        @Override
        protected TextHolder createViewHolder() {
            return new TextHolder();
        }

        @Override
        protected View inflateView(TextHolder viewHolder, int i, ViewGroup viewGroup) {
            // Each cell is a TextView built in code with the grey style; bindView recolours it,
            // since recycled cells may carry the previous selection state.
            TextView textView = new TextView(viewGroup.getContext());
            textView.setBackgroundDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);

            // Gives six dp of top and bottom padding, converted with the outer view's context. The
            // inner class can reach rootView because it is not static.
            int dpToPx = AppUtils.dpToPx(rootView.getContext(), 6);
            textView.setPadding(0, dpToPx, 0, dpToPx);

            textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.white));
            viewHolder.setTextView(textView);
            return textView;
        }

        @Override
        protected void bindView(TextHolder textHolder, int i, View view, DataDict dataDict) {
            // A tag with the same id as selected is drawn blue with white text. Once a selection
            // exists, selected.getId() must be non-null, or equals throws.
            if (selected != null && selected.getId().equals(dataDict.getId())) {
                textHolder.textView.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));
                textHolder.textView.setTextColor(view.getContext().getResources().getColor(R.color.white));
            } else {
                textHolder.textView.setTextColor(view.getContext().getResources().getColor(R.color.text_color_666666));
                textHolder.textView.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
            }

            textHolder.textView.setText(dataDict.getName());
        }

        /**
         * Only stores the item. The grid is recoloured on the next notifyDataSetChanged or rebind,
         * so callers refresh after changing the selection.
         */
        public void setSelected(DataDict item) {
            selected = item;
        }

        public DataDict getSelected() {
            return selected;
        }
    }


}
