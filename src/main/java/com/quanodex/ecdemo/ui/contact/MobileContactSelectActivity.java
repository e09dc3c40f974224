package com.quanodex.ecdemo.ui.contact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.fragment.LinkCustormersFragment;
import com.quanodex.ecdemo.ui.ContactListFragment;

/**
 * Picks customers: the customer list in pick mode (extra "type" other than 1), the title telling
 * how many are picked.
 */
public class MobileContactSelectActivity extends AppCompatActivity implements ContactListFragment.OnContactClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_emptycontent);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.emptyContent, new LinkCustormersFragment()).commit();
        }
    }

    @Override
    public void onContactClick(int selectedCount) {
        setTitle(getString(R.string.im_tab_contacts) + "(" + selectedCount + ")");
    }
}
