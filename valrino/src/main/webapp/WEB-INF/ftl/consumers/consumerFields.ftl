<#-- Fields of the statistics consumer forms (logStatConsumerForm, logstashStatConsumerForm, graylogStatConsumerForm)
     shared by the new and edit pages; f is the form's map (empty on a new page). Numbers left blank stay unset: the
     consumer then uses its defaults. -->
<#macro field f name label>
<tr><th><label for="${name}">${label}</label></th><td><input type="text" id="${name}" name="${name}" value="${f[name]!}"></td></tr>
</#macro>
<#macro select f name label options>
<tr><th><label for="${name}">${label}</label></th><td><select id="${name}" name="${name}"><option value=""></option>
<#list options as o><option value="${o.value}"<#if o.value == (f[name]!"")> selected</#if>>${o.label}</option></#list>
</select></td></tr>
</#macro>
<#macro check f name label value="true">
<tr><th><label for="${name}">${label}</label></th><td><input type="checkbox" id="${name}" name="${name}" value="${value}"<#if ((f[name]?c)!"") == value> checked</#if>></td></tr>
</#macro>

<#-- Name, description, logback pattern and status (1 = started). -->
<#macro common f>
<@field f "name" "Name"/>
<@field f "description" "Description"/>
<@field f "pattern" "Logback pattern"/>
<@check f "status" "Started" "1"/>
</#macro>

<#macro log f>
<@common f/>
<@field f "maxFileSizeMb" "Largest file (MB, default 16)"/>
<@field f "totalSizeCapMb" "All files at most (MB, default 8192)"/>
<@field f "maxHistory" "Days kept (default 30)"/>
</#macro>

<#macro logstash f>
<@common f/>
<@select f "appenderType" "Protocol (default TCP)" appenderTypes/>
<@field f "host" "Host"/>
<@field f "port" "Port (TCP default 4560)"/>
<@field f "query" "Path"/>
<@check f "useTls" "TLS"/>
<@field f "connectTimeout" "Connect timeout (ms)"/>
<@field f "reconnectDelay" "Reconnect delay (ms)"/>
<@field f "writeTimeout" "Write timeout (ms)"/>
<@field f "writeBufferSize" "Write buffer (bytes)"/>
</#macro>

<#macro graylog f>
<@common f/>
<@select f "appenderType" "Protocol (default TCP)" appenderTypes/>
<@field f "host" "Host"/>
<@field f "port" "Port"/>
<@select f "compressionMethod" "Compression (UDP)" compressionMethods/>
<@field f "maxChunkSize" "Largest chunk (UDP, bytes)"/>
<@field f "connectTimeout" "Connect timeout (TCP, ms)"/>
<@field f "reconnectInterval" "Reconnect interval (TCP, s)"/>
<@field f "maxRetries" "Retries (TCP)"/>
<@field f "retryDelay" "Retry delay (TCP, ms)"/>
<@field f "poolSize" "Connections (TCP)"/>
<@field f "poolMaxWaitTime" "Longest wait for a connection (TCP, ms)"/>
</#macro>

<#-- Links to the new page of each registered kind but the one of this page (consumerTypes, consumer). -->
<#macro kinds>
<#local pages = {"LOG": "newLogStatConsumer.do", "LOGSTASH": "newLogstashStatConsumer.do", "GRAYLOG": "newGraylogStatConsumer.do"}>
<#list consumerTypes as t><#if t.value != consumer.cons_type> <a href="${pages[t.value]}">${t.label}</a></#if></#list>
</#macro>
