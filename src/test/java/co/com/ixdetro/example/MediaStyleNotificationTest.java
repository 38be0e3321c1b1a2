/*
 * Robolectric tests of the extension as the example screen drives it. Before each test the screen
 * is set up, which posts the playing notification as id 1. Helpers read that notification, its
 * button titles and its ongoing flag, and tap a button by sending its PendingIntent and idling the
 * main looper. The tests cover the playing notification's content and icons, the Pause/Play swap
 * with its ActionButtonClick event, Exit, a broadcast lacking the token, cleanup on destroy, and
 * how LargeIcon treats null and missing assets.
 */
package co.com.ixdetro.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The extension as the example screen uses it: the screen posts PlayingNotification when it starts. */
@RunWith(RobolectricTestRunner.class)
public class MediaStyleNotificationTest {
     private ActivityController<Screen1> controller;
     private Screen1 screen;
     private ShadowNotificationManager manager;

     @Before
     public void start() {
          // setup() runs create, start and resume, so Screen1.onCreate has already posted the
          // notification when a test begins.
          controller = Robolectric.buildActivity(Screen1.class).setup();
          screen = controller.get();
          manager = shadowOf(screen.getSystemService(NotificationManager.class));
     }

     private Notification posted() {
          // Gives null when nothing is posted under id 1, for example after a cancel.
          return manager.getNotification(1);
     }

     private static List<String> buttons(Notification n) {
          List<String> titles = new ArrayList<>();
          for (Notification.Action action : n.actions) {
               titles.add(action.title.toString());
          }
          return titles;
     }

     private static boolean ongoing(Notification n) {
          return (n.flags & Notification.FLAG_ONGOING_EVENT) != 0;
     }

     private PendingIntent button(String title) {
          // Finds the action by its title. A title that isn't shown gives index -1 and an
          // ArrayIndexOutOfBoundsException.
          return posted().actions[buttons(posted()).indexOf(title)].actionIntent;
     }

     private static void tap(PendingIntent button) throws Exception {
          button.send();
          // send() only queues the broadcast; idling delivers it, so the following assertions see
          // its effects.
          shadowOf(Looper.getMainLooper()).idle();
     }

     @Test
     public void playingNotificationCarriesContentIconsAndPauseAndIsOngoing() {
          Notification n = posted();
          assertEquals("Song", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
          assertEquals("Artist", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
          assertEquals("Album", n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
          // The name string given to PlayingNotification must resolve to the platform's
          // ic_media_play drawable id.
          assertEquals(android.R.drawable.ic_media_play, n.getSmallIcon().getResId());
          assertNotNull(n.getLargeIcon());
          assertEquals(List.of("Pause"), buttons(n));
          assertTrue(ongoing(n));
          // Tapping the notification body must reopen Screen1.
          assertEquals(Screen1.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
     }

     @Test
     public void pauseAndPlayRaiseTheirEventAndSwapTheNotification() throws Exception {
          tap(button("Pause"));
          assertEquals("ActionButtonClick Pause", screen.getTitle().toString());
          assertEquals("Pause", screen.notification.ActionButton());
          // The paused notification offers Play and Exit and can be swiped away; the playing one
          // below offers only Pause and stays ongoing.
          assertEquals(List.of("Play", "Exit"), buttons(posted()));
          assertEquals(false, ongoing(posted()));

          tap(button("Play"));
          assertEquals("ActionButtonClick Play", screen.getTitle().toString());
          assertEquals("Play", screen.notification.ActionButton());
          assertEquals(List.of("Pause"), buttons(posted()));
          assertTrue(ongoing(posted()));
     }

     @Test
     public void exitCancelsTheNotificationAndMovesTheTaskToBack() throws Exception {
          tap(button("Pause"));
          tap(button("Exit"));
          assertEquals("Exit", screen.notification.ActionButton());
          assertTrue(manager.getAllNotifications().isEmpty());
          assertTrue(shadowOf(screen).isTaskMovedToBack());
     }

     @Test
     public void broadcastWithoutTheTokenRaisesNothing() {
          // The broadcast has the package name as action and a button title as extra but no token.
          // Nothing must change: ActionButton stays empty and Pause is still the only button.
          screen.sendBroadcast(new Intent(screen.getPackageName()).setPackage(screen.getPackageName()).putExtra("extra", "Pause"));
          shadowOf(Looper.getMainLooper()).idle();
          assertEquals("", screen.notification.ActionButton());
          assertEquals(List.of("Pause"), buttons(posted()));
     }

     @Test
     public void destroyRemovesTheNotificationAndStopsListening() throws Exception {
          PendingIntent pause = button("Pause");
          // Destroy runs the screen's destroy listeners, which must cancel the notification. The
          // PendingIntent saved earlier still fires afterwards, but it must raise no event and
          // post nothing.
          controller.pause().stop().destroy();
          assertTrue(manager.getAllNotifications().isEmpty());
          tap(pause);
          assertEquals("", screen.notification.ActionButton());
          assertTrue(manager.getAllNotifications().isEmpty());
     }

     @Test
     public void largeIconKeepsNullAsEmptyAndAMissingAssetIsLoggedAndLeftOff() {
          // Null is stored as "", and an empty LargeIcon posts no large icon.
          screen.notification.LargeIcon(null);
          assertEquals("", screen.notification.LargeIcon());
          screen.notification.PlayingNotification("android.R.drawable.ic_media_play", "Song", "Artist", "Album");
          assertNull(posted().getLargeIcon());

          screen.notification.LargeIcon("missing.png");
          assertEquals("missing.png", screen.notification.LargeIcon());
          // A missing asset still becomes the property value, but it is logged under tag "Image"
          // and the next notification has no large icon.
          assertEquals("Unable to load missing.png", ShadowLog.getLogsForTag("Image").get(0).msg);
          screen.notification.PlayingNotification("android.R.drawable.ic_media_play", "Song", "Artist", "Album");
          assertNull(posted().getLargeIcon());
     }
}
