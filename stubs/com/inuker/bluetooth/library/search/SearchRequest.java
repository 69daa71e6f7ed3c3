// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.search.SearchRequest: only the members this app calls.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/** A scan made of search tasks, each running for a duration in milliseconds. */
public class SearchRequest {
    private final List<Integer> taskDurations = new ArrayList<>();

    private SearchRequest() {
    }

    public List<Integer> getTaskDurations() {
        return taskDurations;
    }

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        /** Adds {@code times} Bluetooth LE search tasks of {@code duration} ms each. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                request.taskDurations.add(duration);
            }
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
