<#-- Dashboard (WelcomeAction): today's activity per queue manager and application, current queue depths. -->
<#import "/layout.ftl" as l>

<#-- A JFreeChart category dataset as a table: one row per row key, one column per column key. -->
<#macro categoryTable ds rowTitle>
<#if ds?is_hash && ds.getRowCount() gt 0>
<table border="1">
<tr><th>${rowTitle}</th><#list ds.getColumnKeys() as c><th>${c}</th></#list></tr>
<#list ds.getRowKeys() as r>
<tr><th>${r}</th><#list ds.getColumnKeys() as c><#local v = ds.getValue(r, c)!-1><td><#if v lt 0>-<#else>${v}</#if></td></#list></tr>
</#list>
</table>
<#else>
<p>No data.</p>
</#if>
</#macro>

<@l.page title="Dashboard">
<p>As of ${to_datetime(end_tm)}.
Queue manager statistics:
<a href="processQmsReport.do?report_by_datetime=true&amp;start_tm=${minusHourTime}&amp;end_tm=${end_tm}">last hour</a>,
<a href="processQmsReport.do?report_by_datetime=true&amp;start_tm=${minusDayTime}&amp;end_tm=${end_tm}">last day</a>.</p>

<h2>Queue managers</h2>
<#if activitySummary?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Active monitors</th><th>Active alerts</th><th>Throughput last day</th></tr>
<#list activitySummary as a>
<tr><td>${(a.qmanager.qmanager_alias)!}</td><td>${a.numOfActiveMonitors}</td><td>${a.numOfActiveAlerts}</td><td>${a.dailyThroughput}</td></tr>
</#list>
</table>
<#else>
<p>No data.</p>
</#if>

<h2>Application activity today</h2>
<#if appStatsPieDataset?? && appStatsPieDataset.getItemCount() gt 0>
<table border="1">
<tr><th>Application</th><th>Messages</th></tr>
<#list appStatsPieDataset.getKeys() as k>
<tr><td>${k}</td><td>${appStatsPieDataset.getValue(k)!}</td></tr>
</#list>
</table>
<#else>
<p>No data.</p>
</#if>

<h2>Queue manager activity today</h2>
<@categoryTable ds=(qmStatsDataset!"") rowTitle="Queue manager"/>

<h2>Current queue depth</h2>
<@categoryTable ds=(queueDepthDataset!"") rowTitle="Queue manager"/>
</@l.page>
