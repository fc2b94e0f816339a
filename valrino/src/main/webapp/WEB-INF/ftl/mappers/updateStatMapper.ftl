<#-- Edit a mapper (UpdateStatMapperAction): mapper, statMapperForm filled from it, stat_type (the statistics types),
     defaultPatternValues; posts to ProcessUpdateStatMapperAction, which keeps the mapper's type. -->
<#import "/layout.ftl" as l>
<#import "mapperFields.ftl" as m>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = statMapperForm.map>
<@l.page title="Statistics mapper">
<p><a href="displayStatisticMappers.do?consumer_id=${mapper.consumer_id?c}">Mappers</a></p>
<@q.form action="/processUpdateStatMapper">
<input type="hidden" name="mapper_id" value="${mapper.mapper_id?c}">
<input type="hidden" name="consumer_id" value="${mapper.consumer_id?c}">
<table>
<tr><th>Statistics</th><td><#list stat_type as t><#if t.value == mapper.stat_type>${t.label}</#if></#list></td></tr>
<@m.fields pattern=f.pattern!"" status=f.status!0/>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
<@m.defaults stat_type/>
</@l.page>
