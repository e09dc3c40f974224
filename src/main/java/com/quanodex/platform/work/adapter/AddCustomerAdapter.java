/*
 * Shows a form of CommonFormEntity rows, each with a layout chosen by its form type, and writes
 * text typed into a row's value field back into that row's entity. bindView stores the entity as
 * the value field's tag and reattaches one shared TextWatcher and one shared focus listener. The
 * watcher updates the entity of whichever field last gained focus. The focus listener hides the
 * call button beside a focused number-with-button field and shows it again on the field that lost
 * focus, but only when that field has text. Clicks on non-INPUT rows and on their call buttons go
 * to listeners the caller supplies.
 */
package com.quanodex.platform.work.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.widget.NoneEmojiEditText;

import java.util.List;

public class AddCustomerAdapter extends ViewHolderAdapter<CommonFormEntity, AddCustomerAdapter.AddCustomerViewHolder> {
    /**
     * Receives clicks on whole rows of any type but 0, with the row's entity as the clicked view's
     * tag.
     */
    private View.OnClickListener selectListener;
    /**
     * Receives clicks on a row's call button; that button's tag is the row's entity.
     */
    private View.OnClickListener itemChildClickListener;
    /**
     * Value field that most recently gained focus; the shared watcher writes into the entity
     * tagged on it.
     */
    private View focusedView;
    /**
     * Field that held focus before focusedView, whose call button is shown again when focus moves
     * away.
     */
    private View previousFocusView;

    /**
     * One watcher serves every row and cannot tell which field fired, so it relies on focusedView
     * to find the entity.
     */
    private TextWatcher valueWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            //只管理edittext类型的添加
            if (null != focusedView) {
                // Fields that are not EditTexts, or that carry no entity tag, are left alone.
                if (focusedView instanceof EditText && null != focusedView.getTag() && focusedView.getTag() instanceof CommonFormEntity) {
                    CommonFormEntity entity = (CommonFormEntity) focusedView.getTag();
                    //将名字和值都设置一遍
                    entity.setValue(s.toString());
                    // Name is set to the same text as value, so bindView, which shows
                    // getName(), redisplays what was typed.
                    entity.setName(s.toString());
                }

            }
        }
    };

    /**
     * Ignores focus loss; all work happens when a field gains focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusedView = v;
                // On the first focus ever, only the new field's button is hidden;
                // previousFocusView then equals focusedView, so the next block is skipped.
                if (previousFocusView == null) {
                    previousFocusView = focusedView;
                    setCallButtonVisibility(focusedView, View.GONE);
                }
                // When focus moves from field A to field B, B's call button is hidden, A's is made
                // visible, and B becomes the previous field.
                if (previousFocusView != focusedView) {
                    setCallButtonVisibility(focusedView, View.GONE);
                    setCallButtonVisibility(previousFocusView, View.VISIBLE);
                    previousFocusView = focusedView;
                }

            }
        }
    };

    private void setCallButtonVisibility(View focusedView, int visibility) {
        // The view's tag must already be a CommonFormEntity; bindView sets it before attaching
        // the focus listener.
        CommonFormEntity formEntity = (CommonFormEntity) focusedView.getTag();
        // Only INPUT_NUMBER_WITH_BUTTON rows have a call button, so other types are a no-op.
        if (CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON.equals(formEntity.getType())) {
            NoneEmojiEditText editText;
            ViewParent parent = focusedView.getParent();
            if (null != parent) {
                // The call button is a sibling of the value field, so it is looked up in the
                // field's parent.
                TextView tv = (TextView) ((View) parent).findViewById(R.id.tv_call);
                editText = (NoneEmojiEditText) focusedView.findViewById(R.id.menu_item_value);
                // Visibility changes only when it differs from the request and the field holds
                // non-blank text; an empty field leaves the button as it is.
                if (null != tv && tv.getVisibility() !=visibility) {
                    if (null != editText && !editText.getText().toString().trim().isEmpty()) {
                        tv.setVisibility(visibility);
                    }

                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types: INPUT 0, INPUT_NUMBER 1, REMARK 2, INPUT_NUMBER_WITH_BUTTON 4, anything else 3.
        // inflateView picks its layout from these numbers.
        return CommonFormEntity.FormType.INPUT.equals(items.get(position).getType()) ? 0 :
                CommonFormEntity.FormType.INPUT_NUMBER.equals(items.get(position).getType()) ? 1 :
                CommonFormEntity.FormType.REMARK.equals(items.get(position).getType()) ? 2 :
                                CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON.equals(items.get(position).getType()) ? 4 :3;
    }

    public AddCustomerAdapter(List<CommonFormEntity> items) {
        super(items);
    }

    @Override
    protected boolean shouldRebuildViews() {

        return true;
    }

    @Override
    protected View inflateView(AddCustomerViewHolder viewHolder, int position, ViewGroup parent) {
        View itemView = null;
        if (getItemViewType(position) == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9, parent, false);
            EditText editText = (EditText) itemView.findViewById(R.id.menu_item_value);
            // Type 0 gets a plain text keyboard with a 999-character limit.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            ((EditText) itemView.findViewById(R.id.menu_item_value))
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
        } else if (getItemViewType(position) == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9, parent, false);
            EditText editText = (EditText) itemView.findViewById(R.id.menu_item_value);
            // Type 1 gets a numeric keyboard without suggestions, with the same 999-character
            // limit.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((EditText) itemView.findViewById(R.id.menu_item_value))
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
        } else if (getItemViewType(position) == 2) {
            // Types 2, 3 and 4 rely on their layouts and get no input setup here.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_11_3, parent, false);
        } else if (getItemViewType(position) == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_2_1, parent, false);
        } else if (getItemViewType(position) == 4) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9_1, parent, false);
        }
        // Binding must happen before bindView, which uses the holder's label and value fields.
        viewHolder.bindViews(itemView);
        return itemView;
    }

    @Override
    protected void bindView(final AddCustomerViewHolder viewHolder, final int position, View itemView, final CommonFormEntity item) {
        viewHolder.menuItemLabel.setText(item.getLabel());
        // The watcher and focus listener are detached before setText. Otherwise loading this
        // entity's name would fire afterTextChanged and write it into the entity of whatever field
        // is focused, possibly another row's.
        viewHolder.menuItemValue.removeTextChangedListener(valueWatcher);
        viewHolder.menuItemValue.setOnFocusChangeListener(null);
        viewHolder.menuItemValue.setText(item.getName());
        viewHolder.menuItemValue.setHint(item.getPlaceHolder());
        // The tag must be set before the listeners return, because both look up the entity through
        // it.
        viewHolder.menuItemValue.setTag(item);
        viewHolder.menuItemValue.addTextChangedListener(valueWatcher);
        viewHolder.menuItemValue.setOnFocusChangeListener(this.focusListener);
        // Layouts without a call button skip this. Otherwise the button shows when the entity has
        // a non-null value and hides when it does not.
        View tv_call = itemView.findViewById(R.id.tv_call);
        if (null != tv_call) {
            if (item.getValue()!=null) {
                tv_call.setVisibility(View.VISIBLE);
            } else {
                tv_call.setVisibility(View.GONE);
            }
        }
        // Type 0 rows get no row click. Every other row passes its entity as the tag to
        // selectListener, and its call button passes the entity to itemChildClickListener.
        if (getItemViewType(position) !=0) {
            itemView.setTag(item);
            itemView.setOnClickListener(this.selectListener);
            //用于拨打电话的按钮监听
            View tv_call2 = itemView.findViewById(R.id.tv_call);
            if (null != tv_call2) {
                tv_call2.setTag(item);
                tv_call2.setOnClickListener(itemChildClickListener);
            }
        }
    }

    /**
     * bindView reads this field at bind time, so set it before rows are bound or refresh
     * afterwards.
     */
    public void setOnSelectListener(View.OnClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * Read at bind time like selectListener; rows bound earlier keep the old listener.
     */
    public void setOnItemChildClickListener(View.OnClickListener listener) {
        this.itemChildClickListener = listener;
    }

    @Override
    protected AddCustomerViewHolder createViewHolder() {
        return new AddCustomerViewHolder();
    }

    /**
     * Holds the label and value views of one row; bindViews fills them through the generated
     * binder.
     */
    class AddCustomerViewHolder extends ViewHolder {
        @Bind(R.id.menu_item_txt)
        TextView menuItemLabel;
        @Bind(R.id.menu_item_value)
        TextView menuItemValue;

        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

}
