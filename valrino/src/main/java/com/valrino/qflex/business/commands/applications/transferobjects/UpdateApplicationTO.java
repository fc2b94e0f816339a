/*
 * Adds nothing to CreateApplicationTO, so an update carries the same data as a create.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

public class UpdateApplicationTO extends CreateApplicationTO {
    
}
