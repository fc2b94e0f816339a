package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.RoleTypeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * A user of a company. The password holds a digest; modified_tm doubles as the time of the last
 * password change for expiry. Kept in the session, hence Serializable.
 */
@Data
public class Principal implements IModifiable, Serializable {
    public static final String PRINCIPAL_ID_COL = "principal_id";
    public static final String COMPANY_ID_COL = "company_id";
    public static final String PRINCIPAL_NM_COL = "principal_nm";
    public static final String USERNAME_COL = "username";
    public static final String PASSWORD_COL = "password";
    public static final String EMAIL_COL = "email";
    public static final String ROLE_COL = "role";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "principals";

    private Long principal_id;
    private Long company_id;
    private String principal_nm;
    private String username;
    private String password;
    private String email;
    private String role;
    private Long modified_tm;
    private String modified_by;

    /**
     * The role code ('ADM', 'USR') as enum; an unknown or null code throws IllegalArgumentException.
     */
    public RoleTypeEnum getRoleType() {
        return RoleTypeEnum.getEnum(role);
    }
}
