package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.view.studentmanger.DocDescriberView;

/**
 * 档案描述: edits the description of a new student record (at most 20 characters). Save ends the
 * screen with RESULT_OK and the text as "Return_content"; back ends it without a result.
 */
public class StudentFileDocDescribeFragment extends BaseBannerOnePagePresenterFragment<DocDescriberView> {

    @Override
    protected Class<DocDescriberView> getVuClass() {
        return DocDescriberView.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getTitleBar().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("Return_content", vu.getInputText());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }
}
