// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public interface OnDestroyListener {
     void onDestroy();
}
