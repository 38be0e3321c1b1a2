/*
 * Two helpers. IconResource turns a dotted resource name into an id by reflection, and
 * getBitmapFromAsset decodes an app asset into a bitmap, giving null instead of throwing when the
 * path is empty or the asset can't be read.
 */
package co.com.ixdetro.MediaStyleNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

     private static final String LOG_TAG = "MediaStyleNotification";

     /** The id that a name such as "android.R.drawable.ic_media_pause" gives. */
     public static int IconResource(String name) {
          // For "android.R.drawable.ic_media_pause", field is the index of the last dot and type
          // is the dot before it. The class is then "android.R$drawable" and the field
          // "ic_media_pause".
          int field = name.lastIndexOf('.');
          int type = name.lastIndexOf('.', field - 1);
          try {
               // getInt(null) reads a static field. Any failure, including a name with fewer than
               // two dots that makes substring throw, becomes IllegalArgumentException.
               return Class.forName(name.substring(0, type) + "$" + name.substring(type + 1, field))
                    .getField(name.substring(field + 1)).getInt(null);
          }
          catch (Exception e) {
               throw new IllegalArgumentException("No icon " + name, e);
          }
     }

     /** The app's asset at path, decoded; null for "" or an asset that can't be read. */
     public static Bitmap getBitmapFromAsset(Context context, String path) {
          if (path.isEmpty()) {
               return null;
          }
          try (InputStream in = context.getAssets().open(path)) {
               return BitmapFactory.decodeStream(in);
          }
          catch (IOException ioe) {
               // A read failure is only logged; callers get null and go on without the image.
               Log.e(LOG_TAG, "Unable to read " + path);
               return null;
          }
     }
}
