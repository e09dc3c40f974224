/*
 * Builds a sliding filter menu for course evaluations: a comment-status grid with three fixed
 * choices, a subject grid filled from a server request, and two date fields filled through a
 * popup. createView inflates the layout, binds the views and runs initViews, which sets up both
 * grids, starts the subject request and wires the buttons. onUpdate reads this.params and both
 * adapters, so createView must run first. Choices are kept in params as selected positions and
 * times. Confirming copies params into savedParams and sends the dates and selected ids to
 * callback, while onAttach restores params from savedParams, which drops unconfirmed choices.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.DatePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EvaluateCourseSlidingMenuMainAc extends BaseMenuPage {

    private View contentView;
    private LoadingController progressHelper;

    @Bind(R.id.clear_msg)
    public TextView clearDate;

    /**
     * The grids write their selections here, and bindView reads the highlight from it.
     */
    private ContractSlidingMenuParams params;//侧滑菜单参数
    /**
     * Holds the last confirmed state; onAttach clones it back into params.
     */
    private ContractSlidingMenuParams savedParams;//保存的参数
    /**
     * Set from onUpdate's arguments and handed to the date popup when that popup is first created.
     */
    private Fragment fragment;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;
    private List<DataDict> subjectItems;
    private FilterAdapter subjectAdapter;

    private List<DataDict> contractStatusItems;
    private FilterAdapter commentStatusAdapter;

    private DatePickerPopup datePicker;
    /**
     * Remembers which of et_1 or et_2 opened the popup, so the shared popup callback writes the
     * date into that field.
     */
    private EditText pickedDateField;

    /**
     * A single listener serves both date fields. The popup is built on the first click, with a
     * year range from the current year to the next, and is reused afterwards, so it keeps the
     * fragment that was set at that first click.
     */
    private View.OnClickListener datePickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickedDateField = (EditText) v;
            if (datePicker == null) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                datePicker = new DatePickerPopup(fragment, year, year + 1, new ValueCallback2<Long>() {
                    @Override
                    public void onValue(Long aLong) {
                        setPickedDate(aLong);
                    }
                }, "日期");
            }
            datePicker.showNow();
        }

        // Turns the picked epoch milliseconds into a Date and writes its formatIsoDate text into
        // the field that opened the popup.
        protected void setPickedDate(Long dateTime) {
            pickedDateField.setText(ThreadLocalDateUtil.formatIsoDate(new Date(dateTime)));
        }

    };


    @Override
    public View createView(Context context, SlidingMenuView menuView) {
        super.createView(context, menuView);
        // The view is inflated with attachToRoot false and returned to the caller instead of being
        // added to menuView here.
        contentView = LayoutInflater.from(context).inflate(R.layout.slide_evaluate_coursetype_main_layout, menuView, false);
        // Binding must happen before initViews, because initViews uses every bound field.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onUpdate(Object... args) {
        super.onUpdate(args);
        // args[0] must itself be an Object[] whose first element is the Fragment; this local
        // shadows the field, which is why the times are read through this.params.
        Object[] params = (Object[]) args[0];
        commentStatusAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();

        // A null time falls back to the DateUtils2 defaults. saveParams stores the field text, so
        // after clearing and confirming the saved time is an empty string rather than null, and
        // the field stays empty.
        et_1.setText(this.params.getMinTime() == null ? DateUtils2.getStartDay() : this.params.getMinTime());
        et_2.setText(this.params.getMaxTime() == null ? DateUtils2.getEndDay() : this.params.getMaxTime());

        fragment = (Fragment) params[0];
    }

    private void initViews() {

        // Must exist before initSubjectFilter calls showLoading.
        progressHelper = new LoadingController(progressActivity);

        params = new ContractSlidingMenuParams();
        try {
            // Gives the first onAttach a state to restore before anything has been confirmed.
            savedParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        initCommentStatusFilter(); // 初始化评价状态筛选
        initSubjectFilter(); // 初始化科目筛选

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuManager.close(menuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The check fires only when both fields are non-empty and the first string sorts
                // after the second. With equal-length ISO text, the string order matches date
                // order, so a start in month 03 against an end in month 02 of the same year first
                // differs at the month digit, compares greater, and is rejected.
                if (!StringUtil.isEmpty(et_1.getText().toString()) && !StringUtil.isEmpty(et_2.getText().toString()) &&
                        et_1.getText().toString().compareTo(et_2.getText().toString()) > 0) {
                    ToastUtil.show("输入最大值必须大于最小值!!");
                    return;
                }
                // Runs before sending, so a reopened menu restores exactly what was sent.
                saveParams();
                if (callback != null) {
                    // Selected positions index straight into the item lists; position 0 is the
                    // "全部" entry with an empty id, also used while the subject list is not loaded.
                    callback.send(et_1.getText().toString(), et_2.getText().toString(),
                            contractStatusItems.get(params.getContract_status_pos()).getId(),
                            params.getMoney_status_pos() < subjectItems.size()
                                    ? subjectItems.get(params.getMoney_status_pos()).getId() : "");
                }
                MenuManager.close(menuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });

        contentView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Unfocusable fields never raise the keyboard; a tap goes to the picker, so text only
        // comes from the picker or from clearing.
        et_1.setFocusable(false);
        et_2.setFocusable(false);

        et_1.setOnClickListener(datePickerClickListener);
        et_2.setOnClickListener(datePickerClickListener);
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field text is cleared; params keep the old times until the user
                // confirms.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    //初始化科目筛选
    private void initSubjectFilter() {
        // Starts empty and is filled by followTypeSubscriber; until then, the confirm code treats
        // any selected position as outside the list.
        subjectItems = new ArrayList<DataDict>();
        subjectAdapter = new FilterAdapter(subjectItems, FilterType.subject);
        gv_2.setAdapter(subjectAdapter);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position, and the refresh rebinds every label so the highlight
                // moves to it.
                params.setMoney_status_pos(position);
                subjectAdapter.notifyDataSetChanged();
            }
        });
        // The loading view stays up until followTypeSubscriber's onNext calls showContent.
        progressHelper.showLoading();
        //初始化科目选项
        RequestManager2.getInstance().request(followTypeSubscriber, new RequestProvider<FollowTypeEntity>() {
            @Override
            public Observable<FollowTypeEntity> getObservable() {
                return WorkService.getInstance().getSelectOption(UserSession.getInstance().getToken(), "SUBJECT");
            }
        });
    }

    private void initCommentStatusFilter() {
        // A fixed list of three entries; a grid position is used directly as an index into this
        // list when the filter is confirmed.
        contractStatusItems = new ArrayList<DataDict>();
        {

            DataDict dataDict = new DataDict();
            dataDict.setId("");
            dataDict.setName("全部");
            contractStatusItems.add(dataDict);
            DataDict dataDict1 = new DataDict();
            dataDict1.setId("hasCommented");
            dataDict1.setName("已评价");
            contractStatusItems.add(dataDict1);
            DataDict dataDict2 = new DataDict();
            dataDict2.setId("unCommented");
            dataDict2.setName("未评价");
            contractStatusItems.add(dataDict2);
        }
        commentStatusAdapter = new FilterAdapter(contractStatusItems, FilterType.commentStatus);
        gv_1.setAdapter(commentStatusAdapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in contract_status_pos, which bindView reads back for the commentStatus
                // adapter.
                params.setContract_status_pos(position);
                commentStatusAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands the subject request's subscriber to TaskUtils.destroy when the page is destroyed.
        TaskUtils.destroy(followTypeSubscriber);
    }

    //获取View
    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onAttach() {
        // Every attach discards choices that were not confirmed.
        resetParams();
    }


    //重置下参数(调用缓存参数)
    private void resetParams() {
        try {
            params = (ContractSlidingMenuParams) savedParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Only one field is handled per call, and et_1 is checked first.
        if (et_1.isFocused()) AppUtils.hideKeyboard(et_1);
        else if (et_2.isFocused()) AppUtils.hideKeyboard(et_2);
    }

    private void saveParams() {
        this.params.setMinTime(et_1.getText().toString());
        this.params.setMaxTime(et_2.getText().toString());
        try {
            this.savedParams = (ContractSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /*=====================================adapter======================================*/
    private enum FilterType {
        commentStatus,
        subject
    }

    /**
     * 标签provider
     *
     */
    public class FilterViewHolder extends ViewHolder {
        TextView label;
    }

    public class FilterAdapter extends ViewHolderAdapter<DataDict, FilterViewHolder> {

        private FilterType filterType;

        public FilterAdapter(List<DataDict> list, FilterType filterType) {
            super(list);
            this.filterType = filterType;
        }

        @Override
        protected FilterViewHolder createViewHolder() {
            return new FilterViewHolder();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected View inflateView(FilterViewHolder holder, int position, ViewGroup parent) {
            // Each label is built in code, with 5dp of padding above and below, converted through
            // AppUtils.dpToPx.
            holder.label = new TextView(parent.getContext());
            holder.label.setGravity(Gravity.CENTER);
            holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.label.setPadding(0, AppUtils.dpToPx(context, 5.0f), 0, AppUtils.dpToPx(context, 5.0f));
            return holder.label;
        }

        /**
         * Both branches set the background and the text color, so the result does not depend on
         * what the label showed before: blue rounded background with white text when selected, the
         * default selector with grey text otherwise.
         */
        private void updateSelection(FilterViewHolder holder, int selectedPosition, int position) {
            if (selectedPosition == position) {
                holder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.label.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(FilterViewHolder holder, int position, View convertView, DataDict dictItem) {
            holder.label.setText(dictItem.getName());

            // filterType picks which saved position drives the highlight: contract_status_pos for
            // commentStatus, and money_status_pos for subject.
            if (this.filterType == FilterType.commentStatus) {
                updateSelection(holder, params.getContract_status_pos(), position);
            } else if (this.filterType == FilterType.subject) {
                updateSelection(holder, params.getMoney_status_pos(), position);
            }
        }
    }

    LoadingSubscriber<FollowTypeEntity> followTypeSubscriber = new LoadingSubscriber<FollowTypeEntity>() {

        @Override
        public void onNext(FollowTypeEntity entity) {
            super.onNext(entity);
            // Results that arrive after destruction, or that have no follow-type map, are ignored.
            if (isDestroyed() || entity == null || entity.getFollowType() == null) {
                return;
            }
            // Clearing first keeps repeated results from adding duplicates. "全部" goes in at
            // position 0, followed by the map entries in the map's iteration order.
            subjectItems.clear();
            {
                DataDict dictItemQuanBu = new DataDict();
                dictItemQuanBu.setId("");
                dictItemQuanBu.setName("全部");
                subjectItems.add(dictItemQuanBu);
            }
            Map<String, String> getCategories = entity.getFollowType();
            for (Map.Entry<String, String> entry : getCategories.entrySet()) {
                DataDict dictItem = new DataDict();
                dictItem.setId(entry.getKey());
                dictItem.setName(entry.getValue());
                subjectItems.add(dictItem);
            }
            // Redraws the grid with the new entries and replaces the loading view with the
            // content.
            subjectAdapter.notifyDataSetChanged();
            progressHelper.showContent();
        }
    };

}
