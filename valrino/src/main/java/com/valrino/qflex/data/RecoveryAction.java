package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.RecoveryActionTypeEnum;

import lombok.Data;

/**
 * Lombok skips the accessors written here. Its generated equals and hashCode compare every field,
 * so two actions are equal only when ids, command text and modification data all match.
 */
@Data
public class RecoveryAction {
    public static final String ACTION_NM_COL = "action_nm";
    public static final String COMMAND_COL = "command";
    /**
     * Scopes the action to a company, next to the action's own id.
     */
    public static final String COMPANY_ID_COL = "company_id";
    public static final String COMMAND_ARGS_COL = "command_args";
    public static final String JAVA_CLASS_COL = "java_class";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String RECOVERY_ACTION_ID_COL = "recovery_action_id";
    public static final String RECOVERY_ACTION_TYPE_ID_COL = "recovery_action_type_id";
    public static final String TABLE_NAME = "recovery_actions";
    private String action_nm;
    private String command;
    private String command_args;
    private String java_class;
    private String modified_by;
    private Long modified_tm;
    private Long company_id;
    private Long recovery_action_id;
    private Long recovery_action_type_id;

    /**
     * Returns the recovery action type matching "recovery_action_type_id".
     * 
     * @return recovery action type.
     */
    public RecoveryActionTypeEnum getRecoveryActionType() {
        // Requires recovery_action_type_id to be set: a null id throws NullPointerException when
        // intValue unboxes it. The Long is narrowed to int before lookup, so only ids within int
        // range map as stored.
        return RecoveryActionTypeEnum.getEnum(getRecovery_action_type_id().intValue());
    }

    /**
     * Accessor method for property "recoveryActionType".
     * 
     * @param recoveryActionType
     *            - recoveryActionType property to set.
     */
    public void setRecoveryActionType(RecoveryActionTypeEnum recoveryActionType) {
        // Stores the enum's int value widened to Long, so this setter and getRecoveryActionType
        // round-trip through recovery_action_type_id. A null argument throws NullPointerException.
        setRecovery_action_type_id(Long.valueOf(recoveryActionType.value()));
    }

    /**
     * Accessor method for property "action_nm".
     * 
     * @return action_nm property.
     */
    public String getAction_nm() {
        return action_nm;
    }

    /**
     * Accessor method for property "command".
     * 
     * @return command property.
     */
    public String getCommand() {
        return command;
    }

    /**
     * Accessor method for property "command_args".
     * 
     * @return command_args property.
     */
    public String getCommand_args() {
        return command_args;
    }

    /**
     * Accessor method for property "java_class".
     * 
     * @return java_class property.
     */
    public String getJava_class() {
        return java_class;
    }

    /**
     * Accessor method for property "modified_by".
     * 
     * @return modified_by property.
     */
    public String getModified_by() {
        return modified_by;
    }

    /**
     * Accessor method for property "modified_tm".
     * 
     * @return modified_tm property.
     */
    public Long getModified_tm() {
        return modified_tm;
    }

    /**
     * Accessor method for property "company_id".
     * 
     * @return company_id property.
     */
    public Long getCompany_id() {
        return company_id;
    }

    /**
     * Accessor method for property "recovery_action_id".
     * 
     * @return recovery_action_id property.
     */
    public Long getRecovery_action_id() {
        return recovery_action_id;
    }

    /**
     * Accessor method for property "recovery_action_type_id".
     * 
     * @return recovery_action_type_id property.
     */
    public Long getRecovery_action_type_id() {
        return recovery_action_type_id;
    }

    /**
     * Accessor method for property "action_nm".
     * 
     * @param action_nm
     *            - action_nm property to set.
     */
    public void setAction_nm(String action_nm) {
        this.action_nm = action_nm;
    }

    /**
     * Accessor method for property "command".
     * 
     * @param command
     *            - command property to set.
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Accessor method for property "command_args".
     * 
     * @param command_args
     *            - command_args property to set.
     */
    public void setCommand_args(String command_args) {
        this.command_args = command_args;
    }

    /**
     * Accessor method for property "java_class".
     * 
     * @param java_class
     *            - java_class property to set.
     */
    public void setJava_class(String java_class) {
        this.java_class = java_class;
    }

    /**
     * Accessor method for property "modified_by".
     * 
     * @param modified_by
     *            - modified_by property to set.
     */
    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * Accessor method for property "modified_tm".
     * 
     * @param modified_tm
     *            - modified_tm property to set.
     */
    public void setModified_tm(Long modified_tm) {
        this.modified_tm = modified_tm;
    }

    /**
     * Accessor method for property "company_id".
     * 
     * @param company_id
     *            - company_id property to set.
     */
    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }

    /**
     * Accessor method for property "recovery_action_id".
     * 
     * @param recovery_action_id
     *            - recovery_action_id property to set.
     */
    public void setRecovery_action_id(Long recovery_action_id) {
        this.recovery_action_id = recovery_action_id;
    }

    /**
     * Accessor method for property "recovery_action_type_id".
     * 
     * @param recovery_action_type_id
     *            - recovery_action_type_id property to set.
     */
    public void setRecovery_action_type_id(Long recovery_action_type_id) {
        this.recovery_action_type_id = recovery_action_type_id;
    }
}
