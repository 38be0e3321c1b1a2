/*
 * An example screen that creates the extension when it starts, gives it a cover asset as large
 * icon and posts the playing notification. The extension's buttons come back as ActionButtonClick
 * events. The screen shows the button in its title and answers Pause and Play by posting the other
 * notification, or Exit by cancelling it and sending the task to the background.
 */
package co.com.ixdetro.example;

import android.os.Bundle;

import co.com.ixdetro.MediaStyleNotification.MediaStyleNotification;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

/** The example app's screen: does App Inventor's part, and shows the last button in its title. */
public class Screen1 extends Form {
     MediaStyleNotification notification;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          notification = new MediaStyleNotification(this);
          // The large icon is set before the first post, so the first notification already carries
          // the cover.
          notification.LargeIcon("cover.png");
          notification.PlayingNotification("android.R.drawable.ic_media_play", "Song", "Artist", "Album");
     }

     @Override
     public void dispatchEvent(Component component, String eventName, Object[] args) {
          // Events of other components, or other events, fall through and are ignored.
          if (component == notification && eventName.equals("ActionButtonClick")) {
               // args[0] holds the tapped button's title, such as "Pause".
               String button = (String) args[0];
               setTitle("ActionButtonClick " + button);
               if (button.equals("Pause")) {
                    notification.PausedNotification("android.R.drawable.ic_media_pause", "Song", "Artist", "Album");
               } else if (button.equals("Play")) {
                    notification.PlayingNotification("android.R.drawable.ic_media_play", "Song", "Artist", "Album");
               } else if (button.equals("Exit")) {
                    // Cancelling comes before moving to the background, so nothing is left posted
                    // once the screen is hidden.
                    notification.CancelNotification();
                    notification.MoveTaskToBackground();
               }
          }
     }
}
