/*
 * Carries the inputs and results of a principal authorization as a plain mutable bean: username,
 * password, serial number and role, alongside the resolved Company and Principal and a password
 * expiration interval. Every getter returns the field as last set and every setter stores its
 * argument without checks, so a field a caller never sets reads as null, or false for the
 * container flag.
 */
package com.valrino.qflex.business.commands.principals.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;

public class AuthorizePrincipalTO extends AbstractTransferObject
{
   private String username;
   private String password;
   private String serialNumber;
   private Company company;
   private Principal principal;
   /**
    * Boxed Long, so an interval that was never set stays null rather than reading as zero.
    */
   private Long passwordExpirationInterval;
   /**
    * Stays false until setContainerAuthentication is called with true.
    */
   private boolean isContainerAuthentication;
   private String role;

   public String getUsername()
   {
      return username;
   }

   public String getPassword()
   {
      return password;
   }

   public String getSerialNumber()
   {
      return serialNumber;
   }

   public Company getCompany()
   {
      return company;
   }

   public Principal getPrincipal()
   {
      return principal;
   }

   public Long getPasswordExpirationInterval()
   {
      return passwordExpirationInterval;
   }

   public boolean isContainerAuthentication()
   {
      return isContainerAuthentication;
   }

   public String getRole()
   {
      return role;
   }

   public void setUsername(String username)
   {
      this.username = username;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

   public void setSerialNumber(String serialNumber)
   {
      this.serialNumber = serialNumber;
   }

   public void setCompany(Company company)
   {
      this.company = company;
   }

   public void setPrincipal(Principal principal)
   {
      this.principal = principal;
   }

   public void setPasswordExpirationInterval(Long passwordExpirationInterval)
   {
      this.passwordExpirationInterval = passwordExpirationInterval;
   }

   public void setContainerAuthentication(boolean isContainerAuthentication)
   {
      this.isContainerAuthentication = isContainerAuthentication;
   }

   public void setRole(String role)
   {
      this.role = role;
   }
}
