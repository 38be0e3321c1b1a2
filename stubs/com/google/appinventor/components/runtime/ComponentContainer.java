// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
     Activity $context();
     Form $form();
}
