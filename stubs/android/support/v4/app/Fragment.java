// Stand-in (stubs/) for the support library's android.support.v4.app.Fragment, which arouter 1.5.2 needs; the served
// support-compat/support-fragment 28.0.0 AARs clash with androidx's resources in aapt.
package android.support.v4.app;

/**
 * Stub. arouter-api/-compiler 1.5.2 were built against the support library (Gradle builds jetify them);
 * RouteProcessor and AutowiredProcessor call getTypeElement("android.support.v4.app.Fragment").asType()
 * and _ARouter does an instanceof on it, so the type must exist. Nothing extends it.
 */
public class Fragment {
  public void setArguments(android.os.Bundle args) {}
}
