/*
 * Checks the notification list reached from the dashboard menu. The menu click only records the
 * intent it would start, and that same intent is then used to build the notification screen. The
 * test idles until the list has its three rows, then reads each row's title and the visibility of
 * its image.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evletix.activity.DashboardScreen;
import com.evletix.activity.NotificationScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationScreenTest extends StandInTest {

    @Test
    public void listsTheNotificationsAndHidesAMissingImage() throws Exception {
        signIn("demo", "Demo1234", "1001");
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back from the shadow.
        shadowOf(dashboard).clickMenuItem(R.id.action_notifications);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationScreen.class.getName(), intent.getComponent().getClassName());

        // Passing the captured intent gives the screen the same extras the dashboard sent.
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvNotifications);
        // Rows arrive asynchronously after the fetch, so the test waits for the expected count of
        // three.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Cashback on DTH", ((TextView) list.getChildAt(0).findViewById(R.id.tvNotificationTitle)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgNotification).getVisibility());
        assertEquals("Service window", ((TextView) list.getChildAt(2).findViewById(R.id.tvNotificationTitle)).getText().toString());
        // The third notification has no image, and its image view is GONE rather than INVISIBLE,
        // so it takes up no space.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.imgNotification).getVisibility());
    }
}
