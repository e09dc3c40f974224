/*
 * Watches contacts data and refreshes contacts once changes have stopped for a second. Each change
 * callback drops any pending message and posts a new delayed one, so a burst of edits collapses
 * into one refreshContacts call. Nothing is watched until registerObserver is called.
 */
package com.quanodex.ecdemo.common;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.quanodex.ecdemo.core.ContactSyncManager;
import com.quanodex.platform.work.ManagerApplication;

public class ContactObserverManager {

    private final static int MSG_FLAG_TIME_OUT = 300;
    private static ContactObserverManager instance = new ContactObserverManager();

    public static ContactObserverManager getInstance(){
        return instance;
    }

    private Context context;

    private ContactObserverManager(){
        context = ManagerApplication.getContext().getApplicationContext();
    }

    public void registerObserver(){
        // The true flag also reports changes below the contacts data URI. Each call registers
        // another observer, but all observers share one pending message.
        context.getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true, new ContactContentObserver(null));
    }

    private class ContactContentObserver extends ContentObserver{

        public ContactContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.removeMessages(MSG_FLAG_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_FLAG_TIME_OUT,1000);
        }
    }

    /**
     * Bound to the looper of the thread that first loads this class, because the instance is built
     * in a static initializer. Refreshes run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_FLAG_TIME_OUT:
                    ContactSyncManager.getInstance().refreshContacts();
                    break;
            }
        }
    };
}
