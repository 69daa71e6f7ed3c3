/*
 * Pairs an attainCnt count with a score; it is read as part of a task.
 */
package com.sdk.bean.reward;

import lombok.Data;

@Data
public class AttainReward {
    private int attainCnt;
    private int score;
}
