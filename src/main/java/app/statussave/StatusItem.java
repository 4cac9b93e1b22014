/*
 * Serializable so that a whole item can go into an Intent extra, which is how the video screen
 * receives it.
 */
package app.statussave;

import java.io.Serializable;

public class StatusItem implements Serializable{
    
    public String path;
    public String name = "";
    public Boolean isImage = true;

}
