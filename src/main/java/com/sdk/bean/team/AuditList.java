/*
 * One page of Employee entries for the audit list.
 */
package com.sdk.bean.team;

import java.util.List;

import lombok.Data;

@Data
public class AuditList {
    private int curPage;
    private List<Employee> elements;
}
