package com.valrino.cflex.actions.attributes;

/*
 * ProcessChannelConfigAttributesAction class.
 */
public class ProcessChannelConfigAttributesAction extends AbstractProcessConfigAttributesAction {

}
