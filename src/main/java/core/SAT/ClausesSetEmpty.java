package core.SAT;

import java.io.OutputStream;

/**
 * Set of clauses that only counts the pushed clauses without storing them.
 */
public class ClausesSetEmpty extends ClausesSet {

    /**
     * Counts kept in step with push; nbClauses always equals soft plus hard.
     */
    private int nbClauses = 0;
    private int nbSoftClauses = 0;
    private int nbHardClauses = 0;

    /**
     * Largest variable index and number of literals of the pushed clauses, which can't be read back.
     */
    private int maxVariable = 0;
    private long sumSizeClauses = 0;

    /**
     * Returns a new instance.
     */
    public ClausesSetEmpty(String name) {
        super(name);
    }

    /**
     * No clause is stored: always returns null.
     */
    public int[] pop() {
        // Popping changes no counter, so the counts only ever grow.
        return null;
    }

    /**
     * Counts the new clause (0 for soft and >0 for hard) without storing it.
     */
    public void push(int[] clause) {
        // Same rule as the stored sets: weight 0 is soft, any other value is hard.
        if (clause[0] == 0) {
            nbSoftClauses++;
        } else {
            nbHardClauses++;
        }

        nbClauses++;
        for (int i = 1; i < clause.length; i++) {
            maxVariable = Math.max(maxVariable, Math.abs(clause[i]));
        }
        sumSizeClauses += clause.length - 1;
    }

    /**
    * Prints nothing, since no clause is stored.
    */
    public void print(OutputStream output, long weightForHard, long weightForSoft) {
        // Do nothing
    }

    /**
    * Prints nothing, since no clause is stored.
    */
    public void print(OutputStream output, int maxIndexVariable, long weightForHard, long weightForSoft) {
        // Do nothing
    }

    /**
     * Returns the maximum index of variables of the pushed clauses.
     */
    public int getMaxVariable() {
        return maxVariable;
    }

    /**
     * Returns the average size of the pushed clauses, 0 when they hold no literals.
     */
    public double getAvgSizeClauses() {
        return sumSizeClauses == 0 ? 0 : (double) sumSizeClauses / nbClauses;
    }

    /**
     * Returns the total number of literals in the pushed clauses.
     */
    public long getSumSizeClauses() {
        return sumSizeClauses;
    }

    /**
     * No clause is stored: always returns null.
     */
    public int[] getClause(int i) {
        return null;
    }

    /**
     * Returns the number of cluases (hard and soft).
     */
    public int getNbClauses() {
        return nbClauses;
    }

    /**
     * Returns the number of soft cluases.
     */
    public int getNbSoftClauses() {
        return nbSoftClauses;
    }

    /**
     * Returns the number of hard cluases.
     */
    public int getNbHardClauses() {
        return nbHardClauses;
    }

}
