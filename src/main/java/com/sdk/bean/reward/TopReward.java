/*
 * A ranked reward: its type, a start-to-end range and its score.
 */
package com.sdk.bean.reward;

import lombok.Data;

@Data
public class TopReward {
    private int topType;//2 按转发数
    private int start;
    private int end;
    private int score;
}
