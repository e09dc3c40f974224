package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.ImUserManager;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.ui.chatting.model.ConversationItem;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of ChatMessageStore, the latest first: name of the colleague, student or group,
 * last message and its time. notifyChange reloads them.
 */
public class ConversationAdapter extends BaseAdapter {

    private final Context context;
    private List<ConversationItem> conversations = new ArrayList<>();
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.morentouxiang)
            .showImageOnFail(R.drawable.morentouxiang)
            .cacheOnDisk(true).build();

    public ConversationAdapter(Context context, ConversationActions.ConversationMenuListener menuListener) {
        this.context = context;
        conversations = ChatMessageStore.getConversations();
    }

    /**
     * Reloads the conversations from the store.
     */
    public void notifyChange() {
        conversations = ChatMessageStore.getConversations();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public ConversationItem getItem(int position) {
        return position < conversations.size() ? conversations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The group's name, "群组通知", the colleague's or student's name, or else the session id.
     */
    public String getDisplayName(int position) {
        String sessionId = getItem(position).getSessionId();
        if (ChatMessageStore.GROUP_NOTICE_SESSION.equals(sessionId)) {
            return context.getString(R.string.im_group_notice_title);
        }
        if (sessionId.toLowerCase().startsWith("g")) {
            ECGroup group = GroupDao.getGroup(sessionId);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                return group.getName();
            }
        }
        UserInfoEntity user = UserInfoDao.getUserInfoByCcpAccount(sessionId);
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        // students are stored with name and chat account in each other's columns: looking up
        // "by name" finds the student of this chat account
        StudentUserInfoEntity student = ImUserManager.getByName(sessionId);
        if (student != null && !TextUtils.isEmpty(student.getName())) {
            return student.getName();
        }
        return sessionId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_conversation_item, parent, false);
        }
        ConversationItem item = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.im_conversation_avatar);
        UserInfoEntity user = UserInfoDao.getUserInfoByCcpAccount(item.getSessionId());
        if (user != null) {
            ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(user.getUserId()), avatar, avatarOptions);
        } else {
            avatar.setImageResource(R.drawable.morentouxiang);
        }
        ((TextView) convertView.findViewById(R.id.im_conversation_name)).setText(getDisplayName(position));
        ((TextView) convertView.findViewById(R.id.im_conversation_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.im_conversation_time)).setText(
                DateFormat.format("MM-dd HH:mm", item.getDateTime()));
        return convertView;
    }
}
