/*
 * Builds a form screen for adding a subscriber, with a list of required fields and a collapsible
 * list of optional fields below it. Views are bound through annotations once the content layout is
 * inflated. The presenter then sets each list's items, which creates that list's adapter on first
 * use, attaches listeners, and reads the entered values back through collectFormValues. The
 * adapters exist only after setRequiredItems and setOptionalItems have run, so the insert methods,
 * refreshAdapters and collectFormValues depend on both having been called first. The title bar's
 * back, title and function buttons are configured through separate setters, and the function
 * button's visibility depends on the user's permissions.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.StringUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.adapter.AddCustomerAdapter;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AddSubSecriberFragmentVu extends BaseVu implements SubscriberFormHost {
    /**
     * Rebuilt on every toggle, so each click starts a new rotation from the arrow's current
     * logical state.
     */
    private RotateAnimation arrowAnimation;
    /** 辅助表单adapter */
    private AddCustomerAdapter optionalAdapter;
    /** 必填表单adapter */
    private AddCustomerAdapter requiredAdapter;
    @Bind(R.id.bitian_listview)
    ListView bitianListview;
    @Bind(R.id.xuantian_listview)
    ListView xuantianListview;
    @Bind(R.id.xuantian_container)
    LinearLayout xuantianContainer;
    @Bind(R.id.arrow)
    ImageView arrow;
    @Bind(R.id.ctb_btn_back)
    TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    TextView ctbTitleLabel;
    @Bind(R.id.ctb_btn_func)
    TextView ctbBtnFunc;

    /**
     * 收集表单内容
     */
    public Map<String, String> collectFormValues() {
        // A LinkedHashMap keeps insertion order: the token first, then required values, then
        // optional ones. A key that appears again keeps its first position but takes the later
        // value.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("token", UserSession.getInstance().getToken());
        for (CommonFormEntity entity : requiredAdapter.getItems()) {
            // Stops at the first empty required field, shows a toast naming its label and returns
            // null, so callers must treat null as "form not complete".
            if (StringUtil.isEmpty((CharSequence) entity.getValue())) {
                ToastUtil.show("请先输入或选择"+entity.getLabel());
                return null;
            } else {
                paramMap.put(entity.getKey(), entity.getValue());
            }
        }
        for (CommonFormEntity entity : optionalAdapter.getItems()) {
            // Optional fields left empty are left out of the map instead of being sent as empty
            // strings.
            if (!StringUtil.isEmpty((CharSequence) entity.getValue())) {
                paramMap.put(entity.getKey(), entity.getValue());
            }
        }
        return paramMap;
    }

    /**
     * 绑定辅助列表折叠事件
     */
    private void bindExpandToggle() {
        rootView.findViewById(R.id.tv_xuantian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the optional list and rotates the arrow from 90 back to 0
                // degrees; expanding does the reverse. Both rotations last 250 ms, and fillAfter
                // keeps the arrow at its final angle after the animation ends.
                if (xuantianContainer.getVisibility() == View.VISIBLE) {// 可见并缩上
                    xuantianContainer.setVisibility(View.GONE);
                    arrowAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    arrowAnimation.setFillAfter(true);
                    arrowAnimation.setDuration(250);
                    arrow.startAnimation(arrowAnimation);
                } else {// 放大
                    xuantianContainer.setVisibility(View.VISIBLE);
                    arrowAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    arrowAnimation.setDuration(250);
                    arrowAnimation.setFillAfter(true);
                    arrow.startAnimation(arrowAnimation);
                }
                // The keyboard is hidden on every toggle, whichever way the list moves.
                AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
            }
        });
    }

    @Override
    public void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_subsecriberinfo_new);
        viewStub.inflate();
        // Binding has to follow the inflate call, since the annotated views exist only in the
        // inflated layout.
        ButterKnife.bind(this, rootView);
        bindExpandToggle();
        ctbBtnFunc.setVisibility(View.GONE);
        // Touching the container hides the keyboard; returning false lets the touch carry on to
        // the views beneath it.
        rootView.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
                return false;
            }
        });
    }

    @Override
    public void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        viewStub.inflate();
    }

    /**
     * 设置返回按钮的特性
     */
    public void setBackButton(View.OnClickListener listener, int title) {
        ctbBtnBack.setOnClickListener(listener);
        ctbBtnBack.setText(title);
        // In landscape the back button loses its drawables and its text becomes the cancel string,
        // replacing the title passed in.
        if (FragmentStackManager.getInstance().isLandscape((FragmentActivity) rootView.getContext())) {
            ctbBtnBack.setCompoundDrawables(null, null, null, null);
            ctbBtnBack.setText(R.string.app_cancel);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(int textId) {
        ctbTitleLabel.setText(textId);
    }

    /**
     * 设置功能按钮
     */
    public void setFuncButton(View.OnClickListener listener, int strId) {
        ctbBtnFunc.setOnClickListener(listener);
        ctbBtnFunc.setText(strId);
    }

    public void setRequiredItems(List<CommonFormEntity> entities) {
        // The first call creates the adapter from the given list and attaches it to the list view;
        // later calls only swap the items, so the adapter object stays the same.
        if (null == requiredAdapter) {
            requiredAdapter = new AddCustomerAdapter(entities);
            bitianListview.setAdapter(requiredAdapter);
        }
        requiredAdapter.setItems(entities);
        requiredAdapter.notifyDataSetChanged();
    }

    public void insertRequiredItems(List<CommonFormEntity> entities, int position) {
        // A position of -1 appends at the end; any other value is an insertion index into the
        // current items.
        if (-1 == position) {
            requiredAdapter.getItems().addAll(entities);
        } else {
            requiredAdapter.getItems().addAll(position, entities);
        }
        requiredAdapter.notifyDataSetChanged();
    }

    public void setOptionalItems(List<CommonFormEntity> entities) {
        if (null == optionalAdapter) {
            optionalAdapter = new AddCustomerAdapter(entities);
            xuantianListview.setAdapter(optionalAdapter);
        }
        optionalAdapter.setItems(entities);
        optionalAdapter.notifyDataSetChanged();
    }

    public void insertOptionalItems(List<CommonFormEntity> entities, int position) {
        if (-1 == position) {
            optionalAdapter.getItems().addAll(entities);
        } else {
            optionalAdapter.getItems().addAll(position, entities);
        }
        optionalAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(View.OnClickListener clickListener) {
        // Only adapters that already exist receive the listener, so this has effect only after the
        // matching set*Items call.
        if (null != requiredAdapter) {
            requiredAdapter.setOnSelectListener(clickListener);
        }
        if (null != optionalAdapter) {
            optionalAdapter.setOnSelectListener(clickListener);
        }
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        if(null != requiredAdapter){
            requiredAdapter.setOnItemChildClickListener(clickListener);
        }
        if(null != optionalAdapter){
            optionalAdapter.setOnItemChildClickListener(clickListener);
        }
    }

    /**
     * Both adapters must already exist, since neither is checked for null here.
     */
    public void refreshAdapters() {
        optionalAdapter.notifyDataSetChanged();
        requiredAdapter.notifyDataSetChanged();
    }

    public void setFuncVisible(boolean canSave) {
        // When saving is possible, the button shows only with permission to save customers;
        // otherwise it shows only with permission to edit customer info.
        if (canSave) {
            ctbBtnFunc.setVisibility(RoleChecker.getInstance().hasSaveCustomerAuth() ? View.VISIBLE : View.GONE);
        } else {
            ctbBtnFunc.setVisibility(RoleChecker.getInstance().hasCusEditInfoAuth() ? View.VISIBLE : View.GONE);
        }
    }
}
