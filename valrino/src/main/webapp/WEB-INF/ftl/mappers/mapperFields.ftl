<#-- Pattern and status of a mapper (statMapperForm). The pattern is a FreeMarker template over the statistics record. -->
<#macro fields pattern status>
<tr><th><label for="pattern">Pattern</label></th><td><textarea id="pattern" name="pattern" rows="4" cols="100">${pattern}</textarea></td></tr>
<tr><th><label for="status">Enabled</label></th><td><input type="checkbox" id="status" name="status" value="1"<#if status == 1> checked</#if>></td></tr>
</#macro>

<#-- The default pattern of every statistics type (defaultPatternValues; types as label/value pairs). -->
<#macro defaults types>
<h2>Default patterns</h2>
<table border="1">
<#list types as t><tr><th>${t.label}</th><td>${defaultPatternValues[t.value]!}</td></tr></#list>
</table>
</#macro>
