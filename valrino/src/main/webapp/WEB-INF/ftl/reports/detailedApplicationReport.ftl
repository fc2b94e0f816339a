<#-- Detailed report of an application (ProcessDetailedApplicationHtmlReportAction): app, qstats (one bean per queue),
     the category datasets applicationMsgInDataset, applicationMsgOutDataset, applicationThroughputDataset, the time
     series applicationTotalThroughputDataset, start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Application report ${(app.application_nm)!}">
<@r.period/>
<p><a href="processDetailedApplicationPdfReport.do?application_id=${(app.application_id?c)!}&amp;${r.query()}">PDF</a></p>
<table border="1">
<tr><th>Queue</th><th>Messages in</th><th>Messages out</th><th>High depth</th><th>Throughput per minute</th><th>Time left</th></tr>
<#list qstats as q><tr><td>${q.destination_nm!q.queueName!}</td><td>${q.msg_in}</td><td>${q.msg_out}</td><td>${q.high_depth}</td><td>${q.throughputPerMinute}</td><td>${q.timeLeft!}</td></tr></#list>
</table>
<@r.categoryTable ds=applicationMsgInDataset title="Messages in"/>
<@r.categoryTable ds=applicationMsgOutDataset title="Messages out"/>
<@r.categoryTable ds=applicationThroughputDataset title="Throughput"/>
<@r.xyTable ds=applicationTotalThroughputDataset title="Total throughput"/>
</@l.page>
