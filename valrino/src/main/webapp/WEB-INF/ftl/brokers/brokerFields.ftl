<#-- Fields of brokerForm shared by the new and update broker forms; b is a WmbiBroker or the form's map (empty for a
     new broker), qos the choices of mqtt_qos_list. Name, UUID and version of a new broker are read from the broker
     itself when it is registered. -->
<#macro fields b qos>
<table>
<tr><th>Name</th><td><input type="text" name="broker_nm" value="${b.broker_nm!}"></td>
<th>Alias</th><td><input type="text" name="broker_alias" value="${b.broker_alias!}"></td></tr>
<tr><th>Web admin host</th><td><input type="text" name="webadmin_host" value="${b.webadmin_host!}"></td>
<th>Web admin port</th><td><input type="text" name="webadmin_port" value="${(b.webadmin_port?c)!}"></td></tr>
<tr><th>Web admin user / password</th><td><input type="text" name="webadmin_username" value="${b.webadmin_username!}">
<input type="password" name="webadmin_password" value="${b.webadmin_password!}"></td>
<th>Web admin over SSL</th><td><input type="checkbox" name="webadmin_ssl" value="1"<#if (b.webadmin_ssl!0) == 1> checked</#if>></td></tr>
<tr><th>MQTT URL</th><td><input type="text" name="mqtt_url" value="${b.mqtt_url!}"></td>
<th>MQTT client id</th><td><input type="text" name="mqtt_client_id" value="${b.mqtt_client_id!}"></td></tr>
<tr><th>MQTT user / password</th><td><input type="text" name="mqtt_username" value="${b.mqtt_username!}">
<input type="password" name="mqtt_password" value="${b.mqtt_password!}"></td>
<th>MQTT QoS</th><td><select name="mqtt_qos"><#list qos as o><option value="${o.value}"<#if o.value == ((b.mqtt_qos?c)!"0")> selected</#if>>${o.label}</option></#list></select>
over SSL <input type="checkbox" name="mqtt_ssl" value="1"<#if (b.mqtt_ssl!0) == 1> checked</#if>></td></tr>
<tr><th>Started</th><td><input type="checkbox" name="status" value="1"<#if (b.status!0) == 1> checked</#if>></td></tr>
</table>
</#macro>
