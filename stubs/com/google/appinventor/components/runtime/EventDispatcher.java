// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
     /** Hands a component's event to the screen it sits on. */
     public static void dispatchEvent(Component component, String eventName, Object... args) {
          // Calls the screen directly and returns nothing; App Inventor's dispatcher returns
          // whether the event was handled.
          component.getDispatchDelegate().dispatchEvent(component, eventName, args);
     }
}
