/*
 * One named value in a file's record, printed as [title=value] and compared field by field by
 * egal.
 */
package miveTro;

public class Item
{
  public String titre;
  public String valeur;
  
  public Item(String titre, String valeur)
  {
    this.titre = titre;
    this.valeur = valeur;
  }
  
  public String toString()
  {
    return "[" + titre + "=" + valeur + "]";
  }
  
  public boolean egal(Item item)
  {
    if ((item.titre.equals(titre)) && (item.valeur.equals(valeur))) {
      return true;
    }
    return false;
  }
}
