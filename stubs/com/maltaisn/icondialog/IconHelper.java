// Small stand-in for the com.maltaisn.icondialog library, written for this app. It has only the
// members the app calls. There is no icon data to load: callbacks run at once, and every id gets a
// placeholder Icon (never null).
package com.maltaisn.icondialog;

import android.content.Context;

public class IconHelper {

    public interface LoadCallback {
        void onDataLoaded(IconHelper helper);
    }

    private static IconHelper instance;

    private IconHelper() {
    }

    public static synchronized IconHelper getInstance(Context context) {
        if (instance == null) instance = new IconHelper();
        return instance;
    }

    /** Data is always "loaded", so the callback is called right away on the caller's thread. */
    public void addLoadCallback(LoadCallback callback) {
        if (callback != null) callback.onDataLoaded(this);
    }

    public Icon getIcon(int id) {
        return new Icon(id);
    }
}
