/*
 * Binds the student list held by a DeductionSelector to list rows, and reads every row's data and
 * selection state back from that selector on each call instead of caching it. Rows whose contract
 * status is normal, or whose student is already charged, get the deduction layout with a check
 * box. All other rows get a second layout that shows only the name, the roll-call label and the
 * contract status. The host must set the click and check listeners before the list is drawn,
 * because the binding code attaches whatever those fields hold at that moment. The popup callbacks
 * mark the single row view given through setRowView.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.StudentStatusPopup;

public class AttendanceListAdapter extends BaseAdapter implements StudentStatusPopup.StatusPopListener {
    /**
     * Source of list size, items and the paid, pending and selected sets; its setAttendents must
     * have run before getCount is called.
     */
    private DeductionSelector dataSource;

    private Context context;
    private boolean readOnly;

    @Override
    public Object getItem(int position) {
        return getAttendent(position);
    }

    private View.OnClickListener selectClickListener;
    private CompoundButton.OnCheckedChangeListener checkChangedListener;
    /**
     * Scratch drawables reassigned during each bind; they carry no state from one row to the next.
     */
    private Drawable iconDrawable;
    private Drawable checkButtonDrawable;
    private View rowView;

    public AttendanceListAdapter(Context context,
                                 DeductionSelector dataSource,
                                 boolean readOnly) {
        this.context = context;
        this.dataSource = dataSource;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        return dataSource.getAttendents().size();
    }

    public MiniClassStudentAttendent getAttendent(int position) {
        return dataSource.getAttendents().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 两种条目类型：可扣费操作的和合同状态异常的
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 when the contract is normal or the student is among the charged ones, otherwise 1, so
     * a charged student with any contract status still gets the check box layout and its
     * cancel-charge button.
     */
    @Override
    public int getItemViewType(int position) {
        return MiniClassContractStatus.NORMAL.value
                .equals(getAttendent(position).getContractProductStatus()) // 合同状态正常
                || dataSource.getPaidAttendents()
                .contains(getAttendent(position)) ? 0 : 1; // 已扣费的学员
    }

    /**
     * 已扣费的学员显示取消扣费按钮；
     * 未扣费且不可选择的学员整行置灰，按钮不可点击；
     * 未扣费且可选择的学员，非只读时可以点击修改点到状态；
     * 状态为缺席的，点到状态显示为红色
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (getItemViewType(position) == 0) {

            // Each layout keeps its own holder, and type 1 holders have no check box or icon, so
            // the two types must keep separate recycled views as declared in getViewTypeCount.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_deduction_item, parent, false);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_check_box);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_student_name);
                holder.statusText = (TextView) convertView
                        .findViewById(R.id.tv_student_status);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon_deduction);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            if (dataSource.isProductClosed(getAttendent(position))) {
                holder.nameText.setText(getAttendent(position).getStudentName() + "\n(结课)");
            } else {
                holder.nameText.setText(getAttendent(position).getStudentName());
            }

            holder.statusText.setText(dataSource.getStatusLabel(getAttendent(position).getMiniClassAttendanceStatus()));
            // A recycled row may still carry the arrow drawable and click listener of a selectable
            // row, so both are cleared here and are only put back in the selectable, editable
            // branch.
            holder.statusText.setCompoundDrawables(null, null, null, null);
            holder.statusText.setOnClickListener(null);

            // Runs before the branch logic so that enable, visibility and drawable start from
            // defaults, which the branches below then narrow.
            bindCheckBox(holder, position);


            // Default colours are reset for the same recycling reason; only the not-selectable
            // branch changes the background.
            holder.nameText.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));


            if (dataSource.getPaidAttendents().contains(getAttendent(position))) {
                // 已扣费的学员，可取消扣费
                if (readOnly || UserSession.getInstance().getRoleCode() == null ||
                        !UserSession.getInstance().getRoleCode().contains(PriorityMenuList.btnCancelMiniClassCostApp.key)) {
                    holder.checkBox.setVisibility(View.GONE);
                }
                holder.iconView.setVisibility(View.VISIBLE);
                holder.checkBox.setText("取消扣费");
            } else { // 未扣费的学员
                holder.checkBox.setText("扣费");
                holder.iconView.setVisibility(View.GONE);
                // Not selectable means no money or not enough hours for an unset status; both
                // notices can apply at once, one on the check box and one on the status text.
                if (!dataSource.isSelectable(getAttendent(position))) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.huise_text_color));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.personConsumeEmptyBgColor));
                    holder.checkBox.setEnabled(false);
                    if (!dataSource.isDeductible(getAttendent(position))) {
                        holder.checkBox.setText(R.string.money_not_enough);
                        // With the button drawable removed, only the money notice text shows.
                        holder.checkBox.setButtonDrawable(null);
                    }
                    if (!dataSource.isAttendanceAllowed(getAttendent(position))) {
                        holder.statusText.setText(R.string.classtime_not_enough);
                    }
                } else if (!readOnly) {
                    // The icon follows the app theme. The position is stored as an Integer tag on
                    // the status text, and the listener set through setSelectStatusListener
                    // receives that view when it is clicked.
                    if (AppUtils.getThemeStyle() == R.style.AppThemeRed) {
                        iconDrawable = context.getResources().getDrawable(R.drawable.attendance_status_red);
                    } else {
                        iconDrawable = context.getResources().getDrawable(R.drawable.attendance_status);
                    }
                    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    holder.statusText.setCompoundDrawables(null, null, iconDrawable, null);
                    holder.statusText.setTag(Integer.valueOf(position));
                    holder.statusText.setOnClickListener(selectClickListener);

                }

            }
            // Read-only mode disables the check box of every type 0 row and overrides the enable
            // set in bindCheckBox.
            if (readOnly) {
                holder.checkBox.setEnabled(false);
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_deduction_item2, parent, false);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_student_name);
                holder.statusText = (TextView) convertView
                        .findViewById(R.id.tv_student_status);
                holder.leaveText = (TextView) convertView
                        .findViewById(R.id.rb_leave);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 1 rows are display only: no listener is attached, and the contract status label
            // goes into the rb_leave text view.
            holder.nameText.setText(getAttendent(position).getStudentName());
            holder.statusText.setText(dataSource.getStatusLabel(getAttendent(position).getMiniClassAttendanceStatus()));
            holder.leaveText.setText(dataSource.getContractStatusLabel(getAttendent(position).getContractProductStatus()));
        }


        // Applies to both row types; the attendance status must not be null, because equals is
        // called on it here and in getStatusLabel.
        if (getAttendent(position).getMiniClassAttendanceStatus().equals(MiniClassStuStatus.ABSENT.getKey())) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.AnezRed));//改变点到状态为缺席的字体颜色
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.huise_text_color));
        }

        return convertView;
    }

    /**
     * The tag holds the student object, so the check listener can tell which student was toggled.
     */
    private void bindCheckBox(ViewHolder holder, int position) {
        holder.checkBox.setTag(getAttendent(position));
        holder.checkBox.setEnabled(true);
        checkButtonDrawable = holder.checkBox.getResources().getDrawable(R.drawable.mini_class_attendance_button);
        checkButtonDrawable.setBounds(0, 0, checkButtonDrawable.getMinimumWidth(), checkButtonDrawable.getMinimumHeight());
        holder.checkBox.setButtonDrawable(checkButtonDrawable);
        holder.checkBox.setVisibility(View.VISIBLE);
        // The listener is detached while the state is set from the selector; otherwise setChecked
        // on a recycled box would report a change for this row and alter the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (dataSource.isInSelection(getAttendent(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(checkChangedListener);
    }

    /**
     * leaveText is filled only in type 1 holders, and checkBox and iconView only in type 0
     * holders.
     */
    public class ViewHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView statusText;
        TextView leaveText;
        ImageView iconView;
    }

    public void setSelectStatusListener(View.OnClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    /**
     * Must be set before the popup shows, because onShow and onDismiss dereference it and ignore
     * their position argument.
     */
    public void setRowView(View rowView) {
        this.rowView = rowView;
    }

    @Override
    public void onShow(int position) {
        rowView.setSelected(true);
    }

    @Override
    public void onDismiss(int position) {
        rowView.setSelected(false);
    }
}
