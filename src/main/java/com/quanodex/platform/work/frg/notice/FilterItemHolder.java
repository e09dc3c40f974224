/*
 * Binds one row of the filter popup to a single SessionChildType. The constructor makes the whole
 * row clickable and reports that row's type to a listener. The find methods look up the row's
 * icon, title and check views and cache them, and the setters and updateSelected then use those
 * cached views. Call each find method before its setter or before updateSelected, because until
 * then the cached view field is null.
 */
package com.quanodex.platform.work.frg.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.entity.SessionChildType;

public class FilterItemHolder {
    private View itemView;
    private SessionChildType childType;

    private ImageView icon;
    private TextView title;
    private ImageView checkIcon;

    /**
     * The click handler reports the type given here, not the row's current state; with a null
     * listener, clicks on the row do nothing.
     */
    public FilterItemHolder(View view, final SessionChildType child, final OnTypeSelectListener listener) {
        itemView = view;
        childType = child;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(childType);
                }
            }
        });
    }


    public ImageView findIcon(int resId) {
        icon = (ImageView) itemView.findViewById(resId);
        return icon;
    }


    public TextView findTitle(int resid) {
        title = (TextView) itemView.findViewById(resid);
        return title;
    }


    public ImageView findCheckIcon(int resid) {
        checkIcon = (ImageView) itemView.findViewById(resid);
        return checkIcon;
    }

    public void setIconRes(int resid) {
        icon.setImageResource(resid);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setCheckIconRes(int resid) {
        checkIcon.setImageResource(resid);
    }


    private void setCheckVisibility(int visibility) {
        checkIcon.setVisibility(visibility);
    }


    public void updateSelected(SessionChildType childtype) {
        // The match is by identity (==), so only the same constant that was passed to the
        // constructor shows the check.
        if (childType == childtype) {
            setCheckVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the check but keeps its layout space, so row widths don't shift when
            // the selection changes.
            setCheckVisibility(View.INVISIBLE);
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(SessionChildType type);
    }


}
