/* Stand-in for the notification SDK (not served by any registry): cancels a shown notification by id. */
package com.syvolin.noticlibrary.SDK;

import android.app.NotificationManager;
import android.content.Context;

public class NoticSDK {
    private static final NoticSDK INSTANCE = new NoticSDK();

    public static NoticSDK getInstance() {
        return INSTANCE;
    }

    public void cancelNotic(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
