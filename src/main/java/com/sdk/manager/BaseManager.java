/*
 * Lifecycle for managers: init with a Context before use, and destroy when finished.
 */
package com.sdk.manager;

import android.content.Context;

public interface BaseManager {

    void init(Context context);

    void destroy();
}
