/*
 * Runs the example screen under Robolectric and prints a trace of what each notification button
 * does. After setup it prints the screen title, whether the task went to the back, and
 * notification id 1. Then, for Pause, Play, Pause and Exit in turn, it fires the matching action's
 * PendingIntent, lets the main looper deliver it, and prints again.
 */
package co.com.ixdetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example screen, taps each button of its notification and prints what follows. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
     @Test
     public void run() throws Exception {
          Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
          NotificationManager manager = screen.getSystemService(NotificationManager.class);
          print(screen, manager);
          // Order matters because each tap must find its button in the notification the previous
          // tap left: Play only appears after Pause, and Exit only on the paused notification.
          for (String button : new String[] {"Pause", "Play", "Pause", "Exit"}) {
               // The notification is read again each round because every tap reposts it with other
               // buttons.
               for (Notification.Action action : shadowOf(manager).getNotification(1).actions) {
                    if (action.title.equals(button)) {
                         System.out.println("tap " + button);
                         action.actionIntent.send();
                    }
               }
               // send() only queues the broadcast; idling the main looper delivers it, so the
               // screen's handler has run before the print.
               shadowOf(Looper.getMainLooper()).idle();
               print(screen, manager);
          }
     }

     private static void print(Screen1 screen, NotificationManager manager) {
          System.out.println("  screen title: " + screen.getTitle() + ", task moved to back: " + shadowOf(screen).isTaskMovedToBack());
          Notification n = shadowOf(manager).getNotification(1);
          // After Exit cancels it, id 1 has nothing posted, so the trace stops here instead of
          // reading extras.
          if (n == null) {
               System.out.println("  no notification");
               return;
          }
          StringBuilder buttons = new StringBuilder();
          for (Notification.Action action : n.actions) {
               buttons.append(" [").append(action.title).append("]");
          }
          System.out.println("  notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT)
               + " / " + n.extras.get(Notification.EXTRA_INFO_TEXT) + ", buttons:" + buttons
               + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? ", ongoing" : ", can be swiped away")
               + (n.getLargeIcon() != null ? ", large icon" : ""));
     }
}
