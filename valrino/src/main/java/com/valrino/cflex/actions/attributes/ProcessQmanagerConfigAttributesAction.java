package com.valrino.cflex.actions.attributes;

/*
 * ProcessQmanagerConfigAttributesAction class.
 */
public class ProcessQmanagerConfigAttributesAction extends AbstractProcessConfigAttributesAction {

}
