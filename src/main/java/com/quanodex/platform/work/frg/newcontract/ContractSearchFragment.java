/*
 * Shows a contract search box over a paged result list, then hands the chosen contract back to the
 * calling activity. Typing keeps the keyword field in step with the text. Enter hides the keyboard
 * and reloads the loader. The loader's request provider reads that keyword and the shared config
 * page each time it runs, asking for 20 rows. Refresh results replace the list and load-more
 * results are appended. Tapping a row's read or paid button puts that contract and a paid flag
 * into the result and finishes the activity.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import rx.Observable;

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.newcontract.ContractSearchFragmentVu;

/**
 * 搜索合同
 */
public class ContractSearchFragment extends BaseBannerOnePagePresenterFragment<ContractSearchFragmentVu> implements DataLoader.LoadCallback {

    /** 搜索关键字 */
    public String keyword;

    /**
     * Built in onActivityCreated and destroyed in onDestroy, so it is null before the view setup
     * has run.
     */
    private DataLoader<ContractListEntity> contractLoader;

    /**
     * Expects the clicked view's tag to hold the row position as an Integer, which is used to
     * fetch the adapter item.
     */
    private View.OnClickListener readClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // The read path always passes false as the paid flag.
            finishWithContract(vu.adapter.getItem((Integer) v.getTag()), false);
        }
    };
    private View.OnClickListener paidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Paid is true only when the pending amount is non-empty and not zero, so "0.00" gives
            // false and "120" gives true.
            finishWithContract(vu.adapter.getItem((Integer) v.getTag()), !StringUtil.isEmpty(vu.adapter.getItem((Integer) v.getTag()).getPendingAmount())
                    && Double.valueOf(vu.adapter.getItem((Integer) v.getTag()).getPendingAmount()) != 0);
        }
    };

    /**
     * Reacts only to the key-up of Enter, so one press reloads once rather than on both down and
     * up.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The reload re-runs the request provider, so the search uses whatever keyword
                // holds at this moment.
                contractLoader.reload();
                return true;
            }
            return false;
        }
    };

    private SearchTextWatcher keywordWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s)
        {
            // Empty text shows the placeholder instead of a blank keyword. The keyword field is
            // cleared here.
            if (s.length() == 0) {
                keyword = null;
                vu.showSearchKeyword("^.^");
            } else {
                keyword = s.toString();
                vu.showSearchKeyword(keyword);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // A zero count means no existing characters are being replaced, as when typing into
            // the field, and the shown keyword is blanked until afterTextChanged sets it.
            if (count == 0)
                vu.showSearchKeyword("");
        }

    };

    @Override
    protected Class<ContractSearchFragmentVu> getVuClass()
    {
        return ContractSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached after super.onActivityCreated, which is where vu is expected to
        // be ready.
        vu.addTextWatcher(keywordWatcher);
        vu.setOnKeyListener(enterKeyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        vu.setPaidContract(paidClickListener);
        vu.setReadContract(readClickListener);

        // Posted on the fragment's view so the keyboard request runs 500 ms later, after this
        // setup has finished.
        getView().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);

        // The provider below reads config.page at each request, so page changes made through this
        // config object reach the service call.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        contractLoader = new DataLoader.DataLoaderBuilder().setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<ContractListEntity>() {
                    @Override
                    public Observable<ContractListEntity> getObservable()
                    {
                        // Page size is fixed at 20 and all six middle filters are null. When the
                        // search field is empty, keyword is null.
                        return WorkService.getInstance().listContracts(UserSession.getManagerUser().getToken(),
                                config.page,
                                20,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                keyword);
                    }
                })
                .build(this);

    }

    /**
     * Both row buttons end here. The caller receives RESULT_OK with the ContractPaidFragment class
     * name under "cls", the contract entity and the paid flag, and then the activity finishes.
     */
    private void finishWithContract(ContractListItemEntity model, boolean isPaid)
    {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", model);
        intent.putExtra("key_contract_type", isPaid);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    @Override
    public void onDestroy()
    {
        // Releases the loader before the base fragment tears down.
        TaskUtils.destroy(contractLoader);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object data)
    {
        // The data is cast to ContractListEntity, and a refresh replaces all shown rows with the
        // new page.
        replaceRows((ContractListEntity) data);
    }

    public void replaceRows(ContractListEntity data) {
        vu.showResults(data.getRows());
    }

    @Override
    public void onLoadMore(Object data)
    {
        // A load-more result adds its rows after the ones already shown.
        appendRows((ContractListEntity) data);
    }

    public void appendRows(ContractListEntity data) {
        vu.appendResults(data.getRows());
    }
}
