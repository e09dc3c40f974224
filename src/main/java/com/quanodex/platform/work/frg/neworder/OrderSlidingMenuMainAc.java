/*
 * Builds a sliding-menu filter page with a grid of four course-type choices and three rows whose
 * values are picked on a separate list page and returned through onCommand. All choices live in
 * params, and backupParams keeps the last confirmed copy. Each onAttach replaces params with a
 * clone of that copy, so edits made since the last confirm are dropped. Pressing the function
 * button snapshots params, sends the chosen type id and the three row ids to callback, then closes
 * the menu. createView must run first, since it binds the views and creates the params, adapter
 * and listeners the other methods use.
 */
package com.quanodex.platform.work.frg.neworder;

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
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.StudentSlidingMenuParams;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderSlidingMenuMainAc extends BaseMenuPage {

    @Bind(R.id.gv_1)
    public GridView gv_1;

    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;

    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;

    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    private View rootView;
    private DataDictAdapter adapter;
    private List<DataDict> dataDicts;

    /**
     * One list page instance serves all three rows, and each row opens it with its own key and
     * filter type.
     */
    private OrderSlidingMenuListAc listAc;

    private StudentSlidingMenuParams params;
    private StudentSlidingMenuParams backupParams;//对params原先值的备份

    @Override
    public View createView(Context context, SlidingMenuView container) {
        super.createView(context, container);
        // attachToRoot is false because the view is handed to the container through the return
        // value and getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.slide_order_main_layout, container, false);
        // Binding must come before initViews, which reads every bound field.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onUpdate(final Object... params) {
        super.onUpdate(params);
        // Redraws the grid so the highlight follows the current status position, then shows each
        // row's stored name, or the fixed placeholder text when the name is null.
        adapter.notifyDataSetChanged();
        menu_item_value.setText(this.params.getStuManagerName() == null ? "全部" : this.params.getStuManagerName());
        menu_item_value_1.setText(this.params.getStuSchoolName() == null ? "全部" : this.params.getStuSchoolName());
        menu_item_value_2.setText(this.params.getStuGradeName() == null ? "全部" : this.params.getStuGradeName());
    }

    private void initViews() {
        params = new StudentSlidingMenuParams();
        try {
            // The first snapshot is taken right away, so the first onAttach has a copy to restore
            // from.
            backupParams = (StudentSlidingMenuParams) params.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }


        //设置tag,点击时据此区分对应的条目
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        //设置列表被点击时候监听器
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(itemClickListener);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(itemClickListener);
        ((ViewGroup) menu_item_value_2.getParent()).setOnClickListener(itemClickListener);
        //创建列表子菜单
        listAc = new OrderSlidingMenuListAc();


        // The order here fixes the grid positions that status_pos refers to: 0 is all, 1 one2one,
        // 2 miniclass and 3 other.
        dataDicts = new ArrayList<DataDict>();
        final DataDict allType = new DataDict();
        allType.setId(CourseType.all.value);
        allType.setName(CourseType.all.name);
        dataDicts.add(allType);
        final DataDict one2oneType = new DataDict();
        one2oneType.setId(CourseType.one2one.value);
        one2oneType.setName(CourseType.one2one.name);
        dataDicts.add(one2oneType);
        final DataDict miniclassType = new DataDict();
        miniclassType.setId(CourseType.miniclass.value);
        miniclassType.setName(CourseType.miniclass.name);
        dataDicts.add(miniclassType);
        final DataDict otherType = new DataDict();
        otherType.setId(CourseType.other.value);
        otherType.setName(CourseType.other.name);
        dataDicts.add(otherType);

        adapter = new DataDictAdapter(dataDicts);
        gv_1.setAdapter(adapter);

        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored, and the id is looked up from dataDicts on confirm;
                // tapping position 2 highlights the miniclass cell after the redraw.
                params.setStatus_pos(position);
                adapter.notifyDataSetChanged();
            }
        });

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a snapshot, so the next onAttach brings back the last confirmed
                // values.
                MenuManager.close(menuView, OrderSlidingMenuMainAc.this);
            }
        });

        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken before sending, so the confirmed state is what the next
                // onAttach restores.
                backupParams();

                //在这里拿到数据,回调
                if (callback != null) {
                    // With status_pos 1 this sends the one2one type id, followed by the manager,
                    // school and grade ids in that order.
                    callback.send(dataDicts.get(params.getStatus_pos()).getId(),
                            params.getStuManagerId(), params.getStuSchoolId(), params.getStuGradeId());
                }
                MenuManager.close(menuView, OrderSlidingMenuMainAc.this);
            }
        });
    }

    @Override
    public void onCommand(final String command, final String... params) {
        super.onCommand(command, params);
        // command must not be null, because switching on a null String throws; params[0] is the
        // chosen id and params[1] its display name, so at least two values are needed, and an
        // unknown command changes nothing.
        switch (command) {
            case "request_key_nianfen":
                this.menu_item_value.setText(params[1]);
                this.params.setStuManagerId(params[0]);
                this.params.setStuManagerName(params[1]);
                break;
            case "request_key_nianji":
                this.menu_item_value_1.setText(params[1]);
                this.params.setStuSchoolId(params[0]);
                this.params.setStuSchoolName(params[1]);
                break;
            case "request_key_jidu":
                this.menu_item_value_2.setText(params[1]);
                this.params.setStuGradeId(params[0]);
                this.params.setStuGradeName(params[1]);
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Nulls the bound view fields through the binder, while rootView is kept, so getView still
        // returns it.
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        // Null until createView has run.
        return rootView;
    }

    @Override
    public void onAttach() {
        // Runs on each attach and discards unconfirmed edits, including grid taps and row picks
        // made before the menu was closed with the back button.
        restoreParams();
    }

    //还原params到backupParams状态
    private void restoreParams(){
        try {
            // If cloning fails, the exception is only printed and params keeps its current value.
            params = (StudentSlidingMenuParams) backupParams.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
    }

    //备份params的值
    private void backupParams(){
        try {
            backupParams = (StudentSlidingMenuParams) params.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
    }

    /**
     * Assigned when the page is constructed, so it already exists when initViews attaches it to
     * the three rows.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's text view id set in initViews; any other id falls to the
            // default branch and does nothing.
            final int id = (Integer) v.getTag();
            switch (id) {
                case R.id.menu_item_value:
                    // Opens the shared list page with the key that onCommand matches on, a filter
                    // type, and the currently chosen id for this row.
                    MenuManager.showNamed(context, menuView, OrderSlidingMenuMainAc.this,
                            listAc, "request_key_nianfen", OrderSlidingMenuListAc.FilterType.year,
                            params.getStuManagerId());
                    break;
                case R.id.menu_item_value_1:
                    MenuManager.showNamed(context, menuView, OrderSlidingMenuMainAc.this,
                            listAc, "request_key_nianji", OrderSlidingMenuListAc.FilterType.grade,
                            params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    MenuManager.showNamed(context, menuView, OrderSlidingMenuMainAc.this,
                            listAc, "request_key_jidu", OrderSlidingMenuListAc.FilterType.quarter,
                            params.getStuGradeId());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Holds the single label that forms each grid cell.
     */
    public class ItemHolder extends ViewHolder {
        TextView label;
    }

    public class DataDictAdapter extends ViewHolderAdapter<DataDict, ItemHolder> {

        public DataDictAdapter(List<DataDict> dataList) {
            super(dataList);
        }

        @Override
        protected ItemHolder createViewHolder() {
            ItemHolder holder = new ItemHolder();
            return holder;
        }

        @Override
        protected View inflateView(ItemHolder holder, int position, ViewGroup parent) {
            // Each cell is a plain centered TextView built in code, with 5dp of vertical padding
            // converted to pixels.
            holder.label = new TextView(parent.getContext());
            holder.label.setGravity(Gravity.CENTER);
            holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.label.setPadding(0, AppUtils.dpToPx(context, 5.0F), 0, AppUtils.dpToPx(context, 5.0F));
            return holder.label;
        }

        private void updateItemState(ItemHolder holder, int pos, int position) {
            // Both branches set the background and the text color, so whatever state a cell showed
            // before is always overwritten.
            if (pos == position) {
                holder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.label.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(ItemHolder holder, int position, View itemView, DataDict item) {
            holder.label.setText(item.getName());
            // Reads status_pos from the enclosing page at bind time, so calling
            // notifyDataSetChanged after a change moves the highlight; with status_pos 0, only the
            // first cell, all, is blue with white text.
            updateItemState(holder, OrderSlidingMenuMainAc.this.params.getStatus_pos(), position);
        }
    }
}
