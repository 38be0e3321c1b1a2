// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime.util;

import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.IOException;
import java.io.InputStream;

public final class MediaUtil {
     /** The image at path among the app's assets; null for an empty path. */
     public static BitmapDrawable getBitmapDrawable(Form form, String path) throws IOException {
          if (path.isEmpty()) {
               return null;
          }
          // Only opens assets; App Inventor's MediaUtil also reads files, content and URLs.
          try (InputStream in = form.getAssets().open(path)) {
               return new BitmapDrawable(form.getResources(), in);
          }
     }
}
