package com.dordaria.app.bean;

import java.io.Serializable;

/**
 * A push message the main screen is opened with (the "push" extra).
 */
public class MiPush implements Serializable {
    private static final long serialVersionUID = 1L;
}
