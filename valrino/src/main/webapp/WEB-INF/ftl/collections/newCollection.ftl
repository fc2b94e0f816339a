<#-- New collection policy of a queue manager (NewCollectionAction): qmanager, interval_types, intervals; posts to
     ProcessNewCollectionAction. -->
<#import "/layout.ftl" as l>
<#import "collectionFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="New statistics collection for ${(qmanager.qmanager_alias)!}">
<p><a href="displayCollections.do">Statistics collections</a></p>
<@q.form action="/processNewCollection">
<input type="hidden" name="qmanager_id" value="${(qmanager.qmanager_id?c)!}">
<@c.fields/>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
