package com.valrino.cflex.actions.attributes;

/*
 * ProcessQueueConfigAttributesAction class.
 */
public class ProcessQueueConfigAttributesAction extends AbstractProcessConfigAttributesAction {

}
