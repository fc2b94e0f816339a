/*
 * Dynamic Struts form with no added behaviour; its properties and validation come from
 * configuration.
 */
package com.valrino.cflex.forms;

import org.apache.struts.validator.DynaValidatorForm;

public class ConfigCollectionForm extends DynaValidatorForm {

}
