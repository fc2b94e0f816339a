/*
 * Inherits the broker field and accessors of BrokerValidationTO unchanged, adding nothing.
 */
package com.valrino.wbi.business.commands.brokers.transferobjects;

public class CreateBrokerTO extends BrokerValidationTO {
}
