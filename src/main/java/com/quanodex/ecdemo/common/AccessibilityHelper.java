package com.quanodex.ecdemo.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.quanodex.baishi.work.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds accessibility descriptions for tabs; the single instance uses AccountManager's context.
 */
public class AccessibilityHelper {

    public static AccessibilityHelper instance;

    public static AccessibilityHelper getInstance() {
        if (instance == null) {
            instance = new AccessibilityHelper(AccountManager.getContext());
        }
        return instance;
    }

    private AccessibilityManager accessibilityManager;
    private Context context;

    private AccessibilityHelper(Context context) {
        this.context = context;
        accessibilityManager= (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public class DescriptionBuilder {
        private List<String> descriptions = new ArrayList<>();

        /**
         * Joins the parts with commas, e.g. "Chats","3 unread" gives "Chats,3 unread"; does
         * nothing when empty.
         */
        public final void applyTo(View view) {
            if (descriptions != null && !descriptions.isEmpty()) {
                Iterator<String> iterator = descriptions.iterator();
                StringBuffer contentDescription = new StringBuffer();
                while (iterator.hasNext()) {
                    if (contentDescription.length() > 0) {
                        contentDescription.append(",");
                    }
                    String next = iterator.next();
                    contentDescription.append(next);
                }
                view.setContentDescription(contentDescription.toString());
            }
        }

        public final DescriptionBuilder append(String description) {
            descriptions.add(description);
            return this;
        }

    }


    /**
     * 设置tab动态描述
     */
    public final void describeView(
            View ivTab, String description, String unreadMessage, int position) {
        //如果无障碍功能打开,并且当前view可用,存在描述信息,存在context对象执行.
        if (accessibilityManager.isEnabled() && ivTab != null && !TextUtils.isEmpty(description) && context != null) {
            // The description is applied only when there are unread messages; otherwise the view
            // keeps its old one.
            DescriptionBuilder builder = new DescriptionBuilder();
            //第一部分,描述tab各自意义
            builder.append(description);
            if (!TextUtils.isEmpty(unreadMessage)) {
                try {
                    // A non-numeric count throws and is swallowed by the empty catch, leaving the
                    // view unchanged.
                    int unreadCount = Integer.parseInt(unreadMessage);
                    if (unreadCount > 0) {
                        //当存在未读消息时才添加
                        Resources res = context.getResources();
                        // Fixed quantity selects the plural form, while unreadCount is the format
                        // argument.
                        int count = 1;
                        builder.append(res.getQuantityString(R.plurals.tab_desc_unread, count, unreadCount));
                        int length = 3;
                        int quantity = 5;
                        //获取复数资源
                        builder.append(res.getQuantityString(R.plurals.tab_name_site_desc, quantity, length) + (position + 1));
                        //应用
                        builder.applyTo(ivTab);
                    }

                } catch (Exception e) {
                }
            }

        }
    }
}
