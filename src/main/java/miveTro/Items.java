package miveTro;

import java.util.Vector;

/**
 * The items read from one log file.
 */
public class Items
{
  public Vector<Item> items = new Vector<>();
  
  public Items() {}
  
  public void add(Item item)
  {
    items.add(item);
  }
  
  /**
   * One item per line, as [titre=valeur].
   */
  public void affiche()
  {
    for (int i = 0; i < items.size(); i++) {
      System.out.println(items.elementAt(i));
    }
  }
}
