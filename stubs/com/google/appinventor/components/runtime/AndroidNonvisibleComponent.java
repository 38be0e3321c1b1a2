// Stand-in for App Inventor's runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public abstract class AndroidNonvisibleComponent implements Component {
     protected final Form form;

     protected AndroidNonvisibleComponent(Form form) {
          this.form = form;
     }

     @Override
     public Form getDispatchDelegate() {
          return form;
     }
}
