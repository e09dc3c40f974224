package com.quanodex.ecdemo.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.quanodex.ecdemo.dao.ContactDao;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one chat account or group (extra "recipients"), titled with extra "contact_user":
 * its messages from ChatMessageStore and a box to send text messages through the IM SDK. The title
 * bar's button opens the conversation details (CommunicationInfoFragment); when they report the
 * group quit or dismissed ("com.yuntongxun.ecdemo_quit"), the chat closes.
 */
public class ChattingActivity extends ECFragmentActivity {

    private static final int REQUEST_DETAIL = 1;

    private String recipients;
    private TextView titleView;
    private EditText inputView;
    private final MessageAdapter adapter = new MessageAdapter();

    private final ECChatManager.OnSendMessageListener sendListener = new ECChatManager.OnSendMessageListener() {
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            ChatMessageStore.updateMessageStatus(message);
            if (error.errorCode != ECError.SUCCESS) {
                ToastUtil.show(R.string.im_send_failed);
            }
            if (!isFinishing()) {
                adapter.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chatting);
        initAfterContentView();
        recipients = getIntent().getStringExtra("recipients");

        titleView = (TextView) findViewById(R.id.ctb_title_label);
        titleView.setText(getIntent().getStringExtra("contact_user"));
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView detailButton = (TextView) findViewById(R.id.ctb_btn_func);
        detailButton.setText(R.string.im_chatting_detail);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });

        ((ListView) findViewById(R.id.im_chatting_list)).setAdapter(adapter);
        inputView = (EditText) findViewById(R.id.im_chatting_input);
        final View sendButton = findViewById(R.id.im_chatting_send);
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                sendButton.setEnabled(editable.toString().trim().length() > 0);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(inputView.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGroup()) {
            ECGroup group = GroupDao.getGroup(recipients);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                titleView.setText(group.getName());
            }
        }
        adapter.reload();
    }

    /**
     * Sends the text: it is stored at once (sending), and its status when the SDK answers.
     */
    private void send(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ECMessage message = new ECMessage();
        message.setTo(recipients);
        message.setText(text);
        ECDevice.getECChatManager().sendMessage(message, sendListener);
        ChatMessageStore.insertMessage(message);
        inputView.setText("");
        adapter.reload();
    }

    private void openDetail() {
        Intent intent = EmptyActivity.createIntent(this, CommunicationInfoFragment.class);
        if (isGroup()) {
            intent.putExtra("group_id", recipients);
        } else {
            ECContacts contact = ContactDao.getContact(recipients);
            if (contact == null) {
                ToastUtil.show(R.string.contact_none);
                return;
            }
            intent.putExtra("raw_id", contact.getRawId());
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("com.yuntongxun.ecdemo_quit", false)) {
            finish();
        }
    }

    private boolean isGroup() {
        return recipients != null && recipients.toLowerCase().startsWith("g");
    }

    private class MessageAdapter extends BaseAdapter {

        private List<ECMessage> messages = new ArrayList<>();

        void reload() {
            messages = ChatMessageStore.getMessages(recipients);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ECMessage getItem(int position) {
            return messages.get(position);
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
            ECMessage message = getItem(position);
            boolean mine = AccountManager.getInstance().getVoipAccount().equals(message.getForm());
            StringBuilder info = new StringBuilder(mine ? "我" : senderName(message.getForm()))
                    .append("  ").append(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
            if (message.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
                info.append("  ").append(getString(R.string.im_send_failed));
            }
            TextView infoView = (TextView) convertView.findViewById(R.id.im_chatting_item_info);
            TextView textView = (TextView) convertView.findViewById(R.id.im_chatting_item_text);
            infoView.setText(info);
            textView.setText(message.getText());
            int gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
            infoView.setGravity(gravity);
            textView.setGravity(gravity);
            return convertView;
        }

        private String senderName(String account) {
            UserInfoEntity user = UserInfoDao.getUserInfoByCcpAccount(account);
            return user != null && user.getName() != null ? user.getName() : String.valueOf(account);
        }
    }
}
