package com.prileria.android.event;

/**
 * Base type for anything registered on an EventBus.
 */
public abstract class Listener
{
    /**
     * Runs on the bus dispatch thread; exceptions thrown here are logged and do not stop other
     * deliveries.
     */
    public abstract void onEvent(Event event);
}
