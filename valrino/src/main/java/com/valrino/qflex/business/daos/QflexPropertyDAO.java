/*
 * Reads and writes the application's name/value properties, each tagged with an integer
 * property_type. Lists come back sorted by property_nm. findPropertiesByType folds such a list
 * into a java.util.Properties for callers that want plain key lookups. Updates and inserts pass
 * the acting QflexUser through to the inherited ORM methods.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class QflexPropertyDAO extends AbstractOrmDao<QflexProperty> implements ObjectFactory<QflexPropertyDAO> {

    @Override
    public QflexPropertyDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<QflexProperty> getTableClass() {
        return QflexProperty.class;
    }

    public List<QflexProperty> findQflexProperties(Integer propertyType) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(QflexProperty.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        
        // A null type adds no filter, so every property of every type is returned.
        if(propertyType != null)
        {
            queryBuilder.addCriteria(queryBuilder.getEqualityCriteria(rmd, "property_type", propertyType));
        }
        
        queryBuilder.addOrderByColumn("property_nm");
        
        return super.findRecords(queryBuilder);
    }
    
    public Properties findPropertiesByType(Integer propertyType) throws CommandException
    {
        // With a single argument Java picks the non-varargs overload over the varargs one, so a
        // null type here also loads properties of all types.
        List<QflexProperty> qstatProps = this.findQflexProperties(propertyType);
        Properties properties = new Properties();
        if(qstatProps != null)
        {
            for(QflexProperty qp : qstatProps)
            {
                // Null values are stored as empty strings because Properties cannot hold null.
                // Rows arrive in property_nm order, so if two share a name the later one
                // overwrites the earlier.
                properties.setProperty(qp.getProperty_nm(), StringUtils.defaultString(qp.getProperty_val()));
            }
        }

        return properties;
    }

    public QflexProperty findQflexProperty(Integer propertyType, String propertyName, String propertyValue) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(QflexProperty.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // propertyName is used as a column name, not as a value of property_nm: the second
        // criterion compares that column with propertyValue.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria(rmd, "property_type", propertyType)).addCriteria(queryBuilder.getEqualityCriteria(rmd, propertyName, propertyValue));
        return (QflexProperty) super.findFirstRecord(queryBuilder);
    }
    
    public List<QflexProperty> findQflexProperties(Integer propertyType, String... propertyNames) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(QflexProperty.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Unlike the single-argument finder, this one always filters on property_type, even when
        // it is null. Only names listed in propertyNames match, through an IN criterion.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria(rmd, "property_type", propertyType))
            .addCriteria(queryBuilder.getInCriteria(rmd, "property_nm", propertyNames));
        return super.findRecords(queryBuilder);
    }
    
    public void updateQflexProperty(QflexProperty property, QflexUser user) throws CommandException {
        super.update(property, user);
    }
    
    public void createQflexProperty(QflexProperty property, QflexUser user) throws CommandException {
        super.insert(property, user);
    }

}
