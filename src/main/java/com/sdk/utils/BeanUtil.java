/*
 * Turns Employee beans into ContentValues rows keyed by column name, one row per employee, in list
 * order.
 */
package com.sdk.utils;

import android.content.ContentValues;

import com.sdk.bean.team.Employee;

import java.util.ArrayList;
import java.util.List;

public class BeanUtil {

    /**
     * The employees as rows of UserDbHelper's employee table.
     */
    public static List<ContentValues> convertEmployee(List<Employee> employees) {
        List<ContentValues> rows = new ArrayList<>();
        // An empty list gives an empty result, and a null list throws a NullPointerException here.
        for (Employee employee : employees) {
            ContentValues row = new ContentValues();
            // The keys must match the table's column names exactly; department_name, for example,
            // is snake case, unlike its getter.
            row.put("id", employee.getId());
            row.put("name", employee.getName());
            row.put("mobile", employee.getMobile());
            row.put("logo", employee.getLogo());
            row.put("position", employee.getPosition());
            row.put("sex", employee.getSex());
            row.put("status", employee.getStatus());
            row.put("department_name", employee.getDepartmentName());
            rows.add(row);
        }
        return rows;
    }
}
