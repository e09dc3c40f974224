/*
 * Shows one contract read-only: onCreate takes the ContractListItemEntity passed under
 * "key_read_contract" in the hosting activity's intent, and onActivityCreated binds it to the view
 * and wires the back button.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.newcontract.ContractDetailReadFragmentVu;

public class ContractDetailReadFragment extends BaseBannerOnePagePresenterFragment<ContractDetailReadFragmentVu> {

    private ContractListItemEntity contract;

    @Override
    protected Class<ContractDetailReadFragmentVu> getVuClass() {
        return ContractDetailReadFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is optional; without it contract stays null and onActivityCreated skips
        // binding, leaving the view empty.
        if (getActivity().getIntent().hasExtra("key_read_contract")) {
            contract = getActivity().getIntent().getParcelableExtra("key_read_contract");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (contract != null) {
            vu.bindEntity(contract);
        }
        // Back finishes the hosting activity rather than popping a fragment.
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
