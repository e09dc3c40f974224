/*
 * Builds a sliding-menu page with two grids of filter choices, each holding the same three
 * entries, and reports the ids of the chosen entries through the inherited callback. createView
 * inflates the layout, binds the views and calls setupContractFilter, which creates the working
 * parameters, snapshots them, fills both grids and wires the two title-bar buttons. A grid click
 * writes the tapped position into contractParams and redraws that grid, and FilterAdapter.bindView
 * reads those positions to highlight one cell per grid. The function button copies the working
 * parameters into the snapshot before sending. onAttach copies the snapshot back, so choices
 * closed with the back button are dropped on the next attach.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentSlidingMenuMainAc extends BaseMenuPage {

    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * Root of the inflated layout, set once in createView; getView returns null until createView
     * has run.
     */
    private View contentView;

    /**
     * Entries for gv_1 in display order; when the function button sends its result, the selected
     * position stored in contractParams is used as an index into this list.
     */
    private List<DataDict> contractStatusList;
    private List<DataDict> moneyStatusList;
    private FilterAdapter contractAdapter, moneyAdapter;

    /**
     * Tells a FilterAdapter which position in contractParams marks its selected cell.
     */
    private enum FilterKind {
        contractStatus, moneyStatus
    }

    private ContractSlidingMenuParams contractParams;// 如果取消时, 还原之前的参数
    /**
     * Set at setup and by saveParams, read only by restoreParams.
     */
    private ContractSlidingMenuParams savedContractParams;

    @Override
    public View createView(Context context, SlidingMenuView menuView) {
        super.createView(context, menuView);
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.slide_evaluate_study_stu_main_layout, menuView
                        , false);
        ButterKnife.bind(this, contentView);
        setupContractFilter();
        return contentView;
    }

    @Override
    public void onUpdate(Object... objs) {
        super.onUpdate(objs);
        // Redraws both grids so their highlighted cells match the current positions in
        // contractParams.
        contractAdapter.notifyDataSetChanged();
        moneyAdapter.notifyDataSetChanged();
    }

    private void setupContractFilter() {
        contractParams = new ContractSlidingMenuParams();
        try {
            // The snapshot starts equal to the fresh parameters, so an attach before any confirm
            // restores the initial selection.
            savedContractParams = (ContractSlidingMenuParams) contractParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


        setupContractFilterList();
        setupMoneyFilter();


        ctb_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without saveParams, leaving the snapshot unchanged, so the edited
                // selection is undone on the next onAttach.
                MenuManager.close(menuView, EvaluateStudyStudentSlidingMenuMainAc.this);

            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves first so the snapshot matches what is sent, then sends the id of each
                // selected entry; for example, gv_1 at position 1 and gv_2 at position 0 send
                // "hasCommented" and the empty id of the first entry.
                saveParams();
                if (callback != null)
                    callback.send(contractStatusList.get(contractParams.getContract_status_pos()).getId(),
                            moneyStatusList.get(contractParams.getMoney_status_pos()).getId());
                MenuManager.close(menuView, EvaluateStudyStudentSlidingMenuMainAc.this);

            }
        });
    }

    private void setupMoneyFilter() {

        // Three entries in display order; the first has an empty id, and that empty id is what
        // gets sent when it is selected.
        moneyStatusList = new ArrayList<>();

        DataDict all = new DataDict();
        all.setId("");
        all.setName("全部");
        moneyStatusList.add(all);

        DataDict paidOff = new DataDict();
        paidOff.setId("hasCommented");
        paidOff.setName("已评价");
        moneyStatusList.add(paidOff);

        DataDict unPay = new DataDict();
        unPay.setId("unCommented");
        unPay.setName("未评价");
        moneyStatusList.add(unPay);


        moneyAdapter = new FilterAdapter(moneyStatusList, FilterKind.moneyStatus);
        gv_2.setAdapter(moneyAdapter);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the position is stored, and the id is looked up when the function button is
                // pressed; notifying the adapter reruns bindView so the highlight moves to the
                // tapped cell.
                contractParams.setMoney_status_pos(position);
                moneyAdapter.notifyDataSetChanged();

            }
        });
    }

    private void setupContractFilterList() {
        contractStatusList = new ArrayList<>();

        DataDict allContract = new DataDict();
        allContract.setId("");
        allContract.setName("全部");
        contractStatusList.add(allContract);

        DataDict draft = new DataDict();
        draft.setId("hasCommented");
        draft.setName("已评价");
        contractStatusList.add(draft);

        DataDict interview = new DataDict();
        interview.setId("unCommented");
        interview.setName("未评价");
        contractStatusList.add(interview);

        // The kind argument makes this adapter read the contract status position rather than the
        // money status position.
        contractAdapter = new FilterAdapter(contractStatusList, FilterKind.contractStatus);
        gv_1.setAdapter(contractAdapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                contractParams.setContract_status_pos(position);
                contractAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onDestroy() {


    }


    @Override
    public View getView() {

        return contentView;
    }

    @Override
    public void onAttach() {

        // Runs on each attach and discards any unconfirmed grid choices by reloading the snapshot.
        restoreParams();
    }

    /**
     * Replaces the working parameters with a clone, so later grid clicks change the copy and not
     * the snapshot.
     */
    private void restoreParams() {
        try {
            contractParams = (ContractSlidingMenuParams) savedContractParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clones rather than assigns, so later clicks on the grids cannot alter the saved copy.
     */
    private void saveParams() {
        try {
            savedContractParams = (ContractSlidingMenuParams) contractParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Grid adapter that builds each cell as a plain TextView and styles it as selected or not,
     * using the position held in contractParams for its FilterKind.
     */
    public class FilterAdapter extends ViewHolderAdapter<DataDict, FilterItemHolder> {

        private FilterKind filterKind;

        public FilterAdapter(List<DataDict> data, FilterKind filterKind) {
            super(data);
            this.filterKind = filterKind;
        }

        @Override
        protected View inflateView(FilterItemHolder vh, int p, ViewGroup parent) {
            vh.label = new TextView(parent.getContext());
            vh.label.setGravity(Gravity.CENTER);
            vh.label.setBackgroundResource(R.drawable.rec_bg_selector);
            // Vertical padding of 5 dp, converted to pixels with the page's context; horizontal
            // padding stays 0.
            vh.label.setPadding(0, AppUtils.dpToPx(EvaluateStudyStudentSlidingMenuMainAc.this.context, 5.0F), 0,
                    AppUtils.dpToPx(EvaluateStudyStudentSlidingMenuMainAc.this.context, 5.0F));
            return vh.label;
        }

        @Override
        protected FilterItemHolder createViewHolder() {
            return new FilterItemHolder();
        }

        /**
         * @param vh    item view holder
         * @param p     item position
         * @param v     view
         * @param value current item label value
         */
        @Override
        protected void bindView(FilterItemHolder vh, int p, View v, DataDict value) {

            vh.label.setText(value.getName());
            // Both branches set the background and the text color, so a cell that was highlighted
            // before a selection change is reset to the plain style when the grid redraws.
            if (filterKind == FilterKind.contractStatus) {

                if (contractParams.getContract_status_pos() == p) {
                    vh.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                    vh.label.setTextColor(EvaluateStudyStudentSlidingMenuMainAc.this.context.getResources().getColor(
                            R.color.white));
                } else {
                    vh.label.setBackgroundResource(R.drawable.rec_bg_selector);
                    vh.label.setTextColor(EvaluateStudyStudentSlidingMenuMainAc.this.context.getResources().getColor(
                            R.color.huise_text_color));
                }
            } else if (filterKind == FilterKind.moneyStatus) {
                if (contractParams.getMoney_status_pos() == p) {
                    vh.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                    vh.label.setTextColor(EvaluateStudyStudentSlidingMenuMainAc.this.context.getResources().getColor(
                            R.color.white));
                } else {
                    vh.label.setBackgroundResource(R.drawable.rec_bg_selector);
                    vh.label.setTextColor(EvaluateStudyStudentSlidingMenuMainAc.this.context.getResources().getColor(
                            R.color.huise_text_color));
                }
            }


        }

    }

    public class FilterItemHolder extends ViewHolder {

        TextView label;

    }

}
