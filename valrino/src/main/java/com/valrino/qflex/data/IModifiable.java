package com.valrino.qflex.data;

/**
 * A modifiable record.
 *
 */
public interface IModifiable 
{
  /** The name of the modified_tm column. */
  public static final String MODIFIED_TM_COL = "modified_tm";
  
  /** The name of the modified_by column. */
  public static final String MODIFIED_BY_COL = "modified_by";

  /** @return the modification timestamp. */
  public abstract Long getModified_tm();

  /** @return ID of the user who modified. */
  public abstract String getModified_by();

  /** @param modified_tm the modification timestamp. */
  public abstract void setModified_tm(Long modified_tm);

  /** @param modified_by ID of the user who modified. */
  public abstract void setModified_by(String modified_by);
}
