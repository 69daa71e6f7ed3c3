// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.search.response.SearchResponse: only the members this app calls.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/** Scan events. */
public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
