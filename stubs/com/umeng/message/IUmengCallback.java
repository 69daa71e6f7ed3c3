// Stand-in (stubs/) for Umeng Push's com.umeng.message.IUmengCallback: only the members this app calls.
package com.umeng.message;

/** The outcome of enabling push. */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}
