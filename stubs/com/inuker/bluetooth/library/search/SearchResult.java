// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.search.SearchResult: only the members this app calls.
package com.inuker.bluetooth.library.search;

/** A device found by a scan; two results are equal when their addresses are. */
public class SearchResult {
    public byte[] scanRecord;
    private final String name;
    private final String address;

    public SearchResult(String name, String address, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.scanRecord = scanRecord;
    }

    /** The advertised name, or "NULL" for a device without one. */
    public String getName() {
        return name == null || name.isEmpty() ? "NULL" : name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && address.equals(((SearchResult) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
