/* Stand-in for support-v4's NotificationCompat after r7 (the project depends on r7, whose
 * NotificationCompat.Builder has no setProgress/build); it shadows r7's class of this name and hands
 * on to android.app.Notification.Builder. Only the Builder members the app calls are kept; neither
 * the app nor r7's other classes use anything else of r7's NotificationCompat. */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
   public static class Builder {
      private final Notification.Builder builder;

      @SuppressWarnings("deprecation")
      public Builder(Context context) {
         builder = new Notification.Builder(context);
      }

      public Builder setContentTitle(CharSequence title) {
         builder.setContentTitle(title);
         return this;
      }

      public Builder setTicker(CharSequence tickerText) {
         builder.setTicker(tickerText);
         return this;
      }

      public Builder setContentIntent(PendingIntent intent) {
         builder.setContentIntent(intent);
         return this;
      }

      public Builder setSmallIcon(int icon) {
         builder.setSmallIcon(icon);
         return this;
      }

      public Builder setProgress(int max, int progress, boolean indeterminate) {
         builder.setProgress(max, progress, indeterminate);
         return this;
      }

      @SuppressWarnings("deprecation")
      public Notification build() {
         return Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification();
      }
   }
}
