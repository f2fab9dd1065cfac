/*
 * Describes a checkbox laid out as a 20x20 box at x=10, with its text wrapped into lines beneath
 * it for layout. The marcado flag starts false, and performClick fires the listener with an event
 * whose source is this checkbox.
 */
package brivovia;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.text.WordUtils;

public class CheckBox 
{

  
    Rectangle bounds;
    String text;
    ActionListener click;
    Boolean marcado = Boolean.FALSE;
    
    
    void performClick()
    { 
        ActionEvent action = new ActionEvent(this,0,"");
        click.actionPerformed(action);
    }

    
    public void setRectangulo(int y)
    {
                bounds= new Rectangle(10,y, 20, 20);                
    }
    
    public int getAlto()
    {
        // Gives the bottom edge for stacking: the top y plus 15 per wrapped text line, e.g. y=100
        // with three lines gives 145. It needs setRectangulo first, because bounds starts null.
        return (int) (bounds.getY() +(getTextos().length*15));
    }
    
    public String[] getTextos()
    {
        return getTextos(58);    
    }
    
    public String[] getTextos(int cuantos)
    {
        // wrap breaks the text at spaces to at most cuantos columns, joining lines with the
        // platform line separator, so splitting on that same separator gives one element per line.
        String[] trozos = WordUtils.wrap(text,cuantos).split(System.lineSeparator());
        return trozos;
    }
  
  private Integer xPos;
   private Integer yPos;

  
   /**
    * @return the xPos
    */
   public Integer getxPos() {
           return xPos;
   }

   /**
    * @param xPos the xPos to set
    */
   public void setxPos(Integer xPos) {
           this.xPos = xPos;
   }

   /**
    * @return the yPos
    */
   public Integer getyPos() {
           return yPos;
   }

   /**
    * @param yPos the yPos to set
    */
   public void setyPos(Integer yPos) {
           this.yPos = yPos;
   }
  
  
  
}
