// Stand-in (stubs/) for XUI's AdapterItem: only the members this app calls.
package com.xuexiang.xui.adapter.simple;

/**
 * One entry of a simple list: a title.
 */
public class AdapterItem {

    private final CharSequence title;

    public AdapterItem(CharSequence title) {
        this.title = title;
    }
}
