package core.SAT;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Abstract class for sets of clauses.
 * A clause is represented by an array of integers: clause[0] for the weight
 * (0 --> soft and >0 ---> hard), clause[i], 1<=i<clause.length for the literals.
 *
 */
public abstract class ClausesSet {

    private String name;
    
    public ClausesSet(String name) {
        this.name = new String(name);
    }

    /**
     * Returns the name of the clauses set.
     */
    public String getName() {
        return new String(name);
    }

    /**
     * Sets the name of the clauses set.
     */
    public void setName(String name) {
        this.name = new String(name);
    }

    /**
     * Removes the top clause of the stack and returns it as integer vector, if there is any, otherwise returns null.
     */
    public abstract int[] pop();

    /**
     * Pushes the integer vector representing the new clause (0 for soft and >0: variables of the clause).
     */
    public abstract void push(int[] clause);

    /**
     * Returns the i-th clause (0 for soft and >0: variables of the clause).
     */
    public abstract int[] getClause(int i);

    /**
     * Returns the maximum index of variables.
     */
    public int getMaxVariable() {
        // Starts below any variable index, since variables are numbered from 1, so an empty set, or
        // one whose clauses hold no literals, yields 0.
        int result = 0;
        int v;
        for (int i = 0; i < getNbClauses(); i++) {
            int[] clause = getClause(i);
            // Index 0 holds the weight, so literals start at 1.
            for (int j = 1; j < clause.length; j++) {
                v = clause[j];
                // A negative literal refers to the same variable index.
                if (v < 0) {
                    v = -v;
                }
                if (v > result) {
                    result = v;
                }
            }
        }
        return result;
    }

    /**
     * Returns the average size of the clauses (# of vars). Considere hard and soft clauses.
     */
    public double getAvgSizeClauses() {
        double sum = 0;
        double result = 0;
        int nbClauses = getNbClauses();
        for (int i = 0; i < nbClauses; i++) {
            int[] clause = getClause(i);
            sum += clause.length - 1;
        }
        // Guards the division: with no clauses the result stays 0 instead of 0/0. Example: clauses
        // of length 4 and 2 carry 3 and 1 literals, giving 4 / 2 = 2.0.
        if (sum != 0) {
            result = sum / nbClauses;
        }
        return result;
    }

    /**
     * Returns the total number of variables in the clauses (# of vars). Considere hard and soft clauses.
     */
    public long getSumSizeClauses() {
        long sum = 0;
        int nbClauses = getNbClauses();
        for (int i = 0; i < nbClauses; i++) {
            int[] clause = getClause(i);
            sum += clause.length - 1;
        }
        return sum;
    }

    /**
     * Returns the number of cluases (hard and soft).
     */
    public abstract int getNbClauses();

    /**
     * Returns the number of soft cluases.
     */
    public abstract int getNbSoftClauses();

    /**
     * Returns the number of hard cluases.
     */
    public abstract int getNbHardClauses();

    /**
     * Returns an String containing the main attributes of the set.
     */
    public String getInfo() {
        // Variables are numbered from 1, so the largest index is their number and an empty set
        // shows 0.
        String result = name +
                " | vars | int | " + getMaxVariable() +
                " | #clauses | long |" + getNbClauses() +
                " | #softClauses | long |" + getNbSoftClauses() +
                " | #hardClauses | long |" + getNbHardClauses() +
                " | avgSizeClauses | double | " + getAvgSizeClauses() +
                " | sumSizeClauses | long | " + getSumSizeClauses();
        return result;
    }

    /**
     * Any nonzero weight is treated as hard. Example: {0, 3, -5} with weightForSoft 1 gives "1 3
     * -5 0"; the trailing 0 ends the clause.
     */
    static String clauseToString(int[] clause, long weightForHard, long weightForSoft) {
        String result = "";
        if (clause[0] == 0) {
            result += weightForSoft + " ";
        } else {
            result += weightForHard + " ";
        }
        for (int i = 1; i < clause.length; i++) {
            result += clause[i] + " ";
        }
        result += "0";
        return result;
    }

    /**
     * Prints the clauses set in weighted DIMACS (wcnf) format.
     */
    public void print(OutputStream output, long weightForHard, long weightForSoft) {
        // The header variable count is the largest literal index, 0 when no literal exists.
        print(output, getMaxVariable(), weightForHard, weightForSoft);
    }

    /**
     * Prints the clauses set in weighted DIMACS (wcnf) format.
     */
    public void print(OutputStream output, int maxIndexVariable, long weightForHard, long weightForSoft) {
        // The stream is not closed here; the caller keeps ownership of output.
        PrintStream out = new PrintStream(output);
        out.println("c " + getName());
        out.println("c Generated by MQCN2PMSAT");
        // The hard weight doubles as the top value in the header.
        out.println("p wcnf " + maxIndexVariable + " " + getNbClauses() + " " + weightForHard);
        for (int i = 0; i < getNbClauses(); i++) {
            out.println(clauseToString(getClause(i), weightForHard, weightForSoft));
        }
    }
}
