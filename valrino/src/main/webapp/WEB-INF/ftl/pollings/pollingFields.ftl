<#-- The fields of pollingForm (f, the form's map) shared by the new-policy form of the policy list and the policy
     page: the name, and the lists of minutes, hours, days of month and days of week (minutes, hours, days,
     daysOfWeek) PollingForm joins into a Quartz cron expression; "0/" before one minute makes it a step, "1#" or
     "L" with one day of week its first or last in the month. -->
<#function has list=[] v=""><#list list as i><#if i == v><#return true></#if></#list><#return false></#function>
<#macro many name list values=[] extra=[]>
<select name="${name}" multiple size="6"><#list extra + list as o><option value="${o.value}"<#if has(values, o.value)> selected</#if>>${o.label}</option></#list></select>
</#macro>
<#macro fields f>
<input type="hidden" name="company_id" value="${(f.company_id?c)!}">
<table>
<tr><th>Name</th><td><input type="text" name="polling_policy_nm" value="${f.polling_policy_nm!}"></td></tr>
<tr><th>Minutes</th><td><select name="minutes_expr"><option value="">at</option><option value="0/"<#if (f.minutes_expr!"") == "0/"> selected</#if>>every</option></select>
<@many name="minutes_list" list=minutes values=f.minutes_list extra=[{"value": "*", "label": "every minute"}]/></td></tr>
<tr><th>Hours</th><td><@many name="hours_list" list=hours values=f.hours_list extra=[{"value": "*", "label": "every hour"}]/></td></tr>
<tr><th>Days of month</th><td><@many name="days_of_month_list" list=days values=f.days_of_month_list
extra=[{"value": "?", "label": "no specific day"}, {"value": "*", "label": "every day"}, {"value": "L", "label": "last day"}]/></td></tr>
<tr><th>Days of week</th><td><select name="days_of_week_expr"><option value="">on</option>
<option value="1#"<#if (f.days_of_week_expr!"") == "1#"> selected</#if>>the first</option><option value="L"<#if (f.days_of_week_expr!"") == "L"> selected</#if>>the last</option></select>
<select name="days_of_week_list" multiple size="6"><#list daysOfWeek as d><option value="${d.id}"<#if has(f.days_of_week_list, d.id)> selected</#if>>${msgResources.getMessage(d.description)}</option></#list></select></td></tr>
</table>
</#macro>
