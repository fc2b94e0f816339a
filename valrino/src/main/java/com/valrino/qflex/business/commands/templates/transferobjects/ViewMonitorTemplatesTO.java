/*
 * Extends the shared monitor template view data with a typed list of templates. The list starts as
 * an immutable empty list and must be replaced through its setter, not appended to.
 */
package com.valrino.qflex.business.commands.templates.transferobjects;

import com.valrino.qflex.data.MonitorTemplate;

import java.util.Collections;
import java.util.List;

public class ViewMonitorTemplatesTO
    extends AbstractViewMonitorTemplateTO {

    private List<MonitorTemplate> monitorTemplates = Collections.emptyList();

    public ViewMonitorTemplatesTO() {
    }

    public List<MonitorTemplate> getMonitorTemplates() {
        return monitorTemplates;
    }

    public void setMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
        this.monitorTemplates = monitorTemplates;
    }
    
}
