/*
 * Blocks requests to role-restricted mappings once the company's license expiry instant has
 * passed. The company comes from the application state of the request. On expiry, its license and
 * serial number are cleared and the request is forwarded to the license expired page with an error
 * message.
 */
package com.valrino.qflex.servlet.requestprocessing.policy;

import com.valrino.qflex.data.Company;
import com.valrino.qflex.servlet.AuthorizationPolicy;
import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.NextStageResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.types.license.LicenseV2;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import java.time.Instant;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class LicenseExpiredPolicy implements AuthorizationPolicy {
    @Override
    public PolicyProcessingResult process(AuthorizationPolicyProcessingContext context) {
        ActionMapping mapping = context.getMapping();
        // Requests with no matching action mapping, and the pages open to everyone (roles "*"),
        // skip the license check.
        if (mapping.getUnknown() || "*".equals(mapping.getRoles()))
            return new NextStageResult(context);

        QflexApplicationState ctx = StrutsUtil.getApplicationState(context.getRequest());
        Company company = ctx.getCompany();

        LicenseV2 license = company.getLicense();
        Instant now = Instant.now();
        // isAfter is strict, so a request at exactly the expiry instant still passes.
        if (now.isAfter(license.getExpiresOn())) {
            // Clears the license and serial number on the company object held by the application
            // state, so later reads of that same object see no license.
            company.setLicense(null);
            company.setSerial_no(null);

            return new FailureForwardResult(context, mapping.findForward("license.expired"),
                    new ActionMessage("errors.license.expired"));
        }

        return new NextStageResult(context);
    }
}
