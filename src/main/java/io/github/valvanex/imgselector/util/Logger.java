/*
 * Writes messages to Android's Log, each prefixed with the caller's file, line and method taken
 * from a fixed depth of the current stack. The public methods call log, which gets the tag,
 * message and header from buildLogParts. printChunked then cuts text longer than 4000 characters
 * into pieces, and printLevel sends each piece to the matching Log method. The static enabled flag
 * gates only the path through log; printChunked is public and can also be called directly.
 */
package io.github.valvanex.imgselector.util;

import android.util.Log;

public class Logger {

    /** Do not enable log in Release Mode **/
    private static boolean enabled = true;

    /**
     * debug level
     */
    public static void debug(Object msg){
        // Priority 2 means debug; with a null tag, buildLogParts uses the caller's file name as
        // the tag.
        log(2,null,msg);
    }
    /**
     * debug level
     */
    public static void debug(String tag, Object... objects){
        log(2,tag,objects);
    }

    /**
     * info level
     */
    public static void info(String tag, Object... objects){
        // Priority 3 maps to Log.i in printLevel.
        log(3,tag,objects);
    }

    private static void log(int priority,String tag, Object... objects){
        if(enabled){
            String[] lines = buildLogParts(tag,objects);
            String finalTag = lines[0];
            String msg = lines[1];
            String headString = lines[2];
            // priorities 1..6 stand for verbose, debug, info, warn, error and assert
            switch (priority){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    printChunked(priority,finalTag,headString+msg);
                    break;
            }
        }
    }

    private static String[] buildLogParts(String tag, Object... objects){
        // The fixed index assumes the exact chain of a public method calling log, which calls
        // buildLogParts; reaching buildLogParts any other way reports the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
        String className = caller.getFileName();
        String callingMethod = caller.getMethodName();
        int line = caller.getLineNumber();

        // Capitalises the first letter only, e.g. onResume becomes OnResume.
        callingMethod = callingMethod.substring(0, 1).toUpperCase() + callingMethod.substring(1);

        String finalTag = tag == null ? className: tag;
        String msg = objects == null ? "Log with null object":formatArgs(objects);
        // Produces a header such as "[ (AlbumFragment.java:120)#OnResume ] ".
        String headString = "[ (" + className + ":" + line + ")#" + callingMethod + " ] ";

        return new String[]{finalTag,msg,headString};
    }

    private static String formatArgs(Object... objects) {
        // Several arguments come out one per line after a leading newline, e.g. ("a", null) gives
        // "\nParam[0] = a\nParam[1] = null\n"; a single argument is printed bare.
        if (objects.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object arg = objects[i];
                if (arg == null) {
                    sb.append("Param").append("[").append(i).append("]")
                            .append(" = ").append("null").append("\n");
                } else {
                    sb.append("Param").append("[").append(i).append("]")
                            .append(" = ").append(arg.toString()).append("\n");
                }
            }
            return sb.toString();
        } else {
            Object arg = objects[0];
            return arg == null ? "null" : arg.toString();
        }
    }

    /**
     * Compute the maximum number of logs
     */
    private static int computeMaxLogs(String msg) {
        // Integer division gives the count of full 4000-character pieces, e.g. 9000 gives 2 and
        // 3999 gives 0.
        return  msg.length() / 4000 ;
    }

    public static void printChunked(int priority, String tag, String msg) {
        // For 9000 characters it prints [0,4000) and [4000,8000), then the remainder [8000,9000);
        // text under 4000 characters goes out whole.
        int maxLogs = computeMaxLogs(msg);
        if (maxLogs > 0) {
            int start = 0;
            int end = 0;
            for (int i = 0; i < maxLogs; i++) {
                end += 4000;
                printLevel(priority,tag,msg.substring(start, end));
                start += 4000;
            }
            printLevel(priority,tag,msg.substring(start, msg.length()));
        } else {
            printLevel(priority,tag,msg);
        }
    }

    private static void printLevel(int priority,String tag,String msg){
        // Maps 1 to 6 onto v, d, i, w, e and wtf; other values print nothing.
        switch (priority){
            case 1:
                Log.v(tag,msg);
                break;
            case 2:
                Log.d(tag,msg);
                break;
            case 3:
                Log.i(tag,msg);
                break;
            case 4:
                Log.w(tag,msg);
                break;
            case 5:
                Log.e(tag,msg);
                break;
            case 6:
                Log.wtf(tag,msg);
                break;
        }
    }

}
