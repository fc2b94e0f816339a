/*
 * Database kinds, each with a display name; fromValue turns a display name back into its constant.
 */
package com.valrino.qflex.types.license;

public enum DatabaseTypeEnum {

    MYSQL("MySQL"),
    MARIADB("MariaDB"),
    ORACLE("Oracle"),
    DB2("DB2"),
    SQL_SERVER("SQL Server");
    private final String value;

    DatabaseTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static DatabaseTypeEnum fromValue(String v) {
        for (DatabaseTypeEnum c : DatabaseTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Matching is exact and case-sensitive, so "mysql" or null ends here, with the given text
        // as the message.
        throw new IllegalArgumentException(v);
    }

}
