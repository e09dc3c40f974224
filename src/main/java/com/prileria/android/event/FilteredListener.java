package com.prileria.android.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Filtered listener. Simplifies listening to filtered events by performing
 * event type matching for you.
 * <pre>
 *   bus.register(new FilteredListener<Event.Y>() {
 *       protected void handleEvent(Event.Y event) {
 *           // event of type Event.Y always delivered here
 *       }
 *   });
 * </pre>
 */
public abstract class FilteredListener<T extends Event> extends Listener
{
    private final Class<T> eventClass;

    protected FilteredListener()
    {
        // getClass gives the concrete subclass, so the type argument is found even through
        // intermediate subclasses.
        eventClass = resolveEventClass(getClass());
    }

    @Override
    public final void onEvent(Event event)
    {
        // Events of other types are dropped silently; subclasses of T are delivered.
        if (eventClass.isInstance(event)) {
            handleEvent(eventClass.cast(event));
        }
    }

    /**
     * Handle a single event of the specified type.
     */
    protected abstract void handleEvent(T event);

    private static <E extends Event> Class<E> resolveEventClass(Class<?> type)
    {
        /*
         * Walk up the class hierarchy until the parameterized FilteredListener
         * superclass is found, then return its type argument (or the raw type
         * of a parameterized type argument).
         */

        final Type it = type.getGenericSuperclass();

        if (it instanceof ParameterizedType) {
            final ParameterizedType pt = (ParameterizedType) it;
            final Class<?> bt = (Class<?>) pt.getRawType();

            if (bt == FilteredListener.class) {
                // A plain class argument is returned as is; for an argument such as Foo<Bar> the
                // raw Foo is used, and a type variable fails here.
                final Type param = pt.getActualTypeArguments()[0];
                if (param instanceof Class<?>) {
                    return (Class<E>) param;
                } else if (param instanceof ParameterizedType) {
                    return (Class<E>) ((ParameterizedType) param).getRawType();
                } else {
                    throw new RuntimeException("can case " + param.getClass().getName());
                }
            } else {
                // A generic superclass other than FilteredListener is walked further up through
                // its raw class.
                return resolveEventClass(bt);
            }
        }

        // Non-generic superclass: a raw FilteredListener cannot be resolved,
        // anything else is walked further up.

        final Class<?> st = (Class<?>) it;

        if (st == FilteredListener.class) {
            // A raw FilteredListener has no type argument to match events against.
            throw new IllegalStateException("FilteredListener must be " +
                "parameterized.");
        }

        return resolveEventClass(st);
    }
}
