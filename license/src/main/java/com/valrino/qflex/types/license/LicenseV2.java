/*
 * Holds the terms of one license as a serializable value object: customer, platform, hardware
 * figures, edition, enabled features, dates and count limits. Every setter returns this, so a
 * license can be built in one chain such as new
 * LicenseV2().setEdition(EditionEnum.EXPRESS).setUserCount(5). Nothing is checked on set; all
 * fields start as null and stay so until set, except that getFeature fills in an empty list.
 */
package com.valrino.qflex.types.license;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class LicenseV2
        implements Serializable {

    /**
     * Has no setter; the list is only reachable through getFeature.
     */
    protected List<Feature> feature;
    protected String companyName;
    protected OperatingSystemEnum operatingSystem;
    /**
     * Memory, disc and cpu are kept as free text rather than numbers, so their units and format
     * are whatever the caller stores.
     */
    protected String memory;
    protected String disc;
    protected DatabaseTypeEnum databaseType;
    protected String cpu;
    protected String version;
    protected EditionEnum edition;
    protected String googleAnalyticsKey;

    /**
     * Instants are absolute points in time with no zone attached.
     */
    protected Instant updatedOn;

    protected Instant expiresOn;

    /**
     * Boxed so a limit can be left null, apart from zero; unboxing a null one into an int throws
     * NullPointerException.
     */
    protected Integer qmanagerCount;
    protected Integer userCount;
    protected Integer brokerCount;

    /**
     * Creates the list on first call, so readers never get null, and returns the live list itself,
     * so adding a Feature to the result changes this license.
     */
    public List<Feature> getFeature() {
        if (feature == null) {
            feature = new ArrayList<>();
        }
        return this.feature;
    }

    public String getCompanyName() {
        return companyName;
    }

    public LicenseV2 setCompanyName(String value) {
        this.companyName = value;
        return this;
    }

    public OperatingSystemEnum getOperatingSystem() {
        return operatingSystem;
    }

    public LicenseV2 setOperatingSystem(OperatingSystemEnum value) {
        this.operatingSystem = value;
        return this;
    }

    public String getMemory() {
        return memory;
    }

    public LicenseV2 setMemory(String value) {
        this.memory = value;
        return this;
    }

    public String getDisc() {
        return disc;
    }

    public LicenseV2 setDisc(String value) {
        this.disc = value;
        return this;
    }

    public DatabaseTypeEnum getDatabaseType() {
        return databaseType;
    }

    public LicenseV2 setDatabaseType(DatabaseTypeEnum value) {
        this.databaseType = value;
        return this;
    }

    public String getCpu() {
        return cpu;
    }

    public LicenseV2 setCpu(String value) {
        this.cpu = value;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public LicenseV2 setVersion(String value) {
        this.version = value;
        return this;
    }

    public EditionEnum getEdition() {
        return edition;
    }

    public LicenseV2 setEdition(EditionEnum value) {
        this.edition = value;
        return this;
    }

    public String getGoogleAnalyticsKey() {
        return googleAnalyticsKey;
    }

    public LicenseV2 setGoogleAnalyticsKey(String value) {
        this.googleAnalyticsKey = value;
        return this;
    }

    public Integer getQmanagerCount() {
        return qmanagerCount;
    }

    public LicenseV2 setQmanagerCount(Integer value) {
        this.qmanagerCount = value;
        return this;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public LicenseV2 setUserCount(Integer value) {
        this.userCount = value;
        return this;
    }

    public Integer getBrokerCount() {
        return brokerCount;
    }

    public LicenseV2 setBrokerCount(Integer value) {
        this.brokerCount = value;
        return this;
    }

    public Instant getUpdatedOn() {
        return updatedOn;
    }

    public LicenseV2 setUpdatedOn(Instant updatedOn) {
        this.updatedOn = updatedOn;
        return this;
    }

    public Instant getExpiresOn() {
        return expiresOn;
    }

    public LicenseV2 setExpiresOn(Instant expiresOn) {
        this.expiresOn = expiresOn;
        return this;
    }
}
