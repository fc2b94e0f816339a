<#-- One collection policy (CollectionAction: collectionForm filled from it, interval_types, intervals); posts to
     ProcessUpdateCollectionAction. -->
<#import "/layout.ftl" as l>
<#import "collectionFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign p = collectionForm.map>
<@l.page title="Statistics collection">
<p><a href="displayCollections.do">Statistics collections</a></p>
<@q.form action="/processUpdateCollection">
<input type="hidden" name="collection_policy_id" value="${(p.collection_policy_id?c)!}">
<input type="hidden" name="qmanager_id" value="${(p.qmanager_id?c)!}">
<@c.fields p=p/>
<p><@q.submit value="Update"/></p>
</@q.form>
</@l.page>
