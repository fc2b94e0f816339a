/*
 * Carries an exec group id in and the loaded WmbiExecGroup out; ViewExecGroupCommand reads the id
 * and stores the exec group it builds.
 */
package com.valrino.wbi.business.commands.execgroups.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiExecGroup;

public class ViewExecGroupTO extends AbstractTransferObject {
    private Long wmbi_exec_group_id;
    /**
     * Stays null until a command sets it.
     */
    private WmbiExecGroup execGroup;

    public Long getWmbi_exec_group_id() {
        return wmbi_exec_group_id;
    }

    public WmbiExecGroup getExecGroup() {
        return execGroup;
    }

    public void setWmbi_exec_group_id(Long wmbi_exec_group_id) {
        this.wmbi_exec_group_id = wmbi_exec_group_id;
    }

    public void setExecGroup(WmbiExecGroup execGroup) {
        this.execGroup = execGroup;
    }
}
