package util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

// Short messages for the account screens.
public final class MessageHelper {

    public static void showToast(Activity activity, int stringId, Context context, int duration) {
        Toast.makeText(context, context.getString(stringId), duration).show();
    }

    // Safe to call from a request's callback: the toast is shown on the activity's UI thread.
    public static void showMessage(final Activity activity, final int stringId, final Context context, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, stringId, context, duration);
            }
        });
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
