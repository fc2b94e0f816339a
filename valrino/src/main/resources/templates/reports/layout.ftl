<#ftl output_format="XML">
<#-- Shared parts of the PDF report templates (XHTML for Flying Saucer). A chart value is the
     file name chartStorage gave the PNG; chartBase, a shared variable the web context sets to the
     chart folder as a file URL, is prefixed so that the PDF renderer loads the image. -->
<#macro page title startTime endTime>
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
<title>${title}</title>
<style type="text/css">
body { font-family: sans-serif; font-size: 10pt; }
img { width: 100%; }
</style>
</head>
<body>
<h1>${title}</h1>
<p>From ${startTime?number_to_datetime?string("yyyy-MM-dd HH:mm")} to ${endTime?number_to_datetime?string("yyyy-MM-dd HH:mm")}</p>
<#nested>
</body>
</html>
</#macro>

<#macro chart file>
<#if file?has_content>
<p><img src="${(chartBase!'') + file}" alt="${file}"/></p>
</#if>
</#macro>
