/*
 * Looks up principals in three ways: by company in name order, by username alone, and by username
 * together with a password. For login, the plain password is trimmed and digested with
 * MessageDigesterFactory. The resulting digest is then matched against the password column, so
 * that column must hold digests made the same way. All queries go through the inherited finders,
 * and the DAO keeps no state.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Principal;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.MessageDigesterException;
import org.valrino.api.util.MessageDigesterFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class PrincipalDAO extends AbstractOrmDao<Principal> implements ObjectFactory<PrincipalDAO> {

    @Override
    public PrincipalDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<Principal> getTableClass() {
        return Principal.class;
    }

    public List<Principal> findPrincipalsByCompany(Long companyId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Principal.class);
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        qb.addCriteria(qb.getEqualityCriteria("company_id", companyId)).addOrderByColumn("principal_nm");
        return super.findRecords(qb);
    }

    /**
     * Only the password is trimmed; the username is matched exactly as given, so a stray space in
     * it makes the lookup miss.
     */
    public Principal authenticateBy(String username, String password) throws CommandException {
        String hashedPassword = "";
        try {
            hashedPassword = MessageDigesterFactory.getInstance().createDigest(password.trim());
        } catch (MessageDigesterException ex) {
        }

        RecordMetadata rmd = DormUtil.getRecordMetadata(Principal.class);
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        // Both equalities go into the one builder and must hold together; findFirstRecord gives
        // back the first principal that matches.
        qb.addCriteria(qb.getEqualityCriteria("username", username)).addCriteria(qb.getEqualityCriteria("password", hashedPassword));

        return (Principal) super.findFirstRecord(qb);
    }

    /**
     * Matches on username only, so it returns the first principal with that name whatever its
     * password.
     */
    public Principal checkUsername(String username) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Principal.class);
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        qb.addCriteria(qb.getEqualityCriteria("username", username));

        return (Principal) super.findFirstRecord(qb);
    }
}
