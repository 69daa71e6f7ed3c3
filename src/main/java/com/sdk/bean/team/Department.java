/*
 * A serializable department tree; each node holds an id, a name and its nested subDepartments.
 */
package com.sdk.bean.team;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Department implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String name;
    public List<Department> subDepartments;
}
