/*
 * Runs a course-evaluation search screen inside an Android activity, reading the course type and
 * date range from the activity's intent and returning the chosen records to the caller as an
 * activity result. Typing only records the keyword; pressing Enter builds, on first use, a
 * DataLoader for one-to-one or mini-class evaluations, and each request reads the latest keyword.
 * The loader hands pages back through onRefresh and onLoadMore, which replace or append the
 * adapter's rows. In one-to-one mode, rows not yet evaluated can be checked and returned together
 * through the confirm control, while any other row tap returns that single record and finishes the
 * activity.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseSearchFragmentVu;

import java.util.ArrayList;

/**
 * 用于：评课column搜索
 */
public class EvaluateCourseSearchFragment extends BaseBannerOnePagePresenterFragment<EvaluateCourseSearchFragmentVu> implements DataLoader.LoadCallback {

    /**
     * Callback from the DataLoader for a later page; the raw result is cast and its data appended
     * below the rows already shown.
     */
    @Override
    public void onLoadMore(Object result) {
        appendList((XBCommonDataResponse) result);
    }

    /**
     * Callback for a first or reloaded page; the rows shown are replaced rather than appended.
     */
    @Override
    public void onRefresh(Object result) {
        refreshList((XBCommonDataResponse) result);
    }

    /**
     * Supplies the view class that matches the type parameter, so the base fragment can provide
     * the vu used throughout.
     */
    @Override
    protected Class<EvaluateCourseSearchFragmentVu> getVuClass() {
        return EvaluateCourseSearchFragmentVu.class;
    }

    /**
     * Chooses the loader, hint, selection mode and result key; it stays null without the extra,
     * and then Enter loads nothing and a row tap returns an intent with no record.
     */
    private CourseType courseType;
    /**
     * startDay and endDay are passed unchanged to both list requests, and stay null when the
     * intent lacks them.
     */
    private String startDay;
    private String endDay;

    /**
     * Extras are read here because onActivityCreated, which runs later, already needs courseType
     * to configure the view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity().getIntent().hasExtra("key_coursetype")) {
            courseType = (CourseType) getActivity().getIntent().getSerializableExtra("key_coursetype");
        }
        if(getActivity().getIntent().hasExtra("key_startday")) {
            startDay = getActivity().getIntent().getStringExtra("key_startday");
        }
        if(getActivity().getIntent().hasExtra("key_endday")) {
            endDay = getActivity().getIntent().getStringExtra("key_endday");
        }
    }

    /**
     * 记录搜索关键字并更新搜索框显示
     */
    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        // Only stores the keyword and updates the label; no request is made until Enter is
        // pressed.
        @Override
        public void afterTextChanged(Editable s) {
            String currentStr = s.toString();
            // Clearing the field shows the placeholder and resets keyword to its initial null
            // value, so the next search is not filtered.
            if (s.length() == 0) {
                keyword = null;
                vu.showSearchKeyword("^.^");
            } else {
                keyword = currentStr;
                vu.showSearchKeyword(keyword);
            }

        }

        // A count of 0 means characters are being inserted without replacing any, so the label is
        // blanked before afterTextChanged shows the new text.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (count == 0) {
                vu.showSearchKeyword("");
            }
        }
    };

    /**
     * Each loader is built on the first search of its type and reused afterwards, so it stays null
     * if no search of that type has run.
     */
    private DataLoader<XBCommonDataResponse<EvaluateOne2OneHistory>> one2OneLoader;
    private DataLoader<XBCommonDataResponse<EvaluateMiniclassHistory>> miniclassLoader;
    /**
     * Null means no keyword filter; the request providers read this field each time they build a
     * request.
     */
    private String keyword;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextWatcher(textWatcher);
        vu.addEditSetOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.control_view.setOnClickListener(controlClickListener);
        // Posted on the fragment's view with a 500 ms delay instead of being called directly, so
        // the keyboard request runs after the current pass.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);

        vu.listView.setOnItemClickListener(itemClickListener);
        // Only one2one shows the confirm control and turns on multi-select; miniclass keeps
        // single-tap selection.
        if(courseType == CourseType.one2one) {
            vu.control_view.setVisibility(View.VISIBLE);
            vu.adapter.setSelectionMode(true);
            vu.mEditText.setHint(R.string.input_student_name);
        } else if(courseType == CourseType.miniclass) {
            vu.mEditText.setHint(R.string.input_teacher_coursename);
        }

        // Items checked earlier by the caller are restored, so the confirm control returns them
        // along with any newly checked rows.
        if(getActivity().getIntent().hasExtra("requestkey_one2one_checkeditem")) {
            ArrayList<EvaluateOne2OneHistory> checkedItems = (ArrayList<EvaluateOne2OneHistory>) getActivity().getIntent().getSerializableExtra("requestkey_one2one_checkeditem");
            if(checkedItems != null)
                vu.adapter.addSelectedItems(checkedItems);

        }
    }

    /**
     * Does nothing when courseType is null or neither of the two handled types.
     */
    private void loadHistory() {
        if(courseType == CourseType.one2one) {
            loadOne2OneHistory();
        } else if(courseType == CourseType.miniclass) {
            loadMiniclassHistory();
        }
    }

    private void loadOne2OneHistory() {
        if(one2OneLoader == null) {
            // The provider captures this config and reads its page field on every request, so
            // whatever page this object holds at request time is the page asked for.
            final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            one2OneLoader = new DataLoader.DataLoaderBuilder<XBCommonDataResponse<EvaluateOne2OneHistory>>()
                    .setView(vu.listView)
                    .setConfig(config)
                    .setListView(vu.listView)
                    .setCallback(this)
                    .setRequestProvider(new RequestProvider<XBCommonDataResponse<EvaluateOne2OneHistory>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getObservable() {
                            // getObservable reads keyword at request time, so each load uses the
                            // latest search text. The page size is fixed at 20, and config.page
                            // comes from the config created with 0.
                            return WorkService.getInstance().listOne2OneEvaluations(UserSession.getManagerUser().getToken(), DataLoader.DataLoaderConfig.PAGE_SIZE, config.page, startDay, endDay, null, null, keyword);
                        }
                    })
                    .build(this);
        }
        // Called on every Enter press, including when the loader already exists, so each search
        // issues a new load with the current keyword.
        one2OneLoader.load();
    }

    /**
     * Mirrors loadOne2OneHistory but calls the mini-class endpoint, with the same page size, date
     * range and live keyword.
     */
    private void loadMiniclassHistory() {
        if(miniclassLoader == null) {
            final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            miniclassLoader = new DataLoader.DataLoaderBuilder<XBCommonDataResponse<EvaluateMiniclassHistory>>()
                    .setView(vu.listView)
                    .setConfig(config)
                    .setListView(vu.listView)
                    .setCallback(this)
                    .setRequestProvider(new RequestProvider<XBCommonDataResponse<EvaluateMiniclassHistory>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getObservable() {
                            return WorkService.getInstance().listMiniclassEvaluations(UserSession.getManagerUser().getToken(), DataLoader.DataLoaderConfig.PAGE_SIZE, config.page, startDay, endDay, null, null, keyword);
                        }
                    })
                    .build(this);
        }
        miniclassLoader.load();
    }

    /**
     * Both loaders are passed to TaskUtils.destroy before the base teardown, even one still null
     * because no search of its type ran.
     */
    @Override
    public void onDestroy() {
        TaskUtils.destroy(one2OneLoader);
        TaskUtils.destroy(miniclassLoader);
        super.onDestroy();
    }

    /**
     * Takes the response's data list as the whole new content of the adapter.
     */
    public void refreshList(XBCommonDataResponse result) {
        this.vu.replaceItems(result.getDatas());
    }


    public void appendList(XBCommonDataResponse result) {
        this.vu.appendItems(result.getDatas());
    }

    /**
     * Acts only on the key-up of Enter, so one key press, which delivers both a down and an up
     * event, starts one search; returning true consumes that event.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                loadHistory();
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is one ahead of the adapter index, so position 1 maps to item 0.
            // In one2one mode, tapping a row not yet evaluated only toggles it; tapping an evaluated
            // row returns that single row.
            if(courseType == CourseType.one2one && !vu.adapter.isItemEvaluated(position -1)) {
                vu.adapter.toggleCheckBox((ViewGroup) view);
            } else {
                // Each miniclass tap, each evaluated one2one row, and any tap while courseType is
                // null ends here and closes the screen with RESULT_OK.
                Intent ret = new Intent();
                if(courseType == CourseType.miniclass) {
                    ret.putExtra("key_ret_miniclass", (EvaluateMiniclassHistory)vu.adapter.getItems().get(position - 1));
                } else if(courseType == CourseType.one2one) {
                    // A single one2one row goes back under key_ret_one2one2, which is a different
                    // key from key_ret_one2one, the one used by the confirm control for the
                    // checked list.
                    ret.putExtra("key_ret_one2one2", (EvaluateOne2OneHistory)vu.adapter.getItems().get(position - 1));
                }
                getActivity().setResult(Activity.RESULT_OK, ret);
                getActivity().finish();

            }
        }
    };

    /**
     * Reached only in one2one mode, where the control is visible; it returns every selected item,
     * both restored and newly checked, under key_ret_one2one.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent ret = new Intent();
            ret.putExtra("key_ret_one2one", vu.adapter.getSelectedItems());
            getActivity().setResult(Activity.RESULT_OK, ret);
            getActivity().finish();
        }
    };
}
