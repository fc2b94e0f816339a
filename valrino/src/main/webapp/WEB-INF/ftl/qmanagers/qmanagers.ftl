<#-- Queue managers (DisplayQmanagersAction; input page of ProcessNewQmanagerAction and ProcessUpdateQmanagerAction):
     the company's queue managers, a form per queue manager for ProcessUpdateQmanagerAction, the form for
     ProcessNewQmanagerAction and the discovery form of ProcessDiscoveredQmanagersAction. The forms post the
     qmanagerForm / qmanagerDiscoveryForm properties; key and trust stores are uploaded as keystoreFile, truststoreFile. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>

<#macro select name options value>
<select name="${name}"><#list options as o><option value="${o.value}"<#if o.value == value> selected</#if>>${o.label}</option></#list></select>
</#macro>

<#macro status value>
<label><input type="radio" name="status" value="1"<#if value == 1> checked</#if>> enabled</label>
<label><input type="radio" name="status" value="0"<#if value != 1> checked</#if>> disabled</label>
</#macro>

<#-- The fields of a queue manager, filled from qm (a Qmanager, or an empty hash for a new one). -->
<#macro fields qm>
<table>
<tr><th>Name</th><td><input type="text" name="qmanager_nm" value="${qm.qmanager_nm!}"></td>
<th>Alias</th><td><input type="text" name="qmanager_alias" value="${qm.qmanager_alias!}"></td></tr>
<tr><th>Host</th><td><input type="text" name="host_nm" value="${qm.host_nm!}"></td>
<th>Port</th><td><input type="text" name="port" value="${(qm.port?c)!}"></td></tr>
<tr><th>Standby host</th><td><input type="text" name="host_nm_passive" value="${qm.host_nm_passive!}"></td>
<th>Standby port</th><td><input type="text" name="port_passive" value="${(qm.port_passive?c)!}"></td></tr>
<tr><th>Channel</th><td><input type="text" name="channel_nm" value="${qm.channel_nm!}"></td>
<th>MCA user / password</th><td><input type="text" name="mca_user" value="${qm.mca_user!}"> <input type="password" name="mca_password" value="${qm.mca_password!}"></td></tr>
<tr><th>Command queue</th><td><input type="text" name="command_server_qname" value="${qm.command_server_qname!}"></td>
<th>Reply queue</th><td><input type="text" name="command_server_reply_queue" value="${qm.command_server_reply_queue!}"></td></tr>
<tr><th>Platform</th><td><#if oses??><@select name="os" options=oses value=(qm.os!"")/><#else><input type="text" name="os" value="${qm.os!}"></#if>
 version <input type="text" name="os_version" value="${qm.os_version!}" size="6"></td>
<th>MQ version</th><td><#if mqVersions??><@select name="mq_version" options=mqVersions value=(qm.mq_version!"")/><#else><input type="text" name="mq_version" value="${qm.mq_version!}"></#if></td></tr>
<tr><th>Host data root</th><td><input type="text" name="host_data_root" value="${qm.host_data_root!}"></td>
<th>Host user / password / SSH port</th><td><input type="text" name="host_user" value="${qm.host_user!}"> <input type="password" name="host_pwd" value="${qm.host_pwd!}"> <input type="text" name="ssh_port" value="${(qm.ssh_port?c)!}" size="5"></td></tr>
<tr><th>SSL cipher spec</th><td><#if mqCipherSpecs??><@select name="ssl_cipher_spec" options=mqCipherSpecs value=(qm.ssl_cipher_spec!"")/><#else><input type="text" name="ssl_cipher_spec" value="${qm.ssl_cipher_spec!}"></#if></td>
<th>SSL peer name</th><td><input type="text" name="ssl_peer_nm" value="${qm.ssl_peer_nm!}"></td></tr>
<tr><th>Key store</th><td><input type="text" name="ssl_keystore" value="${qm.ssl_keystore!}"> <input type="file" name="keystoreFile"></td>
<th>Password</th><td><input type="password" name="ssl_keystore_pwd" value="${qm.ssl_keystore_pwd!}"></td></tr>
<tr><th>Trust store</th><td><input type="text" name="ssl_truststore" value="${qm.ssl_truststore!}"> <input type="file" name="truststoreFile"></td>
<th>Password</th><td><input type="password" name="ssl_truststore_pwd" value="${qm.ssl_truststore_pwd!}"></td></tr>
</table>
</#macro>

<@l.page title="Queue managers">
<#if qmanagers??>
<#if qmanagers?has_content>
<table border="1">
<tr><th>Alias</th><th>Name</th><th>Host</th><th>Channel</th><th>Status</th><th>Reachable</th><th>Objects</th><th></th></tr>
<#list qmanagers as m>
<tr><td>${m.qmanager_alias!}</td><td>${m.qmanager_nm!}</td><td>${m.host_nm!}(${(m.port?c)!})<#if m.host_nm_passive?has_content>, standby ${m.host_nm_passive}(${(m.port_passive?c)!})</#if></td>
<td>${m.channel_nm!}</td><td><#if (m.status!0) == 1>enabled<#else>disabled</#if></td>
<td><#if m.connectable == 1>available<#else>not available</#if></td>
<td><a href="displayQueues.do?qmanager_id=${m.qmanager_id?c}">queues</a> <a href="displayChannels.do?qmanager_id=${m.qmanager_id?c}">channels</a> <a href="displayTopics.do?qmanager_id=${m.qmanager_id?c}">topics</a></td>
<td><a href="processDeleteQmanager.do?qmanager_id=${m.qmanager_id?c}">delete</a></td></tr>
</#list>
</table>
<#list qmanagers as m>
<h2>Update ${m.qmanager_alias!}</h2>
<@q.form action="/processUpdateQmanager" enctype="multipart/form-data">
<input type="hidden" name="qmanager_id" value="${m.qmanager_id?c}">
<input type="hidden" name="company_id" value="${m.company_id?c}">
<input type="hidden" name="connectable" value="${m.connectable?c}">
<@fields qm=m/>
<p><@status value=(m.status!0)/></p>
<p><@q.submit value="Update"/></p>
</@q.form>
</#list>
<#else>
<p>No queue managers.</p>
</#if>

<h2>New queue manager</h2>
<@q.form action="/processNewQmanager" enctype="multipart/form-data">
<input type="hidden" name="company_id" value="${(company.company_id?c)!}">
<@fields qm={}/>
<p><@q.submit value="Add"/></p>
</@q.form>

<h2>Discovered queue managers</h2>
<p>Comma-separated lists, one entry per queue manager in the same position.</p>
<@q.form action="/processDiscoveredQmanagers">
<p>Names <input type="text" name="qmanagerNames"> Hosts <input type="text" name="hostNames">
Ports <input type="text" name="ports"> Channels <input type="text" name="channelNames"></p>
<p><@q.submit value="Add all"/></p>
</@q.form>
<#else>
<#-- Input page of a refused add or update: the values as entered. -->
<#assign f = qmanagerForm.map>
<#if f.qmanager_id??>
<h2>Update ${f.qmanager_alias!}</h2>
<@q.form action="/processUpdateQmanager" enctype="multipart/form-data">
<input type="hidden" name="qmanager_id" value="${f.qmanager_id?c}">
<input type="hidden" name="company_id" value="${(f.company_id?c)!}">
<input type="hidden" name="connectable" value="${(f.connectable?c)!}">
<@fields qm=f/>
<p><@status value=(f.status!0)/></p>
<p><@q.submit value="Update"/></p>
</@q.form>
<#else>
<h2>New queue manager</h2>
<@q.form action="/processNewQmanager" enctype="multipart/form-data">
<input type="hidden" name="company_id" value="${(f.company_id?c)!}">
<@fields qm=f/>
<p><@q.submit value="Add"/></p>
</@q.form>
</#if>
<p><a href="displayQmanagers.do">All queue managers</a></p>
</#if>
</@l.page>
