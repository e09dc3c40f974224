/*
 * Shows one page of contracts loaded from WorkService.listContracts, 20 rows per request, filtered
 * by a ContractParams object. The page index given to newInstance selects the paid-status filter,
 * send replaces the other filters and reloads, and each row's read and pay buttons open the detail
 * and payment screens. Payment is started through the fragment tagged "mainfragment", so its
 * result returns there and not to this page.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.ContractListAdapter;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.ContractPaidStatus;
import com.quanodex.platform.work.entity.ContractParams;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理
 *
 */
public class ContractManagerListFragment extends XBCommonListFragment implements MenuCallback {
    /**
     * Created in createDataProvider and changed by send; the provider's observable reads it on
     * every request, so filter changes take effect on the next load.
     */
    private ContractParams params;
    private int pageIndex;

    @Override
    protected ViewHolderAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * The index goes into the arguments bundle and is read back in onCreate, so it survives
     * fragment re-creation.
     */
    public static ContractManagerListFragment newInstance(int pageIndex) {
        ContractManagerListFragment contractManagerListFragment = new ContractManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_index", pageIndex);
        contractManagerListFragment.setArguments(bundle);
        return contractManagerListFragment;
    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {
        return new DataLoader.DataLoaderConfig(0);
    }

    @Override
    protected RequestProvider<List<ContractListItemEntity>> createDataProvider() {
        // Page 0 asks for ContractPaidStatus.all; any other index asks for the paying and unpay
        // statuses joined into one comma-separated value.
        if (pageIndex == 0) {
            params = new ContractParams(ContractPaidStatus.all.value);
        } else {
            params = new ContractParams(ContractPaidStatus.paying.value + "," + ContractPaidStatus.unpay.value);
        }
        return new RequestProvider<List<ContractListItemEntity>>() {
            @Override
            public Observable<List<ContractListItemEntity>> getObservable() {
                // pageStrategy.page supplies the current page number and 20 is the page size; the
                // last argument is always null.
                return WorkService.getInstance().listContracts(UserSession.getInstance().getToken(), pageStrategy.page, 20,
                        params.getStartDate(), params.getEndDate(),
                        params.getContractStatus(), params.getPaidStatusValue(),
                        params.getBlCampusId(), params.getSignByWhoId(), null)
                        .map(new Func1() {
                            @Override
                            public Object call(Object contractListEntity) {
                                // The raw Func1 needs this cast; only the rows of the
                                // ContractListEntity reach the list.
                                return ((ContractListEntity) contractListEntity).getRows();
                            }
                        });
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because pageIndex is read here, createDataProvider picks the right filter only if it
        // runs after onCreate; before that pageIndex is 0.
        pageIndex = getArguments().getInt("key_index");
    }

    protected ContractListAdapter buildAdapter() {
        ContractListAdapter adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
        adapter.setReadContract(onReadClickListener);
        adapter.setPaidContract(onPaidClickListener);
        return adapter;
    }

    private View.OnClickListener onReadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractDetailReadFragment.class.getName());
            // The clicked view's tag is cast to Integer and used as the adapter position of that
            // row's contract.
            intent.putExtra("key_read_contract", ((ContractListAdapter) adapter).getItem((Integer) v.getTag()));
            startActivity(intent);
        }
    };
    private View.OnClickListener onPaidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContractListItemEntity item = ((ContractListAdapter) adapter).getItem((Integer) v.getTag());
            // The payment screen opens editable only when pendingAmount is non-empty and not
            // numerically zero. For example, "0.00" gives false and "120.5" gives true.
            boolean canPay = true;
            if (StringUtil.isEmpty(item.getPendingAmount())) {
                canPay = false;
            } else if (Double.valueOf(item.getPendingAmount()) == 0) {
                canPay = false;
            }
            startPaidActivity(item, canPay);
        }
    };

    private void startPaidActivity(ContractListItemEntity item, boolean editable) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", item);
        intent.putExtra("key_contract_type", editable);
        // Starting from the tagged fragment sends the request-code-4 result to that fragment's
        // onActivityResult; if no fragment has the tag "mainfragment", nothing is started.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("mainfragment");
        if (fragment != null)
            fragment.startActivityForResult(intent, 4);
    }

    @Override
    public void send(String... params) {
        // Expects at least six strings in this order: start date, end date, contract status, paid
        // status, campus id and signer id. params must already have been created by
        // createDataProvider, and the paid status passed here overrides the one chosen by
        // pageIndex.
        this.params.setStartDate(params[0]);
        this.params.setEndDate(params[1]);
        this.params.setContractStatus(params[2]);
        this.params.setPaidStatusValue(params[3]);
        this.params.setBlCampusId(params[4]);
        this.params.setSignByWhoId(params[5]);
        reload();
    }
}
