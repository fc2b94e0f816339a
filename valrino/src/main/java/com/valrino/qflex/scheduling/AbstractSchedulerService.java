/*
 * Wraps a Quartz Scheduler for one job type T, and every job built here uses the runtime class of
 * the injected jobBeanInstance. Scheduling calls funnel into two workers, one for simple interval
 * triggers and one for cron triggers. Each worker builds a durable JobDetail that carries the
 * given data map, drops any job already stored under the same name and group, and then registers
 * the job with its new trigger. Default group, interval, repeat count and start delay come from
 * jobBeanInstance. setScheduler and setJobBeanInstance must run before any other call. Scheduler
 * failures are logged rather than thrown, except in triggerJob.
 */
package com.valrino.qflex.scheduling;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T fixes the job class and supplies the default group, name, interval, repeat count and start
 * delay that the createDefault methods read.
 */
public abstract class AbstractSchedulerService<T extends AbstractQflexScheduledJob> {

    private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

    private Scheduler scheduler;

    /**
     * Serves both as a source of defaults and, through its runtime class, as the Quartz job class
     * of every JobDetail built here.
     */
    protected T jobBeanInstance;

    /**
     * Names join with hyphens as name, company, id; for example, jobName collect with company 7
     * and id 12 gives collect-7-12. Subclasses rebuild the same name to delete a job, so both
     * sides must use the same overload.
     */
    protected String formatJobName(long companyId, String jobName, String jobId) {
        return String.format("%s-%d-%s", jobName, companyId, jobId);
    }

    protected String formatJobName(long companyId, String jobName, long jobId) {
        return String.format("%s-%d-%d", jobName, companyId, jobId);
    }

    /**
     * Gives one name per company, such as collect-7, so scheduling again for that company replaces
     * its earlier job.
     */
    protected String formatJobName(long companyId, String jobName) {
        return String.format("%s-%d", jobName, companyId);
    }

    protected String formatJobName(String jobName) {
        return String.format("%s", jobName);
    }

    /**
     * Fires the job once right away, outside its schedule. The key uses jobBeanInstance's group,
     * so this finds only jobs stored in that group, as the createDefault methods store them.
     */
    protected void triggerJob(String jobName) throws SchedulerException {
        JobKey jobKey = new JobKey(jobName, jobBeanInstance.getJobGroup());
        scheduler.triggerJob(jobKey);
    }

    protected void triggerJob(JobKey jobKey) throws SchedulerException {
        scheduler.triggerJob(jobKey);
    }

    /**
     * storeDurably keeps the job stored while it has no trigger, which Quartz requires for the
     * addJob call in createDormantJob. The entries are copied into the job's own data map, which
     * Quartz hands to the job when it executes.
     */
    protected JobDetail createJobDetail(String groupName, String name, Map<String, ?> jobDataMap) {
        JobDetail jobDetail = JobBuilder.newJob(jobBeanInstance.getClass())
                .withIdentity(name, groupName)
                .storeDurably()
                .build();

        jobDetail.getJobDataMap().putAll(jobDataMap);
        return jobDetail;
    }

    /**
     * Job keys are found through the job's triggers. A stored job with no trigger, such as one
     * from createDormantJob, gives an empty list and is deleted by its own key. Scheduler errors
     * are logged and not rethrown.
     */
    protected void dropJobIfExists(JobKey jobKey) {
        try {
            List<JobKey> foundJobKeys = scheduler.getTriggersOfJob(jobKey).stream()
                    .map(Trigger::getJobKey)
                    .peek(key -> log.debug("**** Marking for job removal [{}:{}]", key.getGroup(), key.getName()))
                    .toList();

            scheduler.deleteJobs(foundJobKeys);

            if (foundJobKeys.isEmpty() && scheduler.checkExists(jobKey)) {
                scheduler.deleteJob(jobKey);
            }

            if (!foundJobKeys.isEmpty()) {
                log.debug("Stopped jobs: [{}]", foundJobKeys.stream().map(key -> String.format("%s:%s", key.getName(), key.getGroup())).collect(Collectors.joining(",")));
            }
        } catch (SchedulerException se) {
            log.error("Drop job failure", se);
        }

    }

    /**
     * Every setting is a jobBeanInstance default, and the start delay counts from this call.
     */
    protected void createDefaultScheduledJob(String jobName, Map<String, ?> jobDataMap) {
        scheduleJob(jobBeanInstance.getJobGroup(), jobName, jobDataMap, jobBeanInstance.getRepeatIntervalMs(), jobBeanInstance.getRepeatCount(), jobBeanInstance.getStartDelayMs());
    }

    protected void createDefaultScheduledJob(String jobName, Map<String, ?> jobDataMap, long repeatIntervalMs) {
        scheduleJob(jobBeanInstance.getJobGroup(), jobName, jobDataMap, repeatIntervalMs, jobBeanInstance.getRepeatCount(), jobBeanInstance.getStartDelayMs());
    }

    /**
     * A repeat count of -1 is Quartz's repeat-forever value. The start is now plus delayMs, so a
     * delay of 5000 makes the first run five seconds after the call.
     */
    public void scheduleJob(String groupName, String jobName, Map<String, ?> jobDataMap, long repeatIntervalMs, long delayMs) {
        scheduleJob(groupName, jobName, jobDataMap, repeatIntervalMs, -1, new Date(System.currentTimeMillis() + delayMs), null);
    }

    public void scheduleJob(String groupName, String jobName, Map<String, ?> jobDataMap, long repeatIntervalMs, int repeatCount, long delayMs) {
        scheduleJob(groupName, jobName, jobDataMap, repeatIntervalMs, repeatCount, new Date(System.currentTimeMillis() + delayMs), null);
    }

    public void scheduleJob(String groupName, String jobName, Map<String, ?> jobDataMap, long repeatIntervalMs, int repeatCount, Date startDate) {
        scheduleJob(groupName, jobName, jobDataMap, repeatIntervalMs, repeatCount, startDate, null);
    }

    /**
     * The true flag replaces any job stored under the same key. The job has no trigger and runs
     * only when fired by hand. The key is returned even when addJob failed and the failure was
     * only logged.
     */
    public JobKey createDormantJob(String groupName, String jobName, Map<String, ?> jobDataMap) {
        JobDetail jobDetail = createJobDetail(groupName, jobName, jobDataMap);

        try {
            scheduler.addJob(jobDetail, true);
        } catch (SchedulerException se) {
            log.error("Create job failure", se);
        }

        return jobDetail.getKey();
    }

    protected void scheduleJob(String groupName, String jobName, Map<String, ?> jobDataMap, long repeatIntervalMs, int repeatCount, Date startDate, Date endDate) {

        JobDetail jobDetail = createJobDetail(groupName, jobName, jobDataMap);
        JobKey jobKey = jobDetail.getKey();

        // Dropping first makes a reschedule replace the job, because Quartz's scheduleJob rejects
        // a job key that already exists.
        dropJobIfExists(jobKey);

        // A null endDate gives the trigger no end. The first run is at startDate, followed by
        // repeatCount more runs every repeatIntervalMs; for example, interval 60000 with count 2
        // gives three runs a minute apart.
        Trigger trigger = TriggerBuilder.newTrigger()
                .forJob(jobKey)
                .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                        .withIntervalInMilliseconds(repeatIntervalMs)
                        .withRepeatCount(repeatCount))
                .startAt(startDate)
                .endAt(endDate)
                .build();

        try {
            log.debug("Scheduling job [{}:{}] from {} to {}, repeat interval: {} ms, repeat count: {}",
                    jobKey.getGroup(), jobKey.getName(),
                    formatDate(startDate, "now"),
                    formatDate(endDate),
                    repeatIntervalMs,
                    repeatCount == -1 ? "infinite" : String.valueOf(repeatCount));

            scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException se) {
            log.error("scheduleJob failed", se);
        }
    }

    protected void createDefaultCronScheduledJob(String jobName, Map<String, ?> jobDataMap, String cronExpression) {
        scheduleCronJob(jobBeanInstance.getJobGroup(), jobName, jobDataMap, cronExpression);
    }

    public void scheduleCronJob(String groupName, String jobName, Map<String, ?> jobDataMap, String cronExpression) {
        scheduleCronJob(groupName, jobName, jobDataMap, cronExpression, new Date());
    }

    protected void scheduleCronJob(String groupName, String jobName, Map<String, ?> jobDataMap, String cronExpression, Date startDate) {
        JobDetail jobDetail = createJobDetail(groupName, jobName, jobDataMap);
        JobKey jobKey = jobDetail.getKey();

        dropJobIfExists(jobKey);

        // The expression is parsed inside cronSchedule, outside the try, so a malformed expression
        // escapes as an unchecked exception after the old job has already been dropped.
        Trigger trigger = TriggerBuilder.newTrigger()
                .forJob(jobKey)
                .withSchedule(CronScheduleBuilder.cronSchedule(cronExpression))
                .startAt(startDate)
                .build();

        try {
            log.debug("Scheduling cron job [{}:{}] from {}, cron expression: {}", jobKey.getGroup(), jobKey.getName(),
                    formatDate(startDate, "now"), cronExpression);
            scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException se) {
            log.error("scheduleJob failed", se);
        }
    }

    protected void dropJob(String groupName, String jobName) {
        JobKey jobKey = new JobKey(jobName, groupName);
        dropJobIfExists(jobKey);
    }

    /**
     * A null date prints as fallBackValue, so a null start date shows as now in the log.
     */
    protected String formatDate(Date date, String fallBackValue) {
        return Optional.ofNullable(date)
                .map(this::dateToString)
                .orElse(fallBackValue);
    }

    /**
     * Renders wall-clock time in the JVM's default zone without an offset, so the same instant
     * logs differently on hosts in other zones.
     */
    protected String dateToString(Date date) {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()));
    }

    protected String formatDate(Date date) {
        return formatDate(date, "--");
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setJobBeanInstance(T jobBeanInstance) {
        this.jobBeanInstance = jobBeanInstance;
    }
}
