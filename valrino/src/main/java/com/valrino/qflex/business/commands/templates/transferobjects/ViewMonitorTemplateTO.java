/*
 * Extends the shared monitor template view data with one template, held both by its id and as the
 * loaded MonitorTemplate object; the two are set separately and never checked against each other.
 */
package com.valrino.qflex.business.commands.templates.transferobjects;

import com.valrino.qflex.data.MonitorTemplate;

public class ViewMonitorTemplateTO
        extends AbstractViewMonitorTemplateTO {
    
    private Long monitor_template_id;

    private MonitorTemplate monitorTemplate;
    
    public ViewMonitorTemplateTO() {
    }

    public Long getMonitor_template_id() {
        return monitor_template_id;
    }

    public MonitorTemplate getMonitorTemplate() {
        return monitorTemplate;
    }

    public void setMonitor_template_id(Long monitor_template_id) {
        this.monitor_template_id = monitor_template_id;
    }

    public void setMonitorTemplate(MonitorTemplate monitorTemplate) {
        this.monitorTemplate = monitorTemplate;
    }

}
