/*
 * Builds a sliding-menu filter page for contracts. Two grids pick a contract status and a paid
 * status, two read-only fields take a date range through a popup picker, and two rows open a list
 * page to pick a school area and a signing person. Each choice is written into a working params
 * object. Confirming validates the range, copies params into savedParams and sends the chosen
 * values to callback, while reattaching the page restores params from savedParams, so unconfirmed
 * changes are dropped. createView must run first, since it binds the views and builds the adapters
 * that onUpdate and the listeners use, and onUpdate supplies the Fragment the date popup is built
 * with.
 */
package com.quanodex.platform.work.frg.newcontract;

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
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractPaidStatus;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.ContractStatus;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.DatePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContractSlidingMenuMainAc extends BaseMenuPage {

    public enum FilterType {
        contractStatus, moneyStatus
    }

    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * 时间段
     */
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;
    /**
     * Root view inflated in createView and returned by getView. initViews also looks up the
     * container view inside it.
     */
    private View contentView;
    /**
     * Working selection, edited by the grids, onCommand and saveParams. bindView reads its
     * positions to decide which cell is highlighted.
     */
    private ContractSlidingMenuParams params;
    /**
     * Last confirmed selection. It is set only in initViews and saveParams, and restoreParams
     * clones it back into params.
     */
    private ContractSlidingMenuParams savedParams;

    private DictGridAdapter contractStatusAdapter;
    /**
     * Fixed option list whose index is the position stored in params, so the order of entries
     * decides which id a given position sends.
     */
    private List<DataDict> contractStatusItems;

    private DictGridAdapter moneyStatusAdapter;
    private List<DataDict> moneyStatusItems;

    @Override
    public View createView(Context context, SlidingMenuView parent) {
        super.createView(context, parent);
        contentView = LayoutInflater.from(context).inflate(R.layout.slide_contract_main_layout, parent, false);
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onUpdate(Object... data) {
        super.onUpdate(data);
        // data[0] must itself be an Object[] whose first element is a Fragment; otherwise the
        // casts here and below throw.
        Object arguments[] = (Object[]) data[0];
        contractStatusAdapter.notifyDataSetChanged();
        moneyStatusAdapter.notifyDataSetChanged();
        // Null times show as empty text, and null names fall back to the fixed all-items label, so
        // a fresh params shows no restriction.
        et_1.setText(params.getMinTime() == null ? "" : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? "" : params.getMaxTime());
        menu_item_value.setText(params.getSchoolName() == null ? "全部" : params.getSchoolName());
        menu_item_value_1.setText(params.getSignPersonName() == null ? "全部" : params.getSignPersonName());
        // Stored for the date popup, which is built only on the first date click and keeps the
        // fragment that was present at that moment.
        fragment = (Fragment) arguments[0];
    }

    @Bind(R.id.clear_msg)
    public TextView clearDate;

    public class DictViewHolder extends ViewHolder {
        TextView textView;
    }

    /**
     * Shared by both grids. filterType tells bindView which stored position in params to compare
     * each cell against.
     */
    public class DictGridAdapter extends ViewHolderAdapter<DataDict, DictViewHolder> {

        private FilterType filterType;

        public DictGridAdapter(List<DataDict> dataList, FilterType filterType) {
            super(dataList);
            this.filterType = filterType;
        }

        @Override
        protected DictViewHolder createViewHolder() {
            return new DictViewHolder();
        }

        @Override
        protected View inflateView(DictViewHolder holder, int position, ViewGroup parent) {
            // Cells are built in code rather than inflated. The 5 dp top and bottom padding is
            // converted to pixels with the page's context.
            holder.textView = new TextView(parent.getContext());
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.textView.setPadding(0, AppUtils.dpToPx(ContractSlidingMenuMainAc.this.context, 5.0F), 0,
                    AppUtils.dpToPx(ContractSlidingMenuMainAc.this.context, 5.0F));
            return (holder.textView);
        }

        /**
         * Both branches set the background and the text colour, so a recycled cell that was
         * highlighted is reset when it shows another item.
         */
        private void setItemColor(DictViewHolder holder, int param_pos, int position) {
            if (position == param_pos) {
                holder.textView.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.textView.setTextColor(ContractSlidingMenuMainAc.this.context.getResources().getColor(R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.textView.setTextColor(ContractSlidingMenuMainAc.this.context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(DictViewHolder holder, int position, View convertView, DataDict data) {
            holder.textView.setText(data.getName());
            // Only the cell whose position equals the stored position is highlighted. For example,
            // with contract_status_pos 2 the third cell turns light blue with white text.
            if (filterType == FilterType.contractStatus)
                setItemColor(holder, params.getContract_status_pos(), position);
            else if (filterType == FilterType.moneyStatus)
                setItemColor(holder, params.getMoney_status_pos(), position);
        }
    }

    private void initViews() {
        // A fresh params starts the page, and cloning it straight away gives savedParams the same
        // starting state for restoreParams.
        params = new ContractSlidingMenuParams();
        try {
            savedParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(menuClickListener);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(menuClickListener);

        // One list page instance serves both the school and the signing person choices.
        listPage = new ContractSlidingMenuListAc();

        initContractStatusFilter();
        initMoneyStatusFilter();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuManager.close(menuView, ContractSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                //验证时间段
                if (!StringUtil.isEmpty(et_1.getText().toString()) && !StringUtil.isEmpty(et_2.getText().toString())
                        && et_1.getText().toString().compareTo(et_2.getText().toString()) > 0) {
                    ToastUtil.show("输入最大值必须大于最小值!!");
                    return;
                }
                // saveParams runs before the send, so the confirmed state and the values sent
                // agree. The ids come from the item lists at the saved positions; for example,
                // position 0 in either grid sends the id of the all entry.
                saveParams();
                if (callback != null) {
                    callback.send(et_1.getText().toString(), et_2.getText().toString(), contractStatusItems.get(params.getContract_status_pos()).getId(), moneyStatusItems.get(params.getMoney_status_pos()).getId(), params.getSchoolId(), params.getSignPersonId());
                }
                MenuManager.close(menuView, ContractSlidingMenuMainAc.this);
            }
        });
        // Tapping blank space in the page drops the keyboard.
        contentView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        // With focus disabled the fields cannot be typed in. A tap opens the date popup instead,
        // so their text comes only from the picker or the clear link.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(dateClickListener);
        et_2.setOnClickListener(dateClickListener);
        // setFlags replaces the paint's flags with the underline flag alone, which gives the clear
        // link its underlined look.
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the fields. params keeps its old range until the next confirm copies
                // the empty text in.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    private void initMoneyStatusFilter() {
        // Three entries in fixed order: all, paying, paied. A tap stores the position, and
        // notifyDataSetChanged redraws the grid so the highlight moves.
        moneyStatusItems = new ArrayList<>();
        DataDict selectAllKehu = new DataDict();
        selectAllKehu.setId(ContractPaidStatus.all.value);
        selectAllKehu.setName(ContractPaidStatus.all.name);
        moneyStatusItems.add(selectAllKehu);

        DataDict paingItem = new DataDict();
        paingItem.setId(ContractPaidStatus.paying.value);
        paingItem.setName(ContractPaidStatus.paying.name);
        moneyStatusItems.add(paingItem);

        DataDict paiedItem = new DataDict();
        paiedItem.setId(ContractPaidStatus.paied.value);
        paiedItem.setName(ContractPaidStatus.paied.name);
        moneyStatusItems.add(paiedItem);

        moneyStatusAdapter = new DictGridAdapter(moneyStatusItems, FilterType.moneyStatus);
        gv_2.setAdapter(moneyStatusAdapter);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setMoney_status_pos(position);
                moneyStatusAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initContractStatusFilter() {
        // Four entries in fixed order: all, normal, returns, finished. Click handling matches the
        // paid-status grid.
        contractStatusItems = new ArrayList<>();
        DataDict selectAllKehu = new DataDict();
        selectAllKehu.setId(ContractStatus.all.value);
        selectAllKehu.setName(ContractStatus.all.name);
        contractStatusItems.add(selectAllKehu);

        DataDict dataDict = new DataDict();
        dataDict.setId(ContractStatus.normal.value);
        dataDict.setName(ContractStatus.normal.name);
        contractStatusItems.add(dataDict);

        DataDict cancelDict = new DataDict();
        cancelDict.setId(ContractStatus.returns.value);
        cancelDict.setName(ContractStatus.returns.name);
        contractStatusItems.add(cancelDict);

        DataDict totalDict = new DataDict();
        totalDict.setId(ContractStatus.finished.value);
        totalDict.setName(ContractStatus.finished.name);
        contractStatusItems.add(totalDict);

        contractStatusAdapter = new DictGridAdapter(contractStatusItems, FilterType.contractStatus);
        gv_1.setAdapter(contractStatusAdapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setContract_status_pos(position);
                contractStatusAdapter.notifyDataSetChanged();
            }
        });
    }


    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in initViews is an Integer id, unboxed here, so a view without a tag
            // would throw.
            int flag = (int) v.getTag();
            switch (flag) {
                case R.id.menu_item_value:
                    // The request key passed here comes back as the key of onCommand; the current
                    // school id is passed along with it.
                    MenuManager.showNamed(context, menuView, ContractSlidingMenuMainAc.this, listPage, "request_key_xuaoqu", ContractSlidingMenuListAc.MenuArgKeys.schoolArea, params.getSchoolId());
                    break;
                case R.id.menu_item_value_1:
                    MenuManager.showNamed(context, menuView, ContractSlidingMenuMainAc.this, listPage, "request_key_qianyueren", ContractSlidingMenuListAc.MenuArgKeys.signPerson, params.getSignPersonId());
                    break;
            }
        }
    };

    private ContractSlidingMenuListAc listPage;


    @Override
    public void onCommand(String key, String... params) {
        super.onCommand(key, params);
        // The parameter named params shadows the field, so the field is reached through
        // this.params. params[0] is the id and params[1] the display name, and unknown keys are
        // ignored.
        switch (key) {
            case "request_key_xuaoqu":
                menu_item_value.setText(params[1]);
                this.params.setSchoolId(params[0]);
                this.params.setSchoolName(params[1]);
                break;
            case "request_key_qianyueren":
                menu_item_value_1.setText(params[1]);
                this.params.setSignPersonId(params[0]);
                this.params.setSignPersonName(params[1]);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Nulls the bound view fields through the view binder, so the views must not be used after
        // this.
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onAttach() {
        // Each time the page attaches, unconfirmed grid, school and person choices are discarded
        // by restoring the last confirmed copy.
        restoreParams();
    }

    private void restoreParams() {
        try {
            params = (ContractSlidingMenuParams) savedParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyboard();
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // Only a focused field can own the keyboard, so at most one field is asked to hide it.
        if (et_1.isFocused()) {
            AppUtils.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            AppUtils.hideKeyboard(et_2);
        }
    }


    private void saveParams() {
        // The date texts enter params only here, on confirm. The clone then becomes the state that
        // restoreParams returns to.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            savedParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期选择
     */
    private DatePickerPopup datePicker;
    /**
     * The field the popup writes to. It is reset on every click, so the one shared popup fills
     * whichever field was tapped last.
     */
    private EditText dateEdit;
    private Fragment fragment;
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dateEdit = (EditText) v;
            if (datePicker == null) {
                // The years offered run from the current year to the next; for example, year Y
                // gives Y to Y+1.
                final int dateRange = 1;
                Calendar calendar = Calendar.getInstance();
                int startYear = calendar.get(Calendar.YEAR);
                datePicker = new DatePickerPopup(fragment, startYear, startYear + dateRange, new ValueCallback2() {
                    @Override
                    public void onValue(Object value) {
                        // The picker hands back milliseconds since the epoch as a Long, which is
                        // formatted into an ISO date string for the tapped field.
                        onDateSelected((Long) value);
                    }

                    public void onDateSelected(Long date) {
                        dateEdit.setText(ThreadLocalDateUtil.formatIsoDate(new Date(date)));
                    }
                }, "日期");
            }
            // The popup is built once and reused; later clicks only show it again.
            datePicker.showNow();
        }
    };
}
