/*
 * Serializable copy of the three static settings in ActivitySetings. The constructor captures
 * their current values and RecoverSetings writes them back, so a Save and Load round trip restores
 * the image, level and help flag.
 */
package com.sample.puzzletf.serializ;

import com.sample.puzzletf.setings.ActivitySetings;

import java.io.Serializable;

public class SetingsParam  implements Serializable
{
	private static final long serialVersionUID = 6284082281919691536L;
	
	public String ImageName;
    public int Level;
    public boolean Help;
    
    public  SetingsParam()
    {
    	ImageName = ActivitySetings.ImageName;
    	Level = ActivitySetings.Level;
    	Help = ActivitySetings.Help;  
    }
    public  void RecoverSetings()
    {
    	ActivitySetings.ImageName = ImageName;
    	ActivitySetings.Level = Level;
    	ActivitySetings.Help    = Help;      					                   
    }
}
