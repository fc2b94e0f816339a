/*
 * Holds a principal id, a username, a password and a separate password_check value as a mutable
 * bean with no validation; the class itself never compares password with password_check, so any
 * check between them is left to whoever reads them.
 */
package com.valrino.qflex.business.commands.principals.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class PrincipalValidationTO extends AbstractTransferObject
{
   /**
    * Boxed Long, so it stays null until set.
    */
   private Long principal_id;
   private String password_check;
   private String username;
   private String password;
   
   public Long getPrincipal_id()
   {
      return principal_id;
   }
   public String getPassword_check()
   {
      return password_check;
   }
   public String getUsername()
   {
      return username;
   }
   public String getPassword()
   {
      return password;
   }
   public void setPrincipal_id(Long principal_id)
   {
      this.principal_id = principal_id;
   }
   public void setPassword_check(String password_check)
   {
      this.password_check = password_check;
   }
   public void setUsername(String username)
   {
      this.username = username;
   }
   public void setPassword(String password)
   {
      this.password = password;
   }      
}
