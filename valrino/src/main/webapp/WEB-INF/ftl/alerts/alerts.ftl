<#-- Alerts (DisplayAlertsAction: the company's active alerts; ProcessSearchAlertAction: the alerts found, isAlertSearch):
     alerts with their monitor's queue manager, criticality_types, alert_status_types, qmanagers, selectedQmanager (with
     its queues and channels) when one is chosen, hours and minutes. Delete posts alert_ids (comma-separated), or
     deleteAll. The search form (alertSearchForm) posts dates as MM/dd/yyyy with their hours and minutes. The script
     refreshes the list of active alerts every 30 seconds from getLatestAlerts.do. -->
<#import "/layout.ftl" as l>
<#import "alertRows.ftl" as r>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = alertSearchForm.map>
<#function id v=""><#return v?is_number?then(v?c, v?string)></#function>
<#macro options list key label value msg=false>
<#list list as o><#assign v = id(o[key])><option value="${v}"<#if v == value> selected</#if>>${msg?then(msgResources.getMessage(o[label]), o[label]!)}</option></#list>
</#macro>
<#macro when prefix bound>
<input type="text" name="${prefix}_dt_${bound}" value="${f[prefix + '_dt_' + bound]!}" size="10">
<select name="${prefix}_hours_${bound}"><@options list=hours key="value" label="label" value=id(f[prefix + '_hours_' + bound])/></select> :
<select name="${prefix}_minutes_${bound}"><@options list=minutes key="value" label="label" value=id(f[prefix + '_minutes_' + bound])/></select>
</#macro>
<@l.page title=(isAlertSearch??)?then("Alerts found", "Active alerts")>
<p><a href="displayAlerts.do">Active alerts</a> | <a href="rss.do?alert_type_id=5">RSS feed</a></p>
<@q.form action="/processDeleteAlerts">
<table border="1">
<thead><tr><th>Alert</th><th>Queue manager</th><th>Criticality</th><th>Status</th><th>First occurrence</th><th>Last occurrence</th><th>Text</th><th></th></tr></thead>
<tbody id="alerts"><@r.rows alerts/></tbody>
</table>
<p>Delete the alerts with the ids <input type="text" name="alert_ids" size="40"> (comma-separated) <@q.submit value="Delete"/>
<@q.submit property="deleteAll" value="Delete all alerts"/></p>
</@q.form>

<h2>Search</h2>
<@q.form action="/processSearchAlert">
<table>
<tr><th>Name starts with</th><td><input type="text" name="alert_nm" value="${f.alert_nm!}"></td></tr>
<tr><th>Status</th><td><select name="alert_status_type_id"><option value="">any</option><@options list=alert_status_types key="alert_status_type_id" label="description" msg=true value=id(f.alert_status_type_id)/></select></td></tr>
<tr><th>Criticality</th><td><select name="criticality_type_id"><option value="">any</option><@options list=criticality_types key="criticality_type_id" label="description" msg=true value=id(f.criticality_type_id)/></select></td></tr>
<tr><th>Queue manager</th><td><select name="qmanager_id"><option value="">any</option><@options list=qmanagers key="qmanager_id" label="qmanager_alias" value=id(f.qmanager_id)/></select>
<input type="submit" formaction="displayAlerts.do" value="Choose its queues and channels"></td></tr>
<#if selectedQmanager??>
<tr><th>Queues</th><td><select name="queue_id" multiple size="5"><#list selectedQmanager.queues![] as x><option value="${x.queue_id?c}">${x.queue_nm}</option></#list></select></td></tr>
<tr><th>Channels</th><td><select name="channel_id" multiple size="5"><#list selectedQmanager.channels![] as x><option value="${x.channel_id?c}">${x.channel_nm}</option></#list></select></td></tr>
</#if>
<tr><th>First occurrence</th><td>from <@when "start" "from"/> to <@when "start" "to"/> (MM/dd/yyyy)</td></tr>
<tr><th>Last occurrence</th><td>from <@when "end" "from"/> to <@when "end" "to"/> (MM/dd/yyyy)</td></tr>
</table>
<p><@q.submit value="Search"/></p>
</@q.form>
<#if !isAlertSearch??>
<script>
function two(n) { return (n < 10 ? "0" : "") + n; }
var since = new Date();
setInterval(function () {
    var d = since, request = new XMLHttpRequest();
    since = new Date();
    request.open("GET", "getLatestAlerts.do?occurrence_end_tm=" + encodeURIComponent(two(d.getMonth() + 1) + "-" + two(d.getDate()) + "-"
        + d.getFullYear() + " " + two(d.getHours()) + ":" + two(d.getMinutes()) + ":" + two(d.getSeconds())));
    request.onload = function () { if (request.status == 200) document.getElementById("alerts").innerHTML = request.responseText; };
    request.send();
}, 30000);
</script>
</#if>
</@l.page>
