package core.forbiddenCoverings;

import core.qualitative.BaseRelations;
import core.qualitative.QOperations;
import core.qualitative.QOperationsRCC8;
import core.qualitative.SomeBaseRelations;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * C-triple set.
 */
public class CTripleSet {

    private Vector<CTriple> cTripleSet; /**< A vector of c-triples. */

    /**
     * Returns a new empty instance :-|.
     */
    public CTripleSet() {
        cTripleSet = new Vector<CTriple>();
    }

    /**
     * Returns a new empty instance :-|.
     */
    public CTripleSet(int initialCapacity) {
        cTripleSet = new Vector<CTriple>(initialCapacity);
    }


    /**
     * Returns a new instance, from the forbidden covering coming from the file.
     * @param baseRelations Base relations like CONNECTED, DISCONNECTED, PART_OF, etc.
     * @param operations Operations on base qualitative relations such as the composition table.
     * @param cTripleCoveringFileName File name containing a forbidden covering.
     * @param initialCapacity an initial capacity of the set of c-triples.
     */
    public CTripleSet(BaseRelations baseRelations, QOperations operations, String cTripleCoveringFileName, int initialCapacity) {

        // initialCapacity only preallocates the vector; the file decides how many c-triples are
        // added.
        this(initialCapacity);
        addCTriplesFromFile(baseRelations, operations, cTripleCoveringFileName);
    }

    /**
     * Returns a new instance, from the forbidden covering coming from the file.
     * @param baseRelations Base relations like CONNECTED, DISCONNECTED, PART_OF, etc.
     * @param operations Operations on base qualitative relations such as the composition table.
     * @param cTripleCoveringFileName File name containing a forbidden covering.
     */
    public CTripleSet(BaseRelations baseRelations, QOperations operations, String cTripleCoveringFileName) {

        this();
        addCTriplesFromFile(baseRelations, operations, cTripleCoveringFileName);
    }

    /**
     * Given a forbidden covering stored in a file, adds the corresponding c-triples to the set of c-triples.
     */
    private void addCTriplesFromFile(BaseRelations baseRelations, QOperations operations, String cTripleCoveringFileName) {

        try {
            // A missing or unreadable file ends the process with status 1 through the outer catch.
            InputStream inputStream = new FileInputStream(cTripleCoveringFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            int nb = 0;

            while ((line = bufferedReader.readLine()) != null) {
                nb++;
                // Prints progress to stderr every 10000 lines read, counting every line, not just
                // c-triples.
                if(nb % 10000 == 0) {
                    System.err.println(nb);
                }
                line = line.trim();

                // Only trimmed lines starting with '{' are parsed; blank lines and any other lines
                // are skipped.
                if(line.length() > 0 && line.charAt(0) == '{') {
                    // Drops the first character and the last one, whatever it is, expecting a
                    // closing brace.
                    line = line.substring(1, line.length()-1);
                    // Fields are split on ':' in the order ij, jk, ik. Fewer than three throws and
                    // ends the process, and extra fields are ignored.
                    String[] sRels = line.split(":");
                    int[] rels = new int[3];
                    try {
                        for (int i = 0; i<3; i++) {
                            rels[i] = baseRelations.getRelation(baseRelations.getIndices(sRels[i]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.exit(1);
                    }

                    CTriple simpleCT = new CTriple(rels[0], rels[1], rels[2], baseRelations, operations);
                    // No duplicate check: a c-triple repeated in the file is added once per line.
                    this.add(simpleCT);
                }
            }
            // Always close files.
            bufferedReader.close();
        }catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Returns a string representation of the set: one c-triple per line.
     */
    public String toString(){

        String result = "";
        CTriple ct;
        for(int i = 0; i < cTripleSet.size(); i++) {
            ct = cTripleSet.get(i);
            result += ct.toString() + "\n";
        }

        return result;
    }

    /**
     * Returns a string containing the main information about the set.
     */
    public String getInfo(){
        String result = "";

        int sumWeight = 0;
        // The extremes start at the opposite bounds, so an empty set reports MAX_VALUE and
        // MIN_VALUE, and its average 0/0.0 is NaN.
        int minWeight = Integer.MAX_VALUE;
        int maxWeight = Integer.MIN_VALUE;
        int nbCtriples = cTripleSet.size();
        int weight;
        CTriple ct;
        for(int i = 0; i < cTripleSet.size(); i++) {
            ct = cTripleSet.get(i);
            weight = ct.getWeight();
            sumWeight += weight;
            if(weight < minWeight) {
                minWeight = weight;
            }
            if(weight > maxWeight) {
                maxWeight = weight;
            }
        }

        result += "# Number of c-triples : " + nbCtriples + "\n";
        result += "# Total Weight : " + sumWeight + "\n";
        result += "# Min Weight : " + minWeight + "\n";
        result += "# Max Weight : " + maxWeight + "\n";
        // Multiplying by 1.0 forces floating division: a sum of 7 over 2 c-triples gives 3.5, not
        // 3.
        result += "# Avg Weight : " + (sumWeight*1.0/nbCtriples) + "\n";

        return result;
    }
    // FROM HERE FOLLOWS A SERIES OF METHODS DELEGATING TO THE UNDERLYING
    // Vector<CTriple> FROM THE JAVA STANDARD CLASSES.

    /**
     * Returns the number of c-triples in the set.
     */
    public int size(){

        return cTripleSet.size();
    }

    /**
     * Returns the c-tiple at index.
     */
    public CTriple elementAt(int index){

        // Both index accessors throw ArrayIndexOutOfBoundsException for an index outside
        // 0..size-1.
        return cTripleSet.elementAt(index);
    }

    /**
     * Adds the c-triple obj to the set.
     */
    public void addElement(CTriple obj) {

        cTripleSet.addElement(obj);
    }

    /**
     * Returns the c-tiple at index.
     */
    public CTriple get(int index){
        return cTripleSet.get(index);
    }

    /**
     * Adds the c-triple obj to the set.
     */
    public boolean add(CTriple e){

        // Always returns true, as Vector.add does.
        return cTripleSet.add(e);
    }

    /**
     * Test purposes.
     */
    public static void main(String[] args) {

        // The RCC8 operations must match the RCC8 base relations passed with them.
        QOperations operations = new QOperationsRCC8();
        CTripleSet cTripleSet=null;

        // A new set per file, so each printed count covers a single covering.
        cTripleSet = new CTripleSet();
        cTripleSet.addCTriplesFromFile(SomeBaseRelations.getBaseRelationsRCC8(), operations, "/Users/jdoe/Documents/workspace/Q2SATv2/src/data/RCC8.319.fcov");
        System.out.println("\n==== Forbidden covering of RCC8 with 319 c-triples ====\n");
        System.out.println(cTripleSet.toString());
        System.out.println(cTripleSet.size() + " c-triples");
        cTripleSet = new CTripleSet();
        cTripleSet.addCTriplesFromFile(SomeBaseRelations.getBaseRelationsRCC8(), operations, "/Users/jdoe/Documents/workspace/Q2SATv2/src/data/RCC8.64.fcov");
        System.out.println("\n==== Forbidden covering of RCC8 with 64 c-triples ====\n");
        System.out.println(cTripleSet.toString());
        System.out.println(cTripleSet.size() + " c-triples");


        cTripleSet = new CTripleSet();
        cTripleSet.addCTriplesFromFile(SomeBaseRelations.getBaseRelationsRCC8(), operations, "/Users/jdoe/Documents/workspace/Q2SATv2/src/data/RCC8.18.fcov");
        System.out.println("\n==== Forbidden covering of RCC8 with 18 c-triples ====\n");
        System.out.println(cTripleSet.toString());
        System.out.println(cTripleSet.size() + " c-triples");
    }
}
