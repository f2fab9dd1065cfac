/*
 * Button data whose performClick calls the stored listener, passing a null event.
 */
package brivovia;

import java.awt.Rectangle;
import java.awt.event.ActionListener;

public class Button 
{

  
    Rectangle bounds;
    String text;
    ActionListener click;
    
    
    
    void performClick()
    { click.actionPerformed(null);
    }
}
