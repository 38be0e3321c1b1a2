// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public interface Component {
     /** The screen whose event handlers receive this component's events. */
     Form getDispatchDelegate();
}
