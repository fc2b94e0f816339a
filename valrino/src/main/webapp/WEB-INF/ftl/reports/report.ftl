<#-- Shared parts of the report pages (import "/reports/report.ftl" as r). -->

<#-- The time window fields of the report forms (qmStatReportForm and its kin): the last days, hours and minutes
     (lists days, hours, minutes), or a range of dates (MM/dd/yyyy) and times. -->
<#macro window>
<p><label><input type="radio" name="report_by_datetime" value="false" checked> Last</label>
<select name="interval_days"><#list days as d><option value="${d.value}">${d.label}</option></#list></select> days
<select name="interval_hours"><#list hours as h><option value="${h.value}">${h.label}</option></#list></select> hours
<select name="interval_minutes"><option value="0">0</option><#list minutes as m><option value="${m.value}">${m.label}</option></#list></select> minutes</p>
<p><label><input type="radio" name="report_by_datetime" value="true"> From</label>
<input type="text" name="start_dt" size="10"> <@time "start"/> until <input type="text" name="end_dt" size="10"> <@time "end"/> (MM/dd/yyyy hh:mm)</p>
</#macro>
<#macro time name>
<select name="${name}_hours"><#list hours as h><option value="${h.value}">${h.label}</option></#list></select>:<select name="${name}_minutes"><option value="0">00</option><#list minutes as m><option value="${m.value}">${m.label}</option></#list></select>
</#macro>

<#-- The window of a report page (start_dt, end_dt) as request parameters, for links to other reports. -->
<#function query>
<#return "report_by_datetime=true&start_tm=" + start_dt?long?c + "&end_tm=" + end_dt?long?c>
</#function>
<#macro hiddenWindow>
<input type="hidden" name="report_by_datetime" value="true"><input type="hidden" name="start_tm" value="${start_dt?long?c}"><input type="hidden" name="end_tm" value="${end_dt?long?c}">
</#macro>
<#macro period>
<p>From ${to_datetime(start_dt?long)} to ${to_datetime(end_dt?long)}.</p>
</#macro>

<#-- Saving a report under a name (report_type_id of the form, report_name, report_and_save). -->
<#macro save typeId>
<input type="hidden" name="report_type_id" value="${typeId}">
<p>Name <input type="text" name="report_name"> <input type="submit" name="report_and_save" value="Report and save"></p>
</#macro>

<#-- The saved reports of a kind (reports, reportType): a link that runs each again, and a delete link. -->
<#macro saved>
<h2>Saved ${msgResources.getMessage(reportType.description)?lower_case}s</h2>
<#if reports?has_content>
<ul>
<#list reports as s>
<li><a href="${s.action?remove_beginning("/")}.do?report_name=${s.name?url}${s.query_string}">${s.name}</a>
(<a href="processDeleteReports.do?report_type_id=${s.report_type_id?c}&amp;report_ids=${s.report_id?c}">delete</a>)</li>
</#list>
</ul>
<#else>
<p>None.</p>
</#if>
</#macro>

<#-- A chart image of the chart storage. -->
<#macro chart name>
<#if name?has_content><p><img src="chart?name=${name}" alt="chart"></p></#if>
</#macro>

<#-- An XY dataset of a detailed report as a table: the time of each item and its value in each series. -->
<#macro xyTable ds title>
<h2>${title}</h2>
<#if ds.getSeriesCount() gt 0 && ds.getItemCount(0) gt 0>
<table border="1">
<tr><th>Time</th><#list 0..<ds.getSeriesCount() as s><th>${ds.getSeriesKey(s)}</th></#list></tr>
<#list 0..<ds.getItemCount(0) as i>
<tr><td>${to_datetime(ds.getXValue(0, i)?long)}</td><#list 0..<ds.getSeriesCount() as s><td>${ds.getYValue(s, i)}</td></#list></tr>
</#list>
</table>
<#else>
<p>No data.</p>
</#if>
</#macro>

<#-- A category dataset as a table: one row per row key, one column per column key. -->
<#macro categoryTable ds title>
<h2>${title}</h2>
<#if ds.getRowCount() gt 0>
<table border="1">
<tr><th></th><#list ds.getColumnKeys() as c><th>${c}</th></#list></tr>
<#list ds.getRowKeys() as k><tr><th>${k}</th><#list ds.getColumnKeys() as c><td>${ds.getValue(k, c)!}</td></#list></tr></#list>
</table>
<#else>
<p>No data.</p>
</#if>
</#macro>
