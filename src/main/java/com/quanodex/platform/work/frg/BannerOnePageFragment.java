/*
 * Base for fragments built on one fixed page layout holding two ViewStubs, a title bar and a
 * content area. Subclasses fill each stub once the activity is created, title bar first, then
 * content.
 */
package com.quanodex.platform.work.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.platform.work.R;

public abstract class BannerOnePageFragment extends Fragment {
    protected View rootView;

    /**
     * Final, so every subclass shares this layout, inside which the two stubs are looked up.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_pageone_fragments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        View view = getView();

        ViewStub vsTitleBar = (ViewStub) view.findViewById(R.id.fpo_titlebar);
        bindTitleBar(vsTitleBar);//头部布局绑定数据

        ViewStub vsContent = (ViewStub) view.findViewById(R.id.fpo_content);
        bindContent(vsContent);//内容布局绑定数据
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void bindTitleBar(ViewStub titlebar);

    protected abstract void bindContent(ViewStub content);
}
