/*
 * Runs the contract management screen: it builds two ContractManagerListFragment pages (index 0
 * and 1) into a view pager, opens a sliding filter menu and a search screen, and opens the payment
 * screen for a contract. Launches use two request codes that onActivityResult tells apart, 8 for
 * search and 4 for payment. A successful payment result reloads every list page, while filter
 * values arriving through send go only to page 0. The menu shown by the filter button is released
 * in onDestroy.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.newcontract.ContractManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerFragment extends BaseBannerOnePagePresenterFragment<ContractManagerFragmentVu> implements MenuCallback, EmptyActivity.KeyEventHandler {

    private List<ContractManagerListFragment> listFragments;

    @Override
    protected Class<ContractManagerFragmentVu> getVuClass() {
        return ContractManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.saixuan.setOnClickListener(onMenuClickListener);
        vu.search_edit.setOnClickListener(onSearchClickListener);
        // The page list is built here and must exist before onActivityResult or send run, since
        // both index into it.
        listFragments = new ArrayList<>();
        for (int index = 0; index < 2; index++) {
            ContractManagerListFragment listFragment = ContractManagerListFragment.newInstance(index);
            listFragments.add(listFragment);
        }
        vu.setupViewPager(listFragments, getChildFragmentManager());
        // When the launching intent carries a contract under "request_key_entity" and also has
        // "request_key_jump" set to true, the payment screen opens at once, editable, without a
        // tap in the list.
        if(getActivity().getIntent().hasExtra("request_key_entity") && getActivity().getIntent().getBooleanExtra("request_key_jump",false)){
            startPaidActivity((ContractListItemEntity) getActivity().getIntent().getParcelableExtra("request_key_entity"),true);
        }
    }

    private void startPaidActivity(ContractListItemEntity item, boolean editable) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", item);
        intent.putExtra("key_contract_type", editable);
        // Request code 4 marks the payment screen, so onActivityResult can reload the lists when
        // it returns RESULT_OK.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            for (ContractManagerListFragment listFragment : listFragments) {
                listFragment.reload();
            }
        }
        // On RESULT_OK the search screen's returned Intent is started directly under code 4, so
        // its own successful result later reloads the lists the same way a payment does.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            startActivityForResult(data,4);
        }
    }

    @Override
    public void send(String... params) {
        // Filters always target page 0: the pager is switched there first, then the filter strings
        // are forwarded to that page alone, and page 1 keeps its previous filters.
        vu.viewpager.setCurrentItem(0, true);
        listFragments.get(0).send(params);
    }

    @Override
    public void onDestroy() {
        MenuManager.release(getContext());
        super.onDestroy();
    }

    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuManager.show(v.getContext(), vu.slidingmenuview, vu.slidingMenuMain, ContractManagerFragment.this, ContractManagerFragment.this);
        }
    };
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",ContractSearchFragment.class.getName());
            startActivityForResult(intent,8);
        }
    };

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a fully open filter menu; otherwise it finishes the activity.
            // Either way the method returns false.
            if (vu.slidingmenuview.isFullyOpen()) {
                vu.slidingmenuview.pop();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
