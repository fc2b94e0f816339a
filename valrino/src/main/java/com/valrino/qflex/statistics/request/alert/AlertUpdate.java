/*
 * Gathers a partial set of changes to one alert as a map from column-style keys such as "alert_nm"
 * to string values. Only the setters that are called add entries, and hasUpdates reports whether
 * any were made. The alert is named by UUID, and the company id provides the tenant key.
 */
package com.valrino.qflex.statistics.request.alert;

import com.valrino.qflex.statistics.data.Multitenant;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class AlertUpdate implements Multitenant {

    /**
     * getUpdate returns null both for a key never set and for "occurrence_end_tm" set to null, so
     * it cannot tell those cases apart.
     */
    private final Map<String, String> updates = new HashMap<>();
    private final long companyId;
    private final UUID alertUuid;

    public AlertUpdate(final long companyId, final UUID alertUuid) {
        this.companyId = companyId;
        this.alertUuid = alertUuid;
    }

    public boolean hasUpdates() {
        return !updates.isEmpty();
    }

    public String getUpdate(final String key) {
        return updates.get(key);
    }

    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }

    public void setAlertStatusTypeId(long alertStatusTypeId) {
        updates.put("alert_status_type_id", String.valueOf(alertStatusTypeId));
    }

    public void setCriticalityTypeId(long criticalityTypeId) {
        updates.put("criticality_type_id", String.valueOf(criticalityTypeId));
    }

    public void setAlertNm(String alertNm) {
        updates.put("alert_nm", safeStringMap(alertNm));
    }

    /**
     * Multiplies by 1000 before storing: 1700 becomes "1700000". A null argument still puts the
     * key in the map with a null value, so hasUpdates becomes true.
     */
    public void setOccurrenceEndTm(Long occurrenceEndTm) {
        updates.put("occurrence_end_tm",
                Optional.ofNullable(occurrenceEndTm)
                        .map(endTm -> endTm * 1000)
                        .map(String::valueOf)
                        .orElse(null));
    }

    public void setAlertText(String alertText) {
        updates.put("alert_text", safeStringMap(alertText));
    }

    public void setComments(String comments) {
        updates.put("comments", safeStringMap(comments));
    }

    /**
     * Trims surrounding whitespace and turns null into "", so "  High load " is stored as "High
     * load" and the text fields never hold null.
     */
    private String safeStringMap(String incoming) {
        return Optional.ofNullable(incoming)
                .map(String::trim)
                .orElse("");
    }

    public UUID getAlertUuid() {
        return alertUuid;
    }
}
