package com.prileria.android.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base event type; subclasses add detail through addFields and may drop older queued events
 * through supersedes.
 */
public class Event
{
    /**
     * Returns whether this event supersedes the specified one in the event
     * queue. Queued deliveries of superseded events are dropped when a new
     * one is posted.
     *
     * @return Whether this event supercedes the specified one.
     */
    public boolean supersedes(Event event)
    {
        // By default nothing is superseded, so every posted event is delivered.
        return false;
    }

    @Override
    public String toString()
    {
        // No stack is passed, so only the class name and any fields are printed.
        return formatDetails(collectFields(), null);
    }

    /**
     * Formats the details of the event into a string.
     *
     * @param props Property map to present.
     * @param stack Stack trace, typically used to indicate the location
     * associated with this event.
     */
    private final String formatDetails(Map<String, String> props,
                                       StackTraceElement[] stack)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());

        // An event with no fields and no stack prints as just its simple class name, with no
        // braces.
        if (props.isEmpty() == false || stack != null) {
            sb.append("\n{\n");

            for (Map.Entry<String, String> e : props.entrySet()) {
                sb.append("    ")
                  .append(e.getKey())
                  .append(" = ")
                  .append(e.getValue())
                  .append('\n');
            }

            if (stack != null) {
                for (int i = 0, n = stack.length; i < n; ++i) {
                    StackTraceElement e = stack[i];
                    final String ecln = e.getClassName();
                    final String emtd = e.getMethodName();

                    // Skip the frames of the event machinery itself.

                    if (ecln.equals(Event.class.getName()) ||
                        ecln.equals(EventBus.class.getName()) ||
                        ecln.equals(Thread.class.getName()) ||
                        emtd.equals("broadcast") || emtd.equals("post"))
                    {
                        continue;
                    }

                    // The range always holds just one frame, so only the source line is printed.
                    int to = Math.min(i + 1, n);

                    for (int j = i; j < to; ++j) {
                        e = stack[j];

                        sb.append("    ")
                          .append(j == i ? "source = " : "         ")
                          .append(e.getClassName())
                          .append('.')
                          .append(e.getMethodName())
                          .append('(')
                          .append(e.getLineNumber())
                          .append(")\n");
                    }

                    // Only the first frame outside the event machinery is reported.
                    break;
                }
            }

            sb.append('}');
        }

        return sb.toString();
    }

    /**
     * Collect the details fields associated with this event. The fields are
     * stored in a map. Ordering is important to present data in some order that
     * is useful to the developer.
     */
    private final Map<String, String> collectFields()
    {
        // LinkedHashMap keeps fields in the order addFields inserts them.
        return addFields(new LinkedHashMap<String, String>());
    }

    /**
     * Adds fields for this event type to the specified {@code Map}. Subclasses
     * should overrride this method to include their relevant details.
     */
    protected Map<String, String> addFields(Map<String, String> props)
    {
        return props;
    }
}
