package core.SAT;

import java.util.Vector;

/**
 * Set of clauses represented as a vector.
 */
public class ClausesSetVec extends ClausesSet {

    private Vector<int[]> clauses;

    /**
     * Returns a new instance.
     */
    public ClausesSetVec(String name) {
        super(name);
        clauses = new Vector<int[]>();
    }

    /**
     * Returns a new instance, given the initial capacity.
     */
    public ClausesSetVec(int initialCapacity, String name) {
        super(name);
        clauses = new Vector<int[]>(initialCapacity);
    }

    /**
     * Returns a new instance, given the initial capacity and the capacity increment.
     */
    public ClausesSetVec(int initialCapacity, int capacityIncrement, String name) {
        super(name);
        clauses = new Vector<int[]>(initialCapacity, capacityIncrement);
    }

    /**
     * Removes the top clause of the stack and returns it as integer vector, if there is any, otherwise returns null.
     */
    public int[] pop() {
        int i;
        // An empty stack returns null rather than letting remove(-1) throw.
        if ((i = clauses.size()) == 0) {
            return null;
        }
        // push appends at the end, so the last element is the top: last in, first out.
        return clauses.remove(i - 1);
    }

    /**
     * Pushes the integer vector representing the new clause (0 for soft and >0: variables of the clause).
     */
    public void push(int[] clause) {
        // The array is kept by reference, so later changes to it by the caller show up here.
        clauses.add(clause);
    }

    /**
     * Returns the i-th clause (0 for soft and >0: variables of the clause).
     */
    public int[] getClause(int i) {
        // Indices outside 0..size-1 throw ArrayIndexOutOfBoundsException.
        return clauses.get(i);
    }

    /**
     * Returns the number of cluases (hard and soft).
     */
    public int getNbClauses() {
        return clauses.size();
    }

    /**
     * Returns the number of soft cluases.
     */
    public int getNbSoftClauses() {
        // Counted by a full scan on each call. Weight 0 is soft and any other value hard, so soft
        // plus hard always equals getNbClauses().
        int result = 0;
        for (int i = 0; i < clauses.size(); i++) {
            if (clauses.get(i)[0] == 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the number of hard cluases.
     */
    public int getNbHardClauses() {
        int result = 0;
        for (int i = 0; i < clauses.size(); i++) {
            if (clauses.get(i)[0] != 0) {
                result++;
            }
        }
        return result;
    }
}
