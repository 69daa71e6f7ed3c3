/*
 * Totals of shares, views and collected forms.
 */
package com.sdk.bean.tianyan;

import lombok.Data;

@Data
public class TopData {
    private int shareNum;
    private int viewNum;
    private int collectFormNum;
}
