<#-- A node terminal (TerminalAction): terminal with its node. -->
<#import "/layout.ftl" as l>
<@l.page title="Terminal ${terminal.terminal_nm!}">
<p>Type ${terminal.terminal_tp!}, node <a href="node.do?wmbi_node_id=${terminal.wmbi_node_id?c}">${(terminal.node.node_nm)!}</a></p>
</@l.page>
