<#-- New mapper of a consumer (CreateStatMapperAction): mapper (its consumer, type queue), mapperTypes,
     defaultPatternValues; posts to ProcessNewStatMapperAction. -->
<#import "/layout.ftl" as l>
<#import "mapperFields.ftl" as m>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="New statistics mapper">
<p><a href="displayStatisticMappers.do?consumer_id=${(mapper.consumer_id?c)!}">Mappers</a></p>
<@q.form action="/processNewStatMapper">
<input type="hidden" name="consumer_id" value="${(mapper.consumer_id?c)!}">
<table>
<tr><th><label for="stat_type">Statistics</label></th><td><select id="stat_type" name="stat_type">
<#list mapperTypes as t><option value="${t.value}"<#if t.value == mapper.stat_type> selected</#if>>${t.label}</option></#list>
</select></td></tr>
<@m.fields pattern=defaultPatternValues[mapper.stat_type] status=1/>
</table>
<p><@q.submit value="Add"/></p>
</@q.form>
<@m.defaults mapperTypes/>
</@l.page>
