/*
 * Carries department and employee results, with the type choosing which field takes the payload. A
 * Department payload is kept whatever the type, while the list and set fields are filled only for
 * their success types. The four-argument constructor adds the department id to any of these.
 */
package com.sdk.event.department;

import com.sdk.bean.team.Department;
import com.sdk.bean.team.Employee;
import java.util.List;
import java.util.Set;
import com.sdk.event.BaseEvent;

public class DepartmentEvent extends BaseEvent {

    public enum EventType {
        FETCH_DEPARTMENT_LIST_SUCCESS,
        FETCH_DEPARTMENT_LIST_FAILED,
        SYNC_DEPARTMENT_LIST_SUCCESS,
        SYNC_FETCH_DEPARTMENT_LIST_FAILED,
        FETCH_EMPLOYEE_SUCCESS,
        FETCH_EMPLOYEE_FAILED,
        FETCH_SEARCH_EMPLOYEE_SUCCESS,
        DEPARTEMENT_SELECT,
        DEPARTEMENT_CREATE_SUCCESS,
        DEPARTEMENT_CREATE_FAILED,
        DEPARTEMENT_EDIT_SUCCESS,
        DEPARTEMENT_EDIT_FAILED,
        DEPARTEMENT_DELETE_SUCCESS,
        DEPARTEMENT_DELETE_FAILED,
    }

    private EventType event;
    private Department department;
    private List<Department> departments;
    private List<Employee> employees;
    private Long departmentId;
    /**
     * The ids the member search picked, for FETCH_SEARCH_EMPLOYEE_SUCCESS.
     */
    private Set<Long> userIds;

    public DepartmentEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Department) {
            department = (Department) object;
        }
        // Switching on the enum throws NullPointerException for a null type, so event must be
        // non-null here.
        switch (event) {
            case FETCH_DEPARTMENT_LIST_SUCCESS:
            case SYNC_DEPARTMENT_LIST_SUCCESS:
                // The cast checks only that the payload is a List: a non-List throws
                // ClassCastException here, null passes, and the element type is not checked until
                // an element is read.
                departments = (List<Department>) object;
                break;
            case FETCH_EMPLOYEE_SUCCESS:
                employees = (List<Employee>) object;
                break;
            case FETCH_SEARCH_EMPLOYEE_SUCCESS:
                // Same rule as the lists: a non-Set payload throws here, and elements are only
                // checked when read as Long.
                userIds = (Set<Long>) object;
                break;
            default:
                break;
        }
    }

    /**
     * departmentId echoes the request that produced the employee list.
     */
    public DepartmentEvent(EventType event, String msg, Object object, Long departmentId) {
        // Delegates first so the payload rules stay the same; the id is then set on top and is
        // null with the three-argument constructor.
        this(event, msg, object);
        this.departmentId = departmentId;
    }

    public EventType getEvent() {
        return event;
    }

    public Department getDepartment() {
        return department;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public Set<Long> getUserIds() {
        return userIds;
    }
}
