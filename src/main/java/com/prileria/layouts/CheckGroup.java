/*
 * Keeps a set of compound buttons mutually exclusive. When one becomes checked, every other
 * checked button in the group is unchecked, the new one is recorded, and the group listener is
 * told its id.
 */
package com.prileria.layouts;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class CheckGroup {

    private CompoundButton checkedButton;
    private List<CompoundButton> buttons = new ArrayList<>();
    private OnCheckGroupChangeListener listener;

    public void addButton(CompoundButton radioButton, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        buttons.add(radioButton);
        // Replaces any listener already set on the button; the caller's own listener is wrapped
        // and still called after the group logic.
        radioButton.setOnCheckedChangeListener(new CheckChangeHandler(checkedChangeListener) {
            @Override
            public void onChecked(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckOthers(buttonView);
                    checkedButton = buttonView;
                    if (listener != null) {
                        listener.onSelected(CheckGroup.this, buttonView.getId());
                    }
                }
            }
        });
    }

    public void setOnChangeListener(OnCheckGroupChangeListener listener) {
        this.listener = listener;
    }

    private void uncheckOthers(CompoundButton buttonView) {
        for(CompoundButton radioButton: buttons) {
            if (radioButton != buttonView && radioButton.isChecked()) {
                // Unchecking fires that button's handler with isChecked false, which does nothing
                // in the group logic but still reaches that button's wrapped listener.
                radioButton.setChecked(false);
            }
        }
    }

    public interface OnCheckGroupChangeListener {
        void onSelected(CheckGroup group, int newCheckedId);
    }
}
