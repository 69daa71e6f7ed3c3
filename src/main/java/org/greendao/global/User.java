/*
 * Bean for the logged-in user's card; Lombok's @Data generates accessors, equals, hashCode and
 * toString for the fields.
 */
package org.greendao.global;

import com.sdk.bean.team.Team;
import com.sdk.bean.user.Ad;

import java.util.List;

import lombok.Data;

/**
 * The card (名片) of the logged-in user in the current team, as CardManager.fetchCard returns it.
 */
@Data
public class User {
    private long cardId;
    private String username;
    private String logo;
    private String mobile;
    /**
     * The boolean flags are public fields, so callers can read them directly or through the
     * explicit getters.
     */
    public boolean admin;
    public boolean publishPermission;
    public boolean taskPermission;
    public boolean bossPermission;
    public boolean consoleLoginPermission;
    public boolean improve;
    public boolean ownWeapp;
    private String companyName;
    private String companyAddress;
    private String pcConsoleUrl;
    private int points;
    private int teamPoints;
    private String serviceQrcode;
    private String weappQrCode;
    private List<Ad> adList;
    private List<Team> teamList;

    public boolean getAdmin() {
        return admin;
    }

    public boolean getPublishPermission() {
        return publishPermission;
    }

    public boolean getTaskPermission() {
        return taskPermission;
    }

    /**
     * Returns the same field as getAdmin, so both names give the same answer.
     */
    public boolean isAdmin() {
        return admin;
    }
}
