// Stand-in for DialogUtil (com.hss01248.dialog, library not served here): the buttons of an iOS
// style alert. onFirst is the first (left) button, onSecond the second (right) one.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {

    public abstract void onFirst();

    public abstract void onSecond();

    /**
     * A third button; the alerts built here have none.
     */
    public void onThird() {
    }
}
