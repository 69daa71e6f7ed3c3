/*
 * A material count together with its total shares, views and collected forms.
 */
package com.sdk.bean.report;

import lombok.Data;

@Data
public class MaterialNum {
    private int materialNum;
    private int shareNum;
    private int viewNum;
    private int collectFormNum;
}
