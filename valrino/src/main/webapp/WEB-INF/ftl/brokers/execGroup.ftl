<#-- An execution group (ExecGroupAction): execGroup with its broker and its flows, their nodes and terminals. -->
<#import "/layout.ftl" as l>
<#import "topology.ftl" as t>
<@l.page title="Execution group ${execGroup.exec_group_nm!}">
<p>Broker <a href="broker.do?wmbi_broker_id=${execGroup.wmbi_broker_id?c}">${(execGroup.broker.broker_alias)!}</a>, UUID ${execGroup.uuid!}</p>
<#if execGroup.flows?has_content><@t.flows list=execGroup.flows/><#else><p>No flows.</p></#if>
</@l.page>
