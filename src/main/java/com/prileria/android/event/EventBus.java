package com.prileria.android.event;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventBus
{
    /**
     * Set of currently registered listeners.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    private Queue<DispatchJob> queue = new ConcurrentLinkedQueue<DispatchJob>();
    private final Map<Class<? extends Event>, Event> stickyEvents =
        new HashMap<Class<? extends Event>, Event>();
    private ExecutorService executor;
    private int pendingCount = 0;

    /**
     * Register the specified listener.
     *
     * @param listener Event listener to register.
     * @return Whether the listener was successfully added to the set of
     * currently registered listeners.
     * @throws IllegalArgumentException If the listener reference is {@code
     * null}.
     */
    public boolean register(Listener listener) throws IllegalArgumentException
    {
        if (listener == null) {
            // Registering the same listener twice returns false, since listeners are kept in a
            // set.
            throw new IllegalArgumentException();
        }

        return listeners.add(listener);
    }

    /**
     * Unregister the specified listener.
     *
     * @param listener Event listener to unregister.
     * @return {@code true} if the listener was found and unregistered (removed
     * from the set of currently registered listeners).
     * @throws IllegalArgumentException If the listener reference is {@code
     * null}.
     */
    public boolean unregister(Listener listener) throws IllegalArgumentException
    {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        if (listeners.remove(listener)) {
            // Jobs already queued for this listener are dropped, so it gets nothing after it is
            // removed.
            synchronized (this) {
                for (DispatchJob job : queue) {
                    if (job.getListener().equals(listener)) {
                        queue.remove(job);
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Post an event to the queue. The event will be delivered on the next pass
     * of the dispatcher.
     *
     * @param event Event to post.
     * @throws NullPointerException If event is {@code null}.
     */
    public void post(Event event)
    {
        // A null event throws NullPointerException here.
        final Class<? extends Event> clazz = event.getClass();
        boolean post = true;

        synchronized (this) {
            // A class already kept as sticky only has its stored event replaced; nothing is queued
            // for delivery.
            if (stickyEvents.containsKey(clazz)) {
                stickyEvents.put(clazz, event);
                post = false;
            }
        }

        if (post) {
            synchronized (this) {
                // Superseded jobs are removed before the new ones are added, so the new event
                // never supersedes its own jobs.
                for (DispatchJob job : queue) {
                    if (event.supersedes(job.getEvent())) {
                        queue.remove(job);
                    }
                }

                // One job is made per listener registered now; listeners added later never get
                // this event.
                for (Listener l : listeners) {
                    queue.add(new DispatchJob(l, event));
                }
            }
        }
    }

    /**
     * Dispatches events synchronously. This operation should only be executed
     * within the context of the event dispatch thread.
     */
    private void dispatchPending()
    {
        // Deliver a snapshot of the queue.

        Queue<DispatchJob> jobs = new ConcurrentLinkedQueue<EventBus.DispatchJob>();

        synchronized (this) {
            // Snapshot under the lock; events posted during delivery wait for the next pass.
            jobs.addAll(queue);
            queue.clear();
        }

        DispatchJob job;

        while ((job = jobs.poll()) != null) {
            // Jobs run in queue order on the single executor thread.
            job.deliver();
        }
    }

    /**
     * Broadcast events on the event dispatch thread.
     */
    public void scheduleDispatch()
    {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                dispatchPending();

                synchronized (EventBus.this) {
                    // pendingCount counts submitted passes; the last pass to finish shuts the
                    // executor down.
                    --pendingCount;

                    if (pendingCount < 1) {
                        executor.shutdown();
                    }
                }
            }
        };
        boolean shutdown = false;

        if (pendingCount > 0) {
            synchronized (this) {
                // Checked again under the lock because the last pass may have shut the executor
                // down since the first check.
                if (pendingCount > 0) {
                    ++pendingCount;
                    executor.submit(r);
                } else {
                    shutdown = true;
                }
            }
        } else {
            shutdown = true;
        }

        if (shutdown) {
            synchronized (this) {
                // Counted before submitting so a finishing pass does not shut down the executor
                // this run is about to use.
                ++pendingCount;
            }

            if (executor == null || executor.isShutdown()) {
                synchronized (this) {
                    if (executor == null || executor.isShutdown()) {
                        // A single thread keeps passes, and so deliveries, strictly one at a time.
                        executor = Executors.newFixedThreadPool(1);
                    }
                }
            }

            executor.submit(r);
        }
    }

    /**
     * Convenience method for executing the two operations {@code post} and
     * {@code scheduleDispatch} serially.
     *
     * @param event Event to schedule.
     */
    public void broadcast(Event event)
    {
        // Posting first puts the event in the queue before the pass that delivers it is scheduled.
        post(event);

        scheduleDispatch();
    }

    /**
     * Event thunk. Wraps each event and target listener.
     */
    private static final class DispatchJob
    {
        private final Listener listener;
        private final Event event;

        public DispatchJob(Listener listener, Event event)
        {
            this.listener = listener;
            this.event = event;
        }

        public Listener getListener()
        {
            return listener;
        }

        public Event getEvent()
        {
            return event;
        }

        public void deliver()
        {
            try {
                listener.onEvent(event);
            } catch (Exception e) {
                // A listener failure is logged so the rest of the snapshot is still delivered.
                Log.e("DispatchJob", e.getMessage(), e);
            }
        }
    }
}
