/*
 * Keyword search over one of two contact sources, chosen by an int extra on the host activity's
 * intent: user records, where tapping a row opens their profile, or customers in the FOLLOWING and
 * NEW states, where tapping a row places a call. The text watcher keeps searchKeyword current, and
 * pressing Enter triggers a DataLoader refresh. The loader's request provider reads that keyword
 * and the loader's page for each request. Refresh and load-more results come back through a typed
 * callback, are converted to ECContacts, and either replace or extend the view's list, which the
 * click handlers then index into.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.fragmentvu.LinkContactSearchFramgentVu;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.ActivityStack;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LinkContactSearchFramgent extends BaseBannerOnePagePresenterFragment<LinkContactSearchFramgentVu> {

    /**
     * Values of the KEY_SEARCH_CONTACT_TYPE extra; searchType is compared against them to pick
     * both the loader and the row-click action.
     */
    private final int typeUser = 0;
    private final int typeCustomer = 1;
    private int searchType;

    private DataLoader loader;

    @Override
    protected Class<LinkContactSearchFramgentVu> getVuClass() {
        return LinkContactSearchFramgentVu.class;
    }

    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // count is how many existing characters are being replaced, so a pure insertion (count
            // 0) first clears the echoed keyword before afterTextChanged sets it again.
            if (count == 0)
                vu.showSearchKeyword("");
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Only this field carries the keyword to the request providers, which read it at
            // request time, so typing alone sends nothing until Enter triggers a refresh.
            searchKeyword = editable.toString();
            if (editable.length() == 0) {
                // An empty field shows a placeholder rather than an empty string.
                vu.showSearchKeyword("^.^");
            } else {
                vu.showSearchKeyword(searchKeyword);
            }
        }
    };

    public String searchKeyword;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 隐藏键盘
            boolean handled = false;
            // Only the ACTION_UP of Enter is consumed, so the keyboard is hidden and the search is
            // refreshed once per key press rather than on both down and up.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getActivity().getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                loader.refresh();
                handled = true;
            }
            return handled;
        }
    };

    private void openUserInfo(int position) {
        // The activity is pushed before leaving and removed again in onDestroy, so the stack entry
        // lives as long as this fragment.
        ActivityStack.getInstance().push(getActivity());
        ECContacts ec = vu.getContacts().get(position);
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // EmptyActivity is handed the fragment class to host by name, plus the locally stored
        // profile looked up by the row's contact id, which convertUsers filled from the CCP
        // account.
        intent.putExtra("cls", UserInfoFragment.class.getName());
        intent.putExtra("USERINFO", UserInfoDao.getUserInfoByCcpAccount(ec.getContactId()));
        intent.putExtra("UserInfoId", ec.getContactId());
        startActivity(intent);
    }

    private void callContact(int position) {
        ECContacts ec = vu.getContacts().get(position);
        // A missing row, an id of -1 or an empty contact id shows a "no contact phone" toast
        // instead of calling.
        if (ec==null || ec.getId() == -1 || StringUtil.isEmpty((CharSequence) ec.getContactId())) {
            ToastUtil.show("暂无联系人电话");
        } else {
            // The false flag and argument order are passed through to CallManager unchanged;
            // contactId holds the customer's contact field set in convertCustomers.
            CallManager.getInstance().startCall(ec.getName(), ec.getContactId(), false, ec.getUserId(), getActivity());
        }
    }

    private  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter position is shifted down by one before indexing the contacts list; for
            // example, tapping position 3 reads contact 2.
            position -= 1;
            if (searchType == typeUser) {
                openUserInfo(position);
            }
            else if (searchType == typeCustomer) {
                callContact(position);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the user search when the launching intent has no extra.
        searchType = getActivity().getIntent().getIntExtra("KEY_SEARCH_CONTACT_TYPE", typeUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.mEditText.addTextChangedListener(textWatcher);
        vu.mEditText.setOnKeyListener(keyListener);
        vu.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setContactType(searchType);
        vu.setOnContactClickListener(itemClickListener);
        // The keyboard is raised after 500 ms, and vu is checked first in case the view has gone
        // by then.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null!=vu){
                    AppUtils.showKeyboard(vu.mEditText);
                }
            }
        }, 500);
        if (searchType == typeUser) {
            // config.page is read inside getObservable rather than copied in. Each refresh or
            // load-more therefore sends whatever page the loader has set by then.
            final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
            loader = new DataLoader.DataLoaderBuilder().setView(vu.listView)
                    .setListView(vu.listView).setCallback(userInfoCallback).setConfig(config)
                    .setRequestProvider(new RequestProvider<XBCommonDataResponse<UserInfoEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<UserInfoEntity>> getObservable() {
                            return WorkService.getInstance().listUserInfos(UserSession.getInstance().getToken(), DataLoader.DataLoaderConfig.PAGE_SIZE, config.page, searchKeyword);
                        }
                    }).build(this);
        } else if (searchType == typeCustomer) {
            // Customers are paged from 0, and this endpoint takes page before page size; the
            // status filter is fixed to FOLLOWING and NEW.
            final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            loader = new DataLoader.DataLoaderBuilder().setView(vu.listView)
                    .setListView(vu.listView).setCallback(customerCallback).setConfig(config)
                    .setRequestProvider(new RequestProvider<List<CustomerEntity>>() {
                        @Override
                        public Observable<List<CustomerEntity>> getObservable() {
                            return WorkService.getInstance().listCustomersPaged(UserSession.getInstance().getToken(), config.page, DataLoader.DataLoaderConfig.PAGE_SIZE, searchKeyword, "FOLLOWING,NEW", null);
                        }

                    }).build(this);
        }
    }
    /**
     * Refresh replaces the shown contacts and load-more appends, so positions in the view always
     * match the order rows were received; user responses wrap the list in getRows().
     */
    private DataLoader.LoadCallback<XBCommonDataResponse<UserInfoEntity>> userInfoCallback = new DataLoader.LoadCallback<XBCommonDataResponse<UserInfoEntity>>() {

        @Override
        public void onLoadMore(XBCommonDataResponse<UserInfoEntity> result) {
            vu.appendContacts(convertUsers(result.getRows()));
        }

        @Override
        public void onRefresh(XBCommonDataResponse<UserInfoEntity> result) {
            vu.showContacts(convertUsers(result.getRows()));
        }
    };

    /**
     * Customer endpoints return a bare list, converted the same way as users.
     */
    private DataLoader.LoadCallback<List<CustomerEntity>> customerCallback = new DataLoader.LoadCallback<List<CustomerEntity>>() {

        @Override
        public void onLoadMore(List<CustomerEntity> result) {
            vu.appendContacts(convertCustomers(result));
        }

        @Override
        public void onRefresh(List<CustomerEntity> result) {
            vu.showContacts(convertCustomers(result));
        }
    };

    /**
     * Maps each user to an ECContacts: name fills both name and nickname, the CCP account becomes
     * the contact id used for the profile lookup and for calls, and the job name becomes the
     * remark. Output order and size match the input, which the click offset relies on.
     */
    private List<ECContacts> convertUsers(List<UserInfoEntity> entities) {
        ArrayList<ECContacts> contacts = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            ECContacts contact = new ECContacts();
            contact.setName(entities.get(i).getName());
            contact.setContactId(entities.get(i).getCcpAccount());
            contact.setUserId(entities.get(i).getUserId());
            contact.setNickname(entities.get(i).getName());
            contact.setRemark(entities.get(i).getJobName());
            contact.setAccount(entities.get(i).getAccount());
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * Maps each customer: the contact field becomes the call target, the customer id becomes the
     * user id, the name fills name, nickname and account, and the deal status name becomes the
     * remark.
     */
    private List<ECContacts> convertCustomers(List<CustomerEntity> customers) {
        ArrayList<ECContacts> contacts = new ArrayList<>();
        for (int i = 0; i < customers.size(); i++) {
            ECContacts contact = new ECContacts();
            contact.setName(customers.get(i).getName());
            contact.setContactId(customers.get(i).getContact());
            contact.setUserId(customers.get(i).getId());
            contact.setNickname(customers.get(i).getName());
            contact.setRemark(customers.get(i).getDealStatusName());
            contact.setAccount(customers.get(i).getName());
            contacts.add(contact);
        }
        return contacts;
    }

    @Override
    public void onDestroy() {
        // Undoes the push made in openUserInfo. The loader is destroyed before the base class
        // tears down so no request result arrives after the fragment is gone.
        ActivityStack.getInstance().remove(getActivity());
        TaskUtils.destroy(loader);
        super.onDestroy();
    }
}
