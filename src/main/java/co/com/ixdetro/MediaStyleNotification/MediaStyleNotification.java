/*
 * Posts a media-style notification for an App Inventor app and reports taps on its action buttons
 * back to the blocks as an event. The playing and paused builders both post under notification id
 * 1, so each call replaces the previous notification. Their action buttons send broadcasts to this
 * package, tagged with the button label and a per-instance token. A receiver, registered when the
 * form resumes and removed when it is destroyed, checks the token, stores the label for the
 * ActionButton property and fires ActionButtonClick. Destroying the form also cancels every
 * notification the app has posted.
 */
package co.com.ixdetro.MediaStyleNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.OnDestroyListener;
import com.google.appinventor.components.runtime.OnResumeListener;
import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.IOException;
import java.util.UUID;

@DesignerComponent(version = MediaStyleNotification.VERSION, description = "MediaStyleNotification extension created by Sam Rivera with help from Alex Moreno."+
 "<br>Thank you Alex!"+
 "<br><br>Check Out my favorite"+
 "<br>App Inventor distribution"+
 "<br>AppyBuilder <a href='http://AppyBuilder.com' target='_blank'>http://AppyBuilder.com</a>", category = ComponentCategory.EXTENSION, nonVisible = true, iconName = "https://icons.example/mediastylenotification.png")
 @SimpleObject(external = true)

public class MediaStyleNotification extends AndroidNonvisibleComponent implements Component, OnResumeListener, OnDestroyListener {

     public static final int VERSION = 1;
     // context holding the form we are sitting on
     private ComponentContainer container;
     private Context context;
     private static final String LOG_TAG = "MediaStyleNotification";
     private Activity Acty;
     private boolean isRepl = false;
     private int number = 1;
     private Bitmap myBitmap;
     private String LargeIconPath = "";
     private boolean listening = false;
     private String actionButton = "";
     /**
      * Serves as the broadcast action string. The constructor sets it to the package name, and the
      * exit button uses it with an "-Exit" suffix.
      */
     private String uniqueIdentifier = "";
     /**
      * Random for each component instance and carried in every action intent. The receiver drops
      * broadcasts whose token differs, so a notification left by an earlier instance does nothing
      * here.
      */
     private final String actionToken = UUID.randomUUID().toString();


     public MediaStyleNotification(ComponentContainer container) {
          super(container.$form());

          this.container = container;
          this.context = container.$context();
          Log.d(LOG_TAG, "MediaStyleNotification");
          // The form context is cast to Activity, which is then used to register receivers, reach
          // the notification service and move the task to the back.
          Acty = (Activity) context;
          uniqueIdentifier = context.getPackageName();

          // onResume starts the receiver, and onDestroy cancels notifications and unregisters it.
          // Button taps that arrive before the first resume are not received.
          form.registerForOnResume(this);
          form.registerForOnDestroy(this);
     }

     @SimpleFunction(description = "Builds Playing MediaStyleNotification")
     public void PlayingNotification(String icon,String title,String text,String info) {

          // Tapping the notification body relaunches the app's launch activity.
          // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from outside an
          // activity context.
          Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

          // Android ignores extras when it matches pending intents, so this Pause intent and the
          // Play intent share one identity: the same action and request code 0.
          // FLAG_CANCEL_CURRENT replaces the older pending intent so the newest label is
          // delivered.
          Intent intentPause = new Intent(uniqueIdentifier).setPackage(context.getPackageName()).putExtra("extra", "Pause").putExtra("token", actionToken);
          PendingIntent pendingIntentBroadcastPause = PendingIntent.getBroadcast(context, 0,intentPause, PendingIntent.FLAG_CANCEL_CURRENT);
          Notification.Action actionPause = new Notification.Action(Utils.IconResource("android.R.drawable.ic_media_pause"), "Pause", pendingIntentBroadcastPause);

          Notification n = new Notification.Builder(context)
               .setSmallIcon(Utils.IconResource(icon))
               .setLargeIcon(Utils.getBitmapFromAsset(context, LargeIcon()))
               .setContentTitle(title)
               .setContentText(text)
               .setContentInfo(info)
               .setContentIntent(pendingIntent)
               .addAction(actionPause)
               .setShowWhen(false).build();

          // Assigning rather than OR-ing leaves the ongoing flag as the only flag. The playing
          // notification therefore cannot be swiped away, while the paused one keeps its default
          // flags.
          n.flags = Notification.FLAG_ONGOING_EVENT;
          NotificationManager mNotificationManager = (NotificationManager) Acty.getSystemService(Acty.NOTIFICATION_SERVICE);
          // PausedNotification uses the same id 1, so the two replace each other in the
          // notification shade.
          mNotificationManager.notify(1, n);
     }

     @SimpleFunction(description = "Builds Media Style Notification")
     public void PausedNotification(String icon,String title,String text,String info) {

          Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

          Intent intentPlay = new Intent(uniqueIdentifier).setPackage(context.getPackageName()).putExtra("extra", "Play").putExtra("token", actionToken);
          PendingIntent pendingIntentBroadcastPlay = PendingIntent.getBroadcast(context, 0,intentPlay, PendingIntent.FLAG_CANCEL_CURRENT);
          Notification.Action actionPlay = new Notification.Action(Utils.IconResource("android.R.drawable.ic_media_play"), "Play", pendingIntentBroadcastPlay);

          // The -Exit suffix gives this intent its own action. Its pending intent stays separate
          // from the Play one, even though both use request code 0.
          Intent intentExit = new Intent(uniqueIdentifier + "-Exit").setPackage(context.getPackageName()).putExtra("extra", "Exit").putExtra("token", actionToken);
          PendingIntent pendingIntentBroadcastExit = PendingIntent.getBroadcast(context, 0,intentExit, PendingIntent.FLAG_CANCEL_CURRENT);
          Notification.Action actionExit = new Notification.Action(Utils.IconResource("android.R.drawable.ic_menu_close_clear_cancel"), "Exit", pendingIntentBroadcastExit);

          Notification n = new Notification.Builder(context)
               .setSmallIcon(Utils.IconResource(icon))
               .setLargeIcon(Utils.getBitmapFromAsset(context, LargeIcon()))
               .setContentTitle(title)
               .setContentText(text)
               .setContentInfo(info)
               .setContentIntent(pendingIntent)
               .addAction(actionPlay)
               .addAction(actionExit)
               .setShowWhen(false).build();

          NotificationManager mNotificationManager = (NotificationManager) Acty.getSystemService(Acty.NOTIFICATION_SERVICE);
          mNotificationManager.notify(1, n);
     }

     /**
      * One receiver handles both actions. The listening flag prevents a second registration each
      * time the form resumes.
      */
     private void startListeningNotification() {
          if (! listening) {
               IntentFilter filter = new IntentFilter(uniqueIdentifier);
               IntentFilter filter2 = new IntentFilter(uniqueIdentifier + "-Exit");
               Acty.registerReceiver(myReceiver, filter2);
               Acty.registerReceiver(myReceiver, filter);
               listening = true;
          }
     }

     private void stopListeningNotification() {
          if (listening) {
               // A single unregister call removes both filter registrations made for this
               // receiver.
               Acty.unregisterReceiver(myReceiver);
               listening = false;
          }
     }

     /**
      * Returns the label of the last accepted button tap (Pause, Play or Exit). It stays empty
      * until the first accepted tap arrives.
      */
     @SimpleProperty(category = PropertyCategory.BEHAVIOR, description = "Returns actionButton.")
     public String ActionButton() {
          Log.d(LOG_TAG, "Button: " + actionButton);
          return actionButton;
     }

     private final BroadcastReceiver myReceiver = new BroadcastReceiver(){
          @Override
          public void onReceive(Context context, Intent intent) {
               String action = intent.getAction();
               Log.i("Receiver", "Broadcast received: " + action);
               android.os.Bundle extras = intent.getExtras();
               // Handling stops here when extras are missing or the token belongs to another
               // instance, and actionButton keeps its previous value.
               if (extras == null || !actionToken.equals(extras.getString("token"))) {
                    return;
               }
               // The label is stored before the event fires, so the ActionButton property already
               // shows it while the event handler runs.
               actionButton = extras.getString("extra");
               ActionButtonClick(actionButton);
          }
     };

     @SimpleEvent(description = "Event indicating that a Notification Action Button was clicked.")
     public void ActionButtonClick(String actionButton) {
          Log.d(LOG_TAG, "ActionButtonClicked: " + actionButton);
          EventDispatcher.dispatchEvent(this, "ActionButtonClick",actionButton);
     }

     @Override
     public void onDestroy() {
          Log.i(LOG_TAG, "onDestroy");
          // Notifications are cleared before the receiver is unregistered, so no notification is
          // left whose buttons would no longer be heard.
          CancelNotification();
          stopListeningNotification();
     }

     @Override
     public void onResume() {
          startListeningNotification();
     }

     @SimpleFunction(description = "Cancels Notification")
     public void CancelNotification() {
          NotificationManager mNotificationManager = (NotificationManager) Acty.getSystemService(Acty.NOTIFICATION_SERVICE);
          // cancelAll removes every notification this app has posted, not only id 1.
          mNotificationManager.cancelAll();
     }

     @SimpleFunction(description = "Moves App to background")
     public void MoveTaskToBackground() {
          // Passing true moves the task even when this activity is not its root. The app keeps
          // running in the background.
          Acty.moveTaskToBack(true);
     }





     @SimpleProperty(category = PropertyCategory.APPEARANCE)
     public String LargeIcon() {
          return LargeIconPath;
     }


     @DesignerProperty(editorType = "asset", defaultValue = "")
     @SimpleProperty
     public void LargeIcon(String path) {
          // A null path becomes the empty string. The stored path is what both builders pass when
          // they set the large icon.
          LargeIconPath = (path == null) ? "" : path;
          try {
               // The returned drawable is discarded; the call only logs an error when the asset
               // cannot be read. The property keeps the new path either way.
               MediaUtil.getBitmapDrawable(container.$form(),LargeIconPath);
          }
          catch (IOException ioe) {
               Log.e("Image", "Unable to load " + LargeIconPath);
          }
     }


}
