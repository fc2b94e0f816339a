<#-- Message brokers of the company (DisplayBrokersAction, BrokerQmanagerChangeAction; page after new and delete):
     wmbi_brokers, mqtt_qos_list. The new broker form posts brokerForm to ProcessNewBrokerAction, which reads the
     broker's topology once; "Refresh" shows the list again with the form as entered (BrokerQmanagerChangeAction). -->
<#import "/layout.ftl" as l>
<#import "brokerFields.ftl" as b>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Message brokers">
<#if wmbi_brokers?has_content>
<table border="1">
<tr><th>Alias</th><th>Name</th><th>Version</th><th>Web admin</th><th>MQTT</th><th>Status</th><th></th></tr>
<#list wmbi_brokers as k>
<tr><td><a href="broker.do?wmbi_broker_id=${k.wmbi_broker_id?c}">${k.broker_alias!}</a></td><td>${k.broker_nm!}</td><td>${k.broker_version!}</td>
<td>${k.webadmin_host!}:${(k.webadmin_port?c)!}</td><td>${k.mqtt_url!}</td><td><#if (k.status!0) == 1>started<#else>stopped</#if></td>
<td><a href="processDeleteBroker.do?wmbi_broker_id=${k.wmbi_broker_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No brokers.</p>
</#if>
<h2>New broker</h2>
<@q.form action="/processNewBroker">
<#-- the values as entered, unless the broker was registered -->
<@b.fields b=APP_MESSAGES???then({}, brokerForm.map) qos=mqtt_qos_list/>
<p><@q.submit value="Add"/> <input type="submit" formaction="brokerQmanagerChange.do" value="Refresh"></p>
</@q.form>
<p><a href="displaySubscriptions.do">Statistics subscriptions</a> | <a href="flowCpuTimeByBrokerReport.do">Flow CPU time report</a> |
<a href="flowDataVolumeByBrokerReport.do">Flow data volume report</a> | <a href="nodeCpuStatsByFlowReport.do">Node CPU report</a></p>
</@l.page>
