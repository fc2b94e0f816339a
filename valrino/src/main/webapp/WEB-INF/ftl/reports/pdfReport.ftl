<#-- A PDF report made by a Process*PdfReportAction: filename, the PDF in the report folder, served by /pdf. -->
<#import "/layout.ftl" as l>
<@l.page title="PDF report">
<#if filename??>
<p><a href="pdf?name=${filename}">${filename}</a></p>
<#else>
<p>The report could not be made.</p>
</#if>
</@l.page>
