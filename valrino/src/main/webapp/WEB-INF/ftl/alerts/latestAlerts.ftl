<#-- Answer to the alerts page's script (GetLatestAlertsAction, occurrence_end_tm MM-dd-yyyy HH:mm:ss): the table rows
     of the company's active alerts still open or ended after that time. -->
<#import "alertRows.ftl" as r>
<@r.rows alerts/>
