// Stand-in (stubs/) for the support library's android.support.v4.app.ActivityCompat, which arouter 1.5.2 needs; the served
// support-compat/support-fragment 28.0.0 AARs clash with androidx's resources in aapt.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Shim: arouter-api 1.5.2's _ARouter starts activities through the support library's ActivityCompat. */
public final class ActivityCompat {
  private ActivityCompat() {}

  public static void startActivity(Context context, Intent intent, Bundle options) {
    androidx.core.app.ActivityCompat.startActivity(context, intent, options);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
    androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
  }
}
