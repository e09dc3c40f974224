/*
 * Stand-in for the unserved q.rorbin.badgeview library: a badge (a number, a short text or a
 * plain dot) drawn over a target view.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /**
     * Draws this badge over target (in its overlay, without changing the layout); a badge has one
     * target at a time.
     */
    Badge bindTarget(View target);

    /**
     * A number above 0 is shown (above 99 as "99+"); 0 or less hides the badge.
     */
    Badge setBadgeNumber(int number);

    /**
     * "" shows a plain dot, other text is shown as it is, null hides the badge.
     */
    Badge setBadgeText(String text);

    /**
     * Where on the target the badge sits, as android.view.Gravity flags (default END | TOP).
     */
    Badge setBadgeGravity(int gravity);

    /**
     * Distance from the gravity's edges, in dp when isDpValue is true, else in pixels.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /**
     * Hides the badge, with a short fade when animate is true.
     */
    void hide(boolean animate);
}
