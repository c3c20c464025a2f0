/* Stand-in for support-v4's TaskStackBuilder after r7 (r7's has from() but no create()); it
 * shadows r7's class of this name and hands on to android.app.TaskStackBuilder (before API 16,
 * which lacks it, to PendingIntent.getActivities). Only the members the app calls are kept;
 * neither the app nor r7's other classes use anything else of r7's. */
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class TaskStackBuilder {
   private final Context context;
   private final List<Intent> intents = new ArrayList<Intent>();

   private TaskStackBuilder(Context context) {
      this.context = context;
   }

   public static TaskStackBuilder create(Context context) {
      return new TaskStackBuilder(context);
   }

   public TaskStackBuilder addNextIntent(Intent intent) {
      intents.add(intent);
      return this;
   }

   /** Flags that name neither FLAG_MUTABLE nor FLAG_IMMUTABLE get FLAG_IMMUTABLE, which Android 12
    * and later require (the app passes FLAG_UPDATE_CURRENT alone). */
   public PendingIntent getPendingIntent(int requestCode, int flags) {
      if ((flags & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) == 0) {
         flags |= PendingIntent.FLAG_IMMUTABLE;
      }
      if (Build.VERSION.SDK_INT >= 16) {
         android.app.TaskStackBuilder builder = android.app.TaskStackBuilder.create(context);
         for (Intent intent : intents) {
            builder.addNextIntent(intent);
         }
         return builder.getPendingIntent(requestCode, flags);
      }
      // An empty stack throws ArrayIndexOutOfBoundsException here, whereas support-v4 throws
      // IllegalStateException when no intents were added.
      Intent[] stack = intents.toArray(new Intent[0]);
      stack[0] = new Intent(stack[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      return PendingIntent.getActivities(context, requestCode, stack, flags);
   }
}
