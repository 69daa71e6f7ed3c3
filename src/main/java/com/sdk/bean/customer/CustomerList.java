/*
 * One page of customers: the current page number and that page's entries.
 */
package com.sdk.bean.customer;

import java.util.List;

import lombok.Data;

@Data
public class CustomerList {
    private int curPage;
    private List<Customer> elements;
}
