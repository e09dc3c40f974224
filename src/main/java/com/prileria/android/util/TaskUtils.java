/*
 * Teardown helpers that skip null input and cancel tasks, unsubscribe Rx subscriptions, call
 * onDestroy, close streams and recycle bitmaps, swallowing close and recycle errors.
 */
package com.prileria.android.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import rx.Subscription;

import java.io.InputStream;
import java.io.OutputStream;

public class TaskUtils {
	public static void cancelTask(AsyncTask<?,?,?> task, String label) {
		// Only a task that is not cancelled or finished is touched; cancel(true) may interrupt its
		// running thread, and both outcomes log through Logger, which is silent unless enabled.
		if (task != null && !task.isCancelled() && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			if (task.cancel(true)) {
				Logger.warn("TaskUtils", label + " stop task success " + task.getClass().getName());
			}else {
				Logger.error("TaskUtils", label + " stop task failure " + task.getStatus().name() + " " + task.getClass().getName());
			}
			
		}
	}
	
	public static void unsubscribe(Subscription subscription){
	    if(subscription != null && !subscription.isUnsubscribed()) {
	        subscription.unsubscribe();
	    }
	}
	
	
	/**
	 * onDestroy runs before the log line, so an exception thrown from it skips the log.
	 */
	public static void destroy(Destroyable object) {
		if(object != null){
			object.onDestroy();
			Logger.warn("TaskUtils", "ondestroy " + object.getClass().getName());
		}
	}
	
	/**
	 * Any exception from close is ignored, IOException included.
	 */
	public static void closeQuietly(InputStream is) {
		if (is != null){ 
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void closeQuietly(OutputStream os) {
		if (os != null){ 
			try {
				os.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				bitmap.recycle();
			} catch (Exception e) {
			}
		}
	}
}
