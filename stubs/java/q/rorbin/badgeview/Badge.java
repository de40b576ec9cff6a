/*
 * Stand-in for the q.rorbin badgeview library, which no package registry serves: the badge's
 * settings, as QBadgeView answers them.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Shows number on the badge; 0 hides it, a negative number shows a plain dot. */
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Where the badge sits on its target, as Gravity flags (e.g. Gravity.END | Gravity.TOP). */
    Badge setBadgeGravity(int gravity);

    int getBadgeGravity();

    Badge bindTarget(View view);

    void hide(boolean animate);
}
