package org.greendao.global;

import lombok.Data;

/**
 * The logged-in account, kept by GlobalDbHelper.
 */
@Data
public class LoginUser {
    private long cardId;
    private String mobile;
    private String token;
}
