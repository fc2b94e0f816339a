<#-- Global forward system.unauthorized: no logged-in user, company or licence for a protected page. -->
<#import "/layout.ftl" as l>
<@l.page title="Not authorized">
<p>Please log in to see this page.</p>
<p><a href="default.do">Log in</a></p>
</@l.page>
