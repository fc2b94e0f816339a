/*
 * Grants access when the signed-in user holds at least one of the roles listed on the action
 * mapping, and otherwise forwards to /welcome.do with an access restricted message. The
 * comma-separated roles of the mapping are turned into enum values, dropping names that are not
 * recognised and expanding ALL_ROLE into the admin and user roles. The user's role value is split
 * the same way and compared by each enum's string value. Unknown mappings, "*" and mappings with
 * no recognised role pass without looking at the user.
 */
package com.valrino.qflex.servlet.requestprocessing.policy;

import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.servlet.AuthorizationPolicy;
import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.NextStageResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class RoleRestrictedAccessPolicy implements AuthorizationPolicy {
    @Override
    public PolicyProcessingResult process(AuthorizationPolicyProcessingContext context) {
        ActionMapping mapping = context.getMapping();
        if (mapping.getUnknown()) {
            return new NextStageResult(context);
        }

        String roles = mapping.getRoles();
        if ("*".equals(roles))
            return new NextStageResult(context);

        // Names for which getEnum returns null are filtered out, and a blank roles string gives an
        // empty set. For example, a string naming ALL_ROLE plus one unrecognised name yields
        // {ADMIN_ROLE, USER_ROLE}.
        Set<RoleTypeEnum> requiredRoleSet = StringUtils.isNotBlank(roles) ? Arrays.stream(StringUtils.split(roles, ","))
                .map(RoleTypeEnum::getEnum)
                .filter(Objects::nonNull)
                .flatMap(this::substituteAllRole)
                .collect(Collectors.toSet()) : Set.of();

        // Reached when no recognised role is required, and the request then passes for any caller.
        if (requiredRoleSet.isEmpty())
            return new NextStageResult(context);

        HttpServletRequest httpRequest = context.getRequest();
        QflexApplicationState ctx = StrutsUtil.getApplicationState(httpRequest);

        // With no principal the loop is skipped and the request falls through to the restricted
        // forward.
        if (ctx.getPrincipal() != null) {
            // A user may have several roles, so check each required role against them
            Set<String> mappedUserRoles = mapUserRoles(ctx.getRole().getValue());
            // Set order is unspecified, so which matching role gets logged can vary, but access is
            // granted on the first match.
            for (RoleTypeEnum currentRole : requiredRoleSet) {
                String currentRoleName = currentRole.getValue();
                boolean userInRole = mappedUserRoles.contains(currentRoleName);

                if (userInRole) {
                    QflexLoggerFactory.QFLEX_LOGGER.info(" User '{}' has role '{}', granting access", httpRequest.getRemoteUser(), currentRoleName);
                    return new NextStageResult(context);
                }
            }
        }

        // User does not have any of required roles
        return new FailureForwardResult(context, new ActionForward("/welcome.do"), new ActionMessage("errors.access.restricted"));
    }

    /**
     * Expands ALL_ROLE into its two concrete roles so the match works on concrete role values;
     * every other role maps to itself.
     */
    private Stream<RoleTypeEnum> substituteAllRole(RoleTypeEnum roleType) {
        if (RoleTypeEnum.ALL_ROLE.equals(roleType))
            return Stream.of(RoleTypeEnum.ADMIN_ROLE, RoleTypeEnum.USER_ROLE);
        else
            return Stream.of(roleType);
    }

    /**
     * StringUtils.split treats adjacent commas as one and yields no empty tokens, so ",A,,B" gives
     * {A, B}.
     */
    private Set<String> mapUserRoles(String rolesAsString) {
        return Arrays.stream(StringUtils.split(rolesAsString, ","))
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }
}
