package com.quanodex.platform.work.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.inter.RequestProvider;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManager2Test {

    /**
     * Records what reaches it; no error toast.
     */
    static class RecordingSubscriber extends LoadingSubscriber<String> {
        String value;
        Thread valueThread;
        Throwable error;
        boolean ended;

        RecordingSubscriber() {
            super(false);
        }

        @Override
        public void onNext(String s) {
            super.onNext(s);
            value = s;
            valueThread = Thread.currentThread();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            error = e;
            ended = true;
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            ended = true;
        }
    }

    @Test
    public void resultReachesTheSubscriberOnTheMainThread() {
        final Thread[] requestThread = new Thread[1];
        RecordingSubscriber subscriber = new RecordingSubscriber();
        RequestManager2.getInstance().request(subscriber, provider(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                requestThread[0] = Thread.currentThread();
                return "ok";
            }
        })));
        assertNull(subscriber.value);

        waitUntilEnded(subscriber);
        assertEquals("ok", subscriber.value);
        assertSame(Looper.getMainLooper().getThread(), subscriber.valueThread);
        assertNotSame(subscriber.valueThread, requestThread[0]);
        assertNull(subscriber.error);
    }

    @Test
    public void anErrorGoesToOnError() {
        RecordingSubscriber subscriber = new RecordingSubscriber();
        IllegalStateException failure = new IllegalStateException("boom");
        RequestManager2.getInstance().request(subscriber, provider(Observable.<String>error(failure)));

        waitUntilEnded(subscriber);
        assertSame(failure, subscriber.error);
        assertNull(subscriber.value);
    }

    @Test
    public void aResponseWithAnErrorCodeGoesToTheErrorPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSubscriber subscriber = new RecordingSubscriber();
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"resultCode\":\"1\",\"resultMessage\":\"no permission\"}");
        HttpException failure = new HttpException(Response.<String>error(400, body));

        RequestManager2.getInstance().request(activity, subscriber, provider(Observable.<String>error(failure)));
        assertTrue(subscriber.getLoadingView().isShowing());

        waitUntilEnded(subscriber);
        assertSame(failure, subscriber.error);
        assertNull(subscriber.value);
        // not the re-login code: the error ends the request and its loading dialog
        assertFalse(subscriber.isLoginPending());
        assertFalse(subscriber.getLoadingView().isShowing());
    }

    private static RequestProvider<String> provider(final Observable<String> observable) {
        return new RequestProvider<String>() {
            @Override
            public Observable<String> getObservable() {
                return observable;
            }
        };
    }

    /**
     * The request runs on the io thread; its result reaches the main looper shortly after.
     */
    private static void waitUntilEnded(RecordingSubscriber subscriber) {
        long end = System.currentTimeMillis() + 5000;
        while (!subscriber.ended && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (subscriber.ended) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the request did not end in time", subscriber.ended);
    }
}
