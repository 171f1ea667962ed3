/*
 * Wraps a Vector of Items, one per analysed file, and passes each list operation straight to it.
 * affiche prints every record between numbered separator lines.
 */
package miveTro;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class VecItems
{
  /**
   * This field is public, so callers can bypass the wrapper; Vector's own methods are
   * synchronized.
   */
  public Vector<Items> vecItems = new Vector<>();
  
  public VecItems() {}
  
  /**
   * Throws if anArray is shorter than the current size.
   */
  public void copyInto(Object[] anArray)
  {
    vecItems.copyInto(anArray);
  }
  
  public void trimToSize()
  {
    vecItems.trimToSize();
  }
  
  public void ensureCapacity(int minCapacity)
  {
    vecItems.ensureCapacity(minCapacity);
  }
  
  /**
   * Growing pads the vector with null entries, and affiche would then call affiche on null.
   */
  public void setSize(int newSize)
  {
    vecItems.setSize(newSize);
  }
  
  public int capacity()
  {
    return vecItems.capacity();
  }
  
  public int size()
  {
    return vecItems.size();
  }
  
  public boolean isEmpty()
  {
    return vecItems.isEmpty();
  }
  
  public Enumeration<Items> elements()
  {
    return vecItems.elements();
  }
  
  public boolean contains(Object o)
  {
    return vecItems.contains(o);
  }
  
  public int indexOf(Object o)
  {
    return vecItems.indexOf(o);
  }
  
  public int indexOf(Object o, int index)
  {
    return vecItems.indexOf(o, index);
  }
  
  public int lastIndexOf(Object o)
  {
    return vecItems.lastIndexOf(o);
  }
  
  public int lastIndexOf(Object o, int index)
  {
    return vecItems.lastIndexOf(o, index);
  }
  
  public Items elementAt(int index)
  {
    return vecItems.elementAt(index);
  }
  
  public Items firstElement()
  {
    return vecItems.firstElement();
  }
  
  public Items lastElement()
  {
    return vecItems.lastElement();
  }
  
  public void setElementAt(Items obj, int index)
  {
    vecItems.setElementAt(obj, index);
  }
  
  public void removeElementAt(int index)
  {
    vecItems.removeElementAt(index);
  }
  
  public void insertElementAt(Items obj, int index)
  {
    vecItems.insertElementAt(obj, index);
  }
  
  public void addElement(Items obj)
  {
    vecItems.addElement(obj);
  }
  
  public boolean removeElement(Object obj)
  {
    return vecItems.removeElement(obj);
  }
  
  public void removeAllElements()
  {
    vecItems.removeAllElements();
  }
  
  /**
   * Returns a shallow copy of the inner Vector, not a VecItems, so the caller must cast it to
   * Vector.
   */
  public Object clone()
  {
    return vecItems.clone();
  }
  
  public Object[] toArray()
  {
    return vecItems.toArray();
  }
  
  public <T> T[] toArray(T[] a)
  {
    return vecItems.toArray(a);
  }
  
  public Items get(int index)
  {
    return vecItems.get(index);
  }
  
  public Items set(int index, Items element)
  {
    return vecItems.set(index, element);
  }
  
  public boolean add(Items e)
  {
    return vecItems.add(e);
  }
  
  public boolean remove(Object o)
  {
    return vecItems.remove(o);
  }
  
  public void add(int index, Items element)
  {
    vecItems.add(index, element);
  }
  
  public Items remove(int index)
  {
    return vecItems.remove(index);
  }
  
  public void clear()
  {
    vecItems.clear();
  }
  
  public boolean containsAll(Collection<?> c)
  {
    return vecItems.containsAll(c);
  }
  
  public boolean addAll(Collection<? extends Items> c)
  {
    return vecItems.addAll(c);
  }
  
  public boolean removeAll(Collection<?> c)
  {
    return vecItems.removeAll(c);
  }
  
  public boolean retainAll(Collection<?> c)
  {
    return vecItems.retainAll(c);
  }
  
  public boolean addAll(int index, Collection<? extends Items> c)
  {
    return vecItems.addAll(index, c);
  }
  
  /**
   * Compares the inner Vector with o, so the result is true only for a List holding equal elements
   * in the same order.
   */
  public boolean equals(Object o)
  {
    return vecItems.equals(o);
  }
  
  /**
   * Uses the Vector's hash, which matches the equality used by equals.
   */
  public int hashCode()
  {
    return vecItems.hashCode();
  }
  
  public String toString()
  {
    return vecItems.toString();
  }
  
  public List<Items> subList(int fromIndex, int toIndex)
  {
    return vecItems.subList(fromIndex, toIndex);
  }
  
  public ListIterator<Items> listIterator(int index)
  {
    return vecItems.listIterator(index);
  }
  
  public ListIterator<Items> listIterator()
  {
    return vecItems.listIterator();
  }
  
  public Iterator<Items> iterator()
  {
    return vecItems.iterator();
  }
  
  /**
   * Prints each record's index before and after it, then lets Items.affiche print the record
   * itself.
   */
  public void affiche()
  {
    for (int i = 0; i < vecItems.size(); i++)
    {
      System.out.println("******************************" + i);
      vecItems.elementAt(i).affiche();
      System.out.println("******************************" + i);
    }
  }
  
  public static void main(String[] args) {}
}
