package com.quanodex.ecdemo.ui.group;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.Collections;
import java.util.List;

/**
 * The group notices (members joined or removed, groups dismissed) kept under the conversation
 * "10089", the latest first.
 */
public class GroupNoticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_notice);
        ((TextView) findViewById(R.id.ctb_title_label)).setText(R.string.im_group_notice_title);
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<ECMessage> notices = ChatMessageStore.getMessages(ChatMessageStore.GROUP_NOTICE_SESSION);
        Collections.reverse(notices);
        ListView listView = (ListView) findViewById(R.id.im_group_notice_list);
        listView.setEmptyView(findViewById(R.id.im_group_notice_empty));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return notices.size();
            }

            @Override
            public ECMessage getItem(int position) {
                return notices.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.im_chatting_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.im_chatting_item_info)).setText(
                        DateFormat.format("yyyy-MM-dd HH:mm", getItem(position).getMsgTime()));
                ((TextView) convertView.findViewById(R.id.im_chatting_item_text)).setText(getItem(position).getText());
                return convertView;
            }
        });
    }
}
