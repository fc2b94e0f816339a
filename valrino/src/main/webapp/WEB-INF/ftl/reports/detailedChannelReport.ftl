<#-- Detailed report of a channel (ProcessDetailedChannelHtmlReportAction): channel, chstats, the time series
     channelMessagesDataset, channelBytesSentDataset, channelBytesReceivedDataset, channelBuffersSentDataset,
     channelBuffersReceivedDataset, start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Channel report ${(channel.channel_nm)!}">
<@r.period/>
<p><a href="processDetailedChannelPdfReport.do?channel_id=${(channel.channel_id?c)!}&amp;${r.query()}">PDF</a></p>
<p>${chstats?size} statistics records.</p>
<@r.xyTable ds=channelMessagesDataset title="Messages"/>
<@r.xyTable ds=channelBytesSentDataset title="Bytes sent"/>
<@r.xyTable ds=channelBytesReceivedDataset title="Bytes received"/>
<@r.xyTable ds=channelBuffersSentDataset title="Buffers sent"/>
<@r.xyTable ds=channelBuffersReceivedDataset title="Buffers received"/>
</@l.page>
