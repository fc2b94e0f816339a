<#ftl output_format="XML">
<#-- Channel report (ChannelReportDataSource, DetailedChannelReportTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Channel " + (channel.channel_nm)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartMessages!""/>
<@r.chart file=chartBytesSent!""/>
<@r.chart file=chartBytesReceived!""/>
<@r.chart file=chartBuffersSent!""/>
<@r.chart file=chartBuffersReceived!""/>
</@r.page>
