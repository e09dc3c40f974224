package com.quanodex.ecdemo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quanodex.ecdemo.common.AccountManager;

/**
 * Short toasts without a Context argument: shown with the application context
 * (AccountManager.getContext()) and always posted to the main looper, so any thread may call them.
 */
public class ToastUtil {

    public static void show(String msg) {
        post(msg);
    }

    public static void show(int resId) {
        post(AccountManager.getContext().getString(resId));
    }

    private static void post(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AccountManager.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
