// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.annotations;

public @interface SimpleFunction {
     String description();
}
