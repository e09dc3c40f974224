/*
 * Searches customers by keyword and hands the one the user taps back to the previous fragment. The
 * keyword comes from the launching intent and is then kept in step with the search box by the text
 * watcher. onActivityCreated builds a paged DataLoader that queries listCustomersPaged with the
 * current keyword and the all-following type. The loader reports first pages to onRefresh, which
 * replaces the list, and later pages to onLoadMore, which appends to it. A search runs on the
 * Enter key, or at once if the intent carried a non-blank keyword. Tapping a row sets an OK result
 * carrying that customer and pops the fragment.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.mvp.multiFragment.IntentResultHandler;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.subsecribermanager.SearchSubscriberView;

import java.io.Serializable;
import java.util.List;

public class SubSecriberSearchFragment extends BaseBannerOnePagePresenterFragment<SearchSubscriberView> implements EmptyActivity.KeyEventHandler, IntentResultHandler, DataLoader.LoadCallback<List<CustomerEntity>> {



    /**
     * Written by the intent and the text watcher and read by the request provider at each load, so
     * the value held when load() runs is the one sent.
     */
    private String keyword;
    private DataLoader<List<CustomerEntity>> searchLoader;

    @Override
    public void onLoadMore(List<CustomerEntity> data) {
        appendResults(data);
    }

    @Override
    public void onRefresh(List<CustomerEntity> data) {
        showResults(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        readIntent(intent);
    }

    /**
     * Tolerates a null intent, and keeps the old keyword when the extra is absent.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("Key_Work")) {
                keyword = intent.getStringExtra("Key_Work");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextWatcher(textWatcher);
        vu.addEditSetOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops before hiding the keyboard; the focused view of the same activity supplies
                // the window token.
                goBack();
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent();
                // The tapped position is reduced by one before indexing the adapter's items, so
                // row 1 returns item 0.
                intent.putExtra("return_Customer_key",
                        (Serializable) SubSecriberSearchFragment.this.vu.adapter.getItems().get(position - 1));
                FragmentStackManager.getInstance().setResult2(SubSecriberSearchFragment.this,
                        Activity.RESULT_OK, intent);
                FragmentStackManager.getInstance().popOrFinish(getActivity());
            }
        });

        // After 500 ms the view may already be torn down, hence the null checks before the
        // keyboard is shown.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vu != null && vu.searchEdit != null) {
                    AppUtils.showKeyboard(vu.searchEdit);
                }
            }
        }, 500);
        // Paging starts at page 0 and each request asks for 20 customers. getObservable() reads
        // config.page every time, so whatever page the config holds is the one requested.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        // The list view is passed as both the view and the list, and this fragment is the callback
        // that receives both refresh and append results.
        searchLoader = new DataLoader.DataLoaderBuilder<List<CustomerEntity>>()
                .setView(vu.listView).setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<List<CustomerEntity>>() {
                    @Override
                    public Observable<List<CustomerEntity>> getObservable() {
                        return WorkService.getInstance().listCustomersPaged(
                                UserSession.getManagerUser().getToken(), config.page, DataLoader.DataLoaderConfig.PAGE_SIZE,
                                keyword, ContractFollowingType.all.value, null);
                    }
                }).build(this);

        // the loader has to exist before a search for the passed-in keyword can start
        if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
            vu.showKeyword(keyword);
            searchLoader.load();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the loader so that no page arrives after the fragment is destroyed.
        TaskUtils.destroy(searchLoader);
        super.onDestroy();
    }

    @Override
    protected Class<SearchSubscriberView> getVuClass() {
        return SearchSubscriberView.class;
    }

    public void showResults(List<CustomerEntity> customers) {
        vu.replaceCustomers(customers);
    }

    public void appendResults(List<CustomerEntity> customers) {
        vu.appendCustomers(customers);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleNewIntent(Intent data) {
        // Only the keyword changes here; neither the search box nor the results update until the
        // next load().
        readIntent(data);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return false;
    }

    private void goBack() {
        FragmentStackManager.getInstance().popOrFinish(getActivity());
    }

    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text shows a placeholder and clears the keyword, so pressing Enter then
            // lists everything.
            if (s.length() == 0) {
                keyword = null;
                vu.showKeyword("^.^");
            } else {
                keyword = s.toString();
                vu.showKeyword(keyword);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is 0 when no existing characters are being replaced. For example, typing "a"
            // into an empty box first shows "" here, and then afterTextChanged shows "a".
            if (count == 0) {
                vu.showKeyword("");
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Reacting only on key-up runs one search per Enter press; the key-down event falls
            // through unhandled.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Runs with whatever keyword the watcher last stored.
                searchLoader.load();
                handled = true;
            }

            return handled;
        }
    };
}
