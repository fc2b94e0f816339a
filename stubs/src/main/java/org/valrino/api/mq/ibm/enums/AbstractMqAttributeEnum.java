// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

/** An MQ object attribute; its value is the PCF attribute id (MQIA_*, MQCA_*, MQIACH_*, MQCACH_*). */
public interface AbstractMqAttributeEnum {

    Integer getValue();

    /** The constant of the given enum whose attribute id is id, or null. */
    static <E extends Enum<E> & AbstractMqAttributeEnum> E find(Class<E> type, Integer id) {
        for (E e : type.getEnumConstants()) {
            if (e.getValue().equals(id)) {
                return e;
            }
        }
        return null;
    }
}
