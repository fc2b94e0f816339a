/*
 * Splits a Date's toString text into a year, a zero-based month and a day without using a
 * Calendar. For java.sql.Date and Timestamp, the text is cut at dashes, and the day ends at the
 * first space if there is one. Other Dates use the default toString layout, read by spaces, with
 * the month name mapped through getMonth. A null date leaves all three fields at 0.
 */
package com.valrino.qflex.util;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds the day, the zero-based month and the year parsed from the string form of a Date.
 */

public class FastDate
{
    protected static final String DASH = "-";
    protected static final String SPACE = " ";
    
    /**
     * The array position is the zero-based month, so "MAR" maps to 2.
     */
    protected static final String[] MONTH_ABBREVIATIONS =
    {
        "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
        "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
    };   
   
    private int day;
    private int month;
    private int year;
    
    public FastDate(Date date)
    {                                                               
        if(date != null)
        {  
            String dateStr = date.toString();
                                            
            int monthIndex = -1;
            int dayIndex = -1;
            int yearIndex = -1;            
            
            String mn = null;
            String dy = null;
            String yr = null;            
            
            // Both types print year-month-day separated by dashes; Timestamp adds a space and the
            // time, which is why the day is cut at the first space.
            if((date instanceof java.sql.Date) || (date instanceof Timestamp))
            {               
                yearIndex = dateStr.indexOf(DASH);
                monthIndex = dateStr.indexOf(DASH, monthIndex+1);
                dayIndex = dateStr.lastIndexOf(DASH);
                
                yr = dateStr.substring(0, yearIndex);
                mn = dateStr.substring((yearIndex+1), dayIndex);
                int endIndex = dateStr.indexOf(SPACE);
                endIndex = (endIndex == -1) ? dateStr.length() : endIndex;
                dy = dateStr.substring(dayIndex+1, endIndex);
                // Converts the one-based month text to zero-based, so "03" becomes 2, which
                // matches the numbering from the other branch.
                int m = Integer.parseInt(mn) - 1;
                
                setYear(Integer.parseInt(yr));
                setMonth(m);
                setDay(Integer.parseInt(dy));
            }                 
            else
            {            
                // Default Date text reads weekday, month name, day, time, zone and year, separated
                // by single spaces. The first two spaces bracket the month name, and the last
                // space precedes the year.
                monthIndex = dateStr.indexOf(SPACE);
                dayIndex = dateStr.indexOf(SPACE, monthIndex+1);
                yearIndex = dateStr.lastIndexOf(SPACE);
                
                mn = dateStr.substring(monthIndex+1, dayIndex);
                dy = dateStr.substring(dayIndex+1, dateStr.indexOf(SPACE, dayIndex+1));
                yr = dateStr.substring(yearIndex+1, dateStr.length());
            
                setYear(Integer.parseInt(yr));
                setMonth(getMonth(mn));
                setDay(Integer.parseInt(dy));
            }           
        }
    }
    
    public static int getMonth(String mn)
    {
        int numMths = MONTH_ABBREVIATIONS.length;
        for(int i = 0; i < numMths; ++i)
        {
            if(MONTH_ABBREVIATIONS[i].equalsIgnoreCase(mn))
                return i;
        }
        // An unmatched name returns 0, the same value as "JAN", instead of failing.
        return 0;
    }

    public void setDay(int day)
    {
        this.day = day;
    }
    public int getDay()
    {
        return day;
    }    

    public void setMonth(int month)
    {
        this.month = month;
    }
    
    public int getMonth()
    {
        return month;
    }

    public void setYear(int year)
    {
        this.year = year;
    }
    
    public int getYear()
    {
        return year;
    }
  
}
