package core.forbiddenCoverings;

import core.qualitative.BaseRelations;
import core.qualitative.QOperations;
import core.qualitative.QOperationsIA;
import core.qualitative.RelationException;
import core.qualitative.SomeBaseRelations;

import java.util.Arrays;

/**
 * C-Triple simple default implementation.
 */
public class CTriple {

    private int[] rels; /**< The relations of the triples {Rij,Rjk,Rik}, provided by the constructor.  */

    private int[][] indicesBaseRels; /**< The sets of indices of basic relations related to rel/rels respectively). */
    private int[][] baseRels; /**< The basic relations related to rel/rels respectively). */
    private String [] sRels; /**< Strings of {Rij,Rjk,Rik}, where Rij, Rik and Rjk are relations provided by the constructor.  */
    private int[][] indicesBaseRelsComp; /**< The sets of indices of complement of basic relations related to rel/rels respectively). */
    private int[][] baseRelsComp; /**< The complement of the basic relations related to rel/rels respectively). */
    private String [] sRelsComp; /**< Strings of {Rij,Rjk,Rik}, complements of Rij, Rik and Rjk, respectively, for each relation provided by the constructor.  */
    private int [] relsComp;

    private boolean [][][] bTriplesMat; /**< Matrix containing basic triples. */
    private int nbBTriples; /**< Given the provided relation, this attribute contains the number of basic triples that belongs here. */

    private BaseRelations baseRelations; /**< Basic relations. */
    private QOperations operations; /**< Operations on qualitatives relations. */

    /**
     * Returns a new instance.
     * @param rels triple of relations (rij,rjk,rik).
     * @param baseRelations basic relations such as CONNECTED, DISCONNECTED, PART_OF, etc.
     * @param operations Operations on qualitatives relations such as composition table.
     */
    public CTriple(int[] rels, BaseRelations baseRelations, QOperations operations) {

        // Only the first three entries are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        this(rels[0],rels[1],rels[2], baseRelations, operations);
    }

    /**
     * Returns a new instance.
     * @param relIJ relation ij so that i<=j.
     * @param relJK relation jk so that j<=k.
     * @param relIK relation ik so that i<=k.
     * @param baseRelations basic relations such as CONNECTED, DISCONNECTED, PART_OF, etc.
     * @param operations Operations on qualitatives relations such as composition table.
     */
    public CTriple(int relIJ, int relJK, int relIK, BaseRelations baseRelations, QOperations operations) {

        this.baseRelations = baseRelations;
        this.operations = operations;

        // Each per-relation array keeps slot 0 for ij, 1 for jk and 2 for ik.
        this.rels = new int[3];
        this.rels[0] = relIJ;
        this.rels[1] = relJK;
        this.rels[2] = relIK;

        this.sRels = new String[3];
        this.indicesBaseRels = new int[3][];
        this.baseRels = new int[3][];
        this.sRelsComp = new String[3];
        this.indicesBaseRelsComp = new int[3][];
        this.baseRelsComp = new int[3][];

        this.relsComp = new int [3];

        // Filling the attributes...
        for (int i = 0; i < 3; i++) {
            this.indicesBaseRels[i] = baseRelations.getIndices(rels[i]);
            this.baseRels[i] = baseRelations.getRelations(rels[i]);
            this.sRels[i] = baseRelations.toString(rels[i]);
            // The complement comes from operations and is then broken down into indices, basic
            // relations and a string, exactly like the relation itself.
            this.relsComp[i] = operations.complement(rels[i]);
            this.indicesBaseRelsComp[i] = baseRelations.getIndices(this.relsComp[i]);
            this.baseRelsComp[i] = baseRelations.getRelations(this.relsComp[i]);
            this.sRelsComp[i] = baseRelations.toString(this.relsComp[i]);
        }

        int nbBR = baseRelations.getCardinality();
        // Indexed by basic-relation index for ij, jk and ik. It holds nbBR^3 cells, e.g. 512 for
        // nbBR = 8.
        bTriplesMat = new boolean[nbBR][nbBR][nbBR];// Matrix containing basic triples.
        for(int i = 0; i < nbBR; i++) {
            for(int j = 0; j < nbBR; j++) {
                for(int k = 0; k < nbBR; k++) {
                    bTriplesMat[i][j][k] = false;
                }
            }
        }
        nbBTriples = 0;

        // Marks every combination of one basic relation from each of the three relations.
        // nbBTriples is the product of the three set sizes, e.g. sizes 3, 4 and 2 give 24. It is 0
        // if any relation is empty.
        for(int i = 0; i < this.indicesBaseRels[0].length; i++) {
            for(int j = 0; j < this.indicesBaseRels[1].length; j++) {
                for(int k = 0; k < this.indicesBaseRels[2].length; k++) {
                    bTriplesMat[this.indicesBaseRels[0][i]][this.indicesBaseRels[1][j]][this.indicesBaseRels[2][k]]
                            = true;
                    nbBTriples++;
                }
            }
        }
    }

    /**
     *
     * @return the (rij, rjk, rik) defining the triple
     */
    public int[] getRels() {
        // Getters hand out the internal arrays, not copies, so changing them changes this
        // c-triple.
        return rels;
    }

    /**
     * Returns the indices (sets of indices of basic relations related to rij, rjk, and rik).
     */
    public int[][] getIndicesBaseRels() {
        return indicesBaseRels;
    }

    /**
     * Returns the (sets of indices of basic relations related to rij, rjk, and rik) {Rij,Rjk,Rik}.
     */
    public int[][] getBaseRels() {
        return baseRels;
    }

    /**
     * Returns the strings (rij, rjk, rik) defining the triple
     */
    public String[] getsRels() {
        return sRels;
    }

    /**
     * Returns the matrix of basic triples induces by the triple
     */
    public boolean[][][] getbTriplesMat() {
        return bTriplesMat;
    }

    /**
     * Returns the number of basic triples inducedby the triple
     */
    public int getNbBTriples() {
        return nbBTriples;
    }

    /**
     * Returns the base relations
     */
    public BaseRelations getBaseRelations() {
        return baseRelations;
    }

    /**
     * Returns a detailed multi-line string representation of the c-triple, listing its relations,
     * their basic relations and the induced basic triples.
     */
    public String toStringLong() {

        String result = "===================================================\n";
        result += this.toString()+"\n";
        for(int i = 0; i < 3; i++) {
            result += this.rels[i] + " ";
        }
        result += "\n";
        for(int i = 0; i < 3; i++) {
            result += Arrays.toString(this.indicesBaseRels[i]) + " ";
        }
        result += "\n";
        for(int i = 0; i < 3; i++) {
            result += Arrays.toString(this.baseRels[i]) + " ";
        }
        result += "\n";
        int nb = 0;
        // The matrix is cubic, so its length bounds all three dimensions.
        for(int i = 0; i < bTriplesMat.length; i++) {
            for(int j = 0; j < bTriplesMat.length; j++) {
                for(int k = 0; k < bTriplesMat.length; k++) {
                    if(bTriplesMat[i][j][k]) {
                        // Triples are listed in ascending (i, j, k) order and numbered from 0.
                        result += ""+(nb++)+ ": " + baseRelations.getName(i) + ":" + baseRelations.getName(j) + ":" + baseRelations.getName(k) + "\n";
                    }
                }
            }
        }
        result += "Nimber of triples : " + nbBTriples + "\n";
        result += "===================================================";
        return result;
    }

    /**
     * Returns (rij:rjk:rik).
     */
    public String toString() {

        // Same brace-and-colon layout that CTripleSet reads from a covering file.
        return "{" + sRels[0] + ":" + sRels[1] + ":" + sRels[2] + "}";
    }

    /**
     * It calls to the constructor. Test purposes.
     */
    public static void main1(String[] args) throws RelationException {

        BaseRelations baseRelations = SomeBaseRelations.getBaseRelationsIA();
        QOperations operations = new QOperationsIA();

        String Sij, Sjk, Sik;
        Sij = "(=  m mi)";
        Sjk = "(= < m mi)";
        Sik = "(> d di)";

        int[] baseIJIndices = null;
        int[] baseJKIndices = null;
        int[] baseIKIndices = null;

        // An unparsable relation string ends the process with status 1.
        try {
            baseIJIndices = baseRelations.getIndices(Sij);
            baseJKIndices = baseRelations.getIndices(Sjk);
            baseIKIndices = baseRelations.getIndices(Sik);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        // Each index set is turned back into the single int that encodes the relation.
        int relIJ = baseRelations.getRelation(baseIJIndices);
        int relJK = baseRelations.getRelation(baseJKIndices);
        int relIK = baseRelations.getRelation(baseIKIndices);

        CTriple simpleCT = new CTriple(relIJ, relJK, relIK, baseRelations, operations);
        System.out.println(simpleCT);
        System.out.println(simpleCT.toStringLong());
    }

    /**
     * Complement accessors use the same slot order as getRels and return internal arrays, not
     * copies.
     */
    public int[] getRelsComp() {
        return relsComp;
    }

    public int[][] getIndicesBaseRelsComp() {
        return indicesBaseRelsComp;
    }

    public int[][] getBaseRelsComp() {
        return baseRelsComp;
    }

    public String[] getsRelsComp() {
        return sRelsComp;
    }

    public QOperations getOperations() {
        return operations;
    }

    /**
     * Returns the weight of the c-triple (i.e. the weight of the clause that represents the c-triple).
     * Each of the three relations contributes 1 if it contains a single basic relation, otherwise
     * nbBR - size(R_i), where size(R_i) is the number of basic relations in R_i and nbBR is the
     * cardinality of the base relations.
     */
    public int getWeight() {

        // Example with nbBR = 8 and sizes 1, 3 and 8: 1 + (8 - 3) + (8 - 8) = 6. A relation
        // holding every basic relation adds 0, and an empty one adds nbBR.
        int nbBR = this.baseRelations.getCardinality();
        int [] size = new int[3];
        int weight = 0;
        for (int i = 0; i < 3; i++) {
            size[i] = this.indicesBaseRels[i].length;
            if(size[i] == 1) {
                weight++;
            } else {
                weight += (nbBR - size[i]);
            }
        }
        return weight;
    }

    /**
     * It calls to the constructor. Test purposes.
     */
    public static void main(String[] args) throws RelationException {
        main1(args);
    }
}
