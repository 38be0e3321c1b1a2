// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's screen: tells its components when it resumes or is destroyed. */
public class Form extends Activity implements ComponentContainer {
     private final List<OnResumeListener> onResumeListeners = new ArrayList<>();
     private final List<OnDestroyListener> onDestroyListeners = new ArrayList<>();

     @Override
     public Activity $context() {
          return this;
     }

     @Override
     public Form $form() {
          return this;
     }

     public void registerForOnResume(OnResumeListener listener) {
          onResumeListeners.add(listener);
     }

     public void registerForOnDestroy(OnDestroyListener listener) {
          onDestroyListeners.add(listener);
     }

     @Override
     protected void onResume() {
          super.onResume();
          for (OnResumeListener listener : onResumeListeners) {
               listener.onResume();
          }
     }

     @Override
     protected void onDestroy() {
          for (OnDestroyListener listener : onDestroyListeners) {
               listener.onDestroy();
          }
          super.onDestroy();
     }

     /** A screen overrides this with its event handlers; one with no handler ignores the event. */
     public void dispatchEvent(Component component, String eventName, Object[] args) {
     }
}
