/*
 * Tracks menu pages per context in static maps and pushes their views onto a SlidingMenuView. A
 * page's view is created the first time the page is shown for a context and reused after that.
 * Each view maps back to its page, so menu open and close events reach the right page. Named pages
 * wait for closeNamed to send them a command, and release destroys all of a context's pages.
 */
package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuManager {

    private static Map<String, MenuPage> namedPages = new HashMap<>();
    private static Map<Context, Map<View, MenuPage>> viewPages = new HashMap<>();
    private static Map<Context, ArrayList<MenuPage>> contextPages = new HashMap<>();

    public static void show(final Context context,
                            SlidingMenuView menuView,
                            final MenuPage page, MenuCallback callback,
                            final Object ... args) {
        page.setCallback(callback);
        // Replaces any earlier listener on the menu view, so lookups use the context of the latest
        // show call.
        menuView.setOnSlidingMenuCloseListener(new SlidingMenuView.SlidingMenuListener() {
            @Override
            public void onClosed(View view) {
                if (viewPages.get(context) != null && viewPages.get(context).get(view) != null) {
                    viewPages.get(context).get(view).onAttach();
                }
            }

            @Override
            public void onOpened(View view) {
                if (viewPages.get(context) != null && viewPages.get(context).get(view) != null) {
                    // The tag holds the args array set in attach; passed as a plain Object, it
                    // reaches the page as the single element of its varargs.
                    viewPages.get(context).get(view).onUpdate(view.getTag());
                }
            }
        });
        attach(context, menuView, page, args);
    }

    private static void attach(Context context, SlidingMenuView menuView, MenuPage page, Object... args) {
        if (!contextPages.containsKey(context)) {
            contextPages.put(context, new ArrayList<MenuPage>());
        }
        if (!viewPages.containsKey(context)) {
            viewPages.put(context, new HashMap<View, MenuPage>());
        }
        View pageView;
        // A page already listed for this context reuses getView instead of calling createView
        // again.
        if (!contextPages.get(context).contains(page)) {
            contextPages.get(context).add(page);
            pageView = page.createView(context, menuView);
        } else {
            pageView = page.getView();
        }
        if (!viewPages.get(context).containsKey(pageView)) {
            viewPages.get(context).put(pageView, page);
        }
        // Set before push, because the onOpened callback that push fires reads these args from the
        // tag.
        pageView.setTag(args);
        menuView.push(pageView);
    }

    /**
     * Shows attachPage but stores page under the name, so a later closeNamed with that name sends
     * its command to page, not to attachPage; an existing entry with the same name is overwritten.
     */
    public static void showNamed(Context context, SlidingMenuView menuView,
                          final MenuPage page, MenuPage attachPage,
                          String name,
                          final Object ... args) {
        attach(context, menuView, attachPage, args);
        namedPages.put(name, page);
    }

    public static void close(SlidingMenuView menuView, MenuPage page) {
        menuView.pop();
    }

    public static void closeNamed(SlidingMenuView menuView, MenuPage page, String name, String ... args) {
        close(menuView, page);
        if (namedPages.containsKey(name)) {
            namedPages.get(name).onCommand(name, args);
            namedPages.remove(name);
        }
    }

    public static void release(Context context) {
        if (contextPages.containsKey(context)) {
            for(MenuPage p: contextPages.get(context)) {
                p.onDestroy();
            }
            viewPages.remove(context);
            contextPages.remove(context);
        }
    }
}
