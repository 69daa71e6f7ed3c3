/*
 * A task id and the id of its material.
 */
package com.sdk.bean.task;

import lombok.Data;

@Data
public class Task {
    private long id;
    private long materialId;
}
