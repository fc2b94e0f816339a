<#-- One configuration collection policy (ConfigCollectionAction: configCollectionForm filled from it, interval_types,
     intervals); posts to ProcessUpdateConfigCollectionAction. -->
<#import "/layout.ftl" as l>
<#import "configCollectionFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign p = configCollectionForm.map>
<@l.page title="Configuration collection">
<p><a href="displayConfigCollections.do">Configuration collections</a></p>
<@q.form action="/processUpdateConfigCollection">
<input type="hidden" name="config_collection_policy_id" value="${(p.config_collection_policy_id?c)!}">
<input type="hidden" name="qmanager_id" value="${(p.qmanager_id?c)!}">
<@c.fields p=p/>
<p><@q.submit value="Update"/></p>
</@q.form>
</@l.page>
