/*
 * Builds a sliding-menu filter page with a start and end date and a course-type grid, and passes
 * the chosen values to a callback when the user confirms. createView inflates the layout and binds
 * the views, and initViews sets up the listeners and the three grid entries. Two
 * ContractSlidingMenuParams are kept: params holds edits in progress and savedParams the last
 * confirmed state. Confirming copies params into savedParams, while onAttach restores params from
 * savedParams and so drops grid picks that were never confirmed. onUpdate expects its first
 * argument to be an array whose first element is the host fragment, which the date picker is built
 * with.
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
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.DatePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 教务首页-学员评估主界面
 */
public class EvaluateManagerSlidingMenuMainAc extends BaseMenuPage {

    /**
     * 菜单的数据
     */
    @Bind(R.id.gv_1)
    public GridView gv_1;

    /**
     * 标题栏返回
     */
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    /**
     * 标题栏功能
     */
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * 日期－最小值
     */
    @Bind(R.id.et_1)
    public EditText et_1;
    /**
     * 日期－最大值
     */
    @Bind(R.id.et_2)
    public EditText et_2;

    /**
     * Underlined text link that empties both date fields.
     */
    @Bind(R.id.clear_msg)
    public TextView clearDate;

    /**
     * Grid entries in display order; params stores a position in this list, and confirmation sends
     * the id found at that position.
     */
    private List<DataDict> dicts;

    private View rootView;

    /**
     * Starts as a clone of a freshly built params object, so closing the menu before any
     * confirmation restores the defaults.
     */
    private ContractSlidingMenuParams savedParams;

    private ContractSlidingMenuParams params;

    private DictAdapter adapter;

    /**
     * The date field tapped last; one shared picker writes into it, so a single popup serves both
     * et_1 and et_2.
     */
    private EditText currentEditText;

    /**
     * Set only by onUpdate; the date picker is built with it on the first date tap.
     */
    private Fragment parentFragment;

    /**
     * Created on the first date tap and reused after that, so its year range is fixed at that
     * moment.
     */
    private DatePickerPopup datePicker;

    private View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            currentEditText = (EditText) v;
            if (datePicker == null) {
                // Allowed years run from the current year to the year after.
                int year = Calendar.getInstance().get(Calendar.YEAR);

                datePicker = new DatePickerPopup(parentFragment,
                        year, year + 1, new ValueCallback2() {

                    @Override
                    public void onValue(Object data) {
                        setDate((Long) data);
                    }

                    public void setDate(Long day) {
                        // The picker delivers a Long that is used as milliseconds for a Date, and
                        // the field shows it as ISO date text.
                        currentEditText.setText(ThreadLocalDateUtil.formatIsoDate(new Date(day)));
                    }

                }, "日期");
            }
            datePicker.showNow();
        }
    };

    @Override
    public View createView(Context context, SlidingMenuView slidingMenuView) {
        super.createView(context, slidingMenuView);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.slide_evaluate_main_layout, slidingMenuView, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onUpdate(Object... data) {
        super.onUpdate(data);
        // data[0] must itself be an Object array whose first element is the host Fragment.
        Object[] objs = (Object[]) data[0];
        // Redraws the grid so the highlight matches the current params position.
        adapter.notifyDataSetChanged();
        // Only a null time falls back to the DateUtils2 day defaults; an empty string saved after
        // clearing the fields stays empty.
        et_1.setText(params.getMinTime() == null ? DateUtils2.getStartDay() : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? DateUtils2.getEndDay() : params.getMaxTime());

        parentFragment = (Fragment) objs[0];
    }


    private void initViews() {
        // A new params object and a clone of it form the starting pair; a clone failure is only
        // printed, and savedParams then stays null.
        this.params = new ContractSlidingMenuParams();
        try {
            this.savedParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


        initDicts();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the menu without calling saveParams.
                MenuManager.close(menuView, EvaluateManagerSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The order check runs only when both fields have text, so a range with one open
                // end is accepted.
                if(!StringUtil.isEmpty(et_1.getText().toString()) && !StringUtil.isEmpty(et_2.getText().toString())) {
                    // The fields hold ISO date text from the picker, so string order follows date
                    // order; a start later than the end shows a toast and keeps the menu open
                    // without saving.
                    if (et_1.getText().toString().compareTo(et_2.getText().toString()) > 0) {
                        ToastUtil.show("输入最大值必须大于最小值!!");
                        return;
                    }
                }
                saveParams();
                if (callback != null) {
                    // Sends the start text, the end text and the id of the dict at the selected
                    // grid position.
                    callback.send(et_1.getText().toString(),et_2.getText().toString(), dicts.get(params.getContract_status_pos()).getId());
                }
                MenuManager.close(menuView, EvaluateManagerSlidingMenuMainAc.this);
            }
        });
        // A tap on the background does nothing except hide the keyboard.
        rootView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Without focus, a tap fires the click listener and opens the date picker instead of
        // starting text input.
        this.et_1.setFocusable(false);
        this.et_2.setFocusable(false);
        this.et_1.setOnClickListener(dateClickListener);
        this.et_2.setOnClickListener(dateClickListener);

        // setFlags replaces every paint flag with the underline flag alone.
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible text is cleared; params keeps the old times until the next
                // confirmation.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    /**
     * Order matters because grid positions index this list: position 0 carries the empty id, 1
     * ONE_ON_ONE_COURSE and 2 SMALL_CLASS.
     */
    private void initDicts() {
        dicts = new ArrayList<>();
        DataDict all = new DataDict();
        all.setId("");
        all.setName("全部");
        dicts.add(all);

        DataDict keCheng = new DataDict();
        keCheng.setId("ONE_ON_ONE_COURSE");
        keCheng.setName("1对1");
        dicts.add(keCheng);

        DataDict banKe = new DataDict();
        banKe.setId("SMALL_CLASS");
        banKe.setName("班课");
        dicts.add(banKe);

        adapter = new DictAdapter(dicts);
        gv_1.setAdapter(adapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the working params change; the grid is redrawn so bindView moves the
                // highlight.
                params.setContract_status_pos(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach() {
        // 关闭事件
        restoreParams();
    }

    @Override
    public View getView() {
        return rootView;
    }



    /**
     * 恢复参数，放弃本界面的修改
     */
    private void restoreParams() {
        try {
            // A fresh clone is taken so that later edits to params leave savedParams untouched.
            this.params = (ContractSlidingMenuParams) this.savedParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Checks the two date fields in turn and hides the keyboard from whichever holds focus.
        if (et_1.isFocused()) {
            AppUtils.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            AppUtils.hideKeyboard(et_2);
        }
    }

    private void saveParams() {

        // The field text is copied into params before cloning, so the saved copy holds the dates
        // together with the grid position.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());

        try {
            this.savedParams = (ContractSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the single TextView that inflateView creates for each cell.
     */
    public class DictViewHolder extends ViewHolder {
        TextView label;
    }

    public class DictAdapter extends ViewHolderAdapter<DataDict, DictViewHolder> {


        @Override
        protected DictViewHolder createViewHolder() {
            return new DictViewHolder();
        }

        @Override
        protected View inflateView(DictViewHolder holder, int position, ViewGroup parent) {
            // Each cell is a TextView built in code, with 5 dp of top and bottom padding converted
            // to pixels.
            holder.label= new TextView(parent.getContext());
            holder.label.setGravity(Gravity.CENTER);
            holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.label.setPadding(0,AppUtils.dpToPx(EvaluateManagerSlidingMenuMainAc.this.context, 5.0F),0,AppUtils.dpToPx(EvaluateManagerSlidingMenuMainAc.this.context, 5.0F));
            return holder.label;
        }

        /**
         * sel is the selected position from params and current is this cell's position; with sel
         * 1, only the second cell gets the light blue background and white text.
         */
        private void updateSelection(DictViewHolder holder, int sel, int current) {
            if (sel == current) {
                holder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.label.setTextColor(EvaluateManagerSlidingMenuMainAc.this.context.getResources().getColor(R.color.white));
            } else {
                holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.label.setTextColor(EvaluateManagerSlidingMenuMainAc.this.context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(DictViewHolder holder, int position, View convertView, DataDict item) {
            holder.label.setText(item.getName());
            // The selection is read from params rather than savedParams, so a pick shows at once
            // even before it is confirmed.
            updateSelection(holder, params.getContract_status_pos(), position);
        }

        /**
         * @param items 集合
         */
        public DictAdapter(List<DataDict> items) {
            super(items);
        }

    }
}
