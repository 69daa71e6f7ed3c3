// Stand-in (stubs/) for SmartRefreshLayout 1.1.x's SpinnerStyle: only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while it shows. Scale: it grows with the pull.
 */
public enum SpinnerStyle {
    Scale
}
