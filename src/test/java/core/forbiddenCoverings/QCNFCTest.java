/*
 * Runs QCNFC in a separate JVM through Run for each computation method and checks the covering it
 * prints, and also calls FCCalculation directly. covering runs the program, requires exit 0 and an
 * expected header text, and gathers the distinct lines starting with "{" into a temporary file. It
 * reads that file back as a CTripleSet and checks it against the printed count and, for
 * minimality, against the forbidden b-triples of the calculus. assertBounds then checks that the
 * bounded methods respect their limits. The other tests cover help and error messages, bounds that
 * FCCalculation rejects, and isAFC on a covering with one c-triple removed or one consistent
 * c-triple added.
 */
package core.forbiddenCoverings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.qualitative.QOperations;
import core.qualitative.QOperationsPA;
import core.qualitative.QOperationsRCC5;
import core.qualitative.QOperationsRCC8;
import org.junit.Test;
import progs.QCNFC;
import progs.Run;

/**
 * QCNFC's methods, each checked by the forbidden covering it prints.
 */
public class QCNFCTest {

    /**
     * Runs QCNFC, whose output must hold expected, and reads back the c-triples it prints: they
     * must form a minimal forbidden covering.
     */
    private static CTripleSet covering(QOperations operations, String expected, String... args) throws Exception {
        // Passing run.err as the message shows the program's error output when the exit code is
        // not 0.
        Run run = Run.main(QCNFC.class, args);
        assertEquals(run.err, 0, run.exit);
        assertTrue(run.out.contains(expected));
        // The minimisation prints the covering, then QCNFC prints it again.
        String[] lines = run.out.lines().filter(l -> l.startsWith("{")).distinct().toArray(String[]::new);
        // Run.file writes the lines to a temporary file, and CTripleSet reads that file by its
        // path.
        CTripleSet fc = new CTripleSet(operations.getBaseRelations(), operations, Run.file(lines));
        // The trailing newline makes the match exact, so a size of 14 cannot match a printed
        // "140".
        assertTrue(run.out.contains("# Number of c-triples : " + fc.size() + "\n"));
        // Minimality is checked against the table of forbidden b-triples computed for the same
        // operations.
        assertTrue(FCCalculation.isAMinimalFC(fc, FCCalculation.forbiddenBTriplesCalculus(operations)));
        return fc;
    }

    /**
     * Each c-triple's weight must be at most maxCt, and each of its relations, measured by
     * sizeClauseRel, must be at most maxRel. An empty set passes.
     */
    private static void assertBounds(CTripleSet fc, int maxRel, int maxCt) {
        for (int i = 0; i < fc.size(); i++) {
            CTriple ct = fc.elementAt(i);
            // The c-triple's text is the message, so a failure names the triple that breaks the
            // bound.
            assertTrue(ct.toString(), ct.getWeight() <= maxCt);
            for (int rel : ct.getRels()) {
                assertTrue(ct.toString(), FCCalculation.sizeClauseRel(rel, ct.getOperations()) <= maxRel);
            }
        }
    }

    /**
     * Three RCC8 c-triples with a comment line and a blank line before them. The tests using this
     * file expect "already found : 3", so the comment and blank lines are not counted.
     */
    private static final String[] PARTIAL_RCC8 = { "# part of the alpha covering", "", "{(DC):(EC):(TPPi)}", "{(DC):(EC):(EQ)}", "{(DC):(PO):(NTPPi)}" };

    @Test
    public void alphaGivesAForbiddenCovering() throws Exception {
        // The alpha covering of PA is expected to hold exactly 14 c-triples.
        assertEquals(14, covering(new QOperationsPA(), "# Name of the computation method : alpha", "-c", "PA", "-m", "alpha").size());
    }

    @Test
    public void betaGivesAForbiddenCovering() throws Exception {
        covering(new QOperationsRCC5(), "# Calculus : RCC5", "-c", "RCC5", "-m", "beta");
    }

    @Test
    public void maxBoundsKeepsItsBounds() throws Exception {
        // With maxRel 2 and maxCt 4, the expected header echoes the relation bound, and every
        // printed c-triple must keep both bounds.
        assertBounds(covering(new QOperationsRCC8(), "# Bound for the relations : 2", "-c", "RCC8", "-m", "maxBounds", "-maxRel", "2", "-maxCt", "4"), 2, 4);
    }

    @Test
    public void maxBoundsRKeepsItsBounds() throws Exception {
        // The expected header text must match the program's output character for character.
        assertBounds(covering(new QOperationsRCC5(), "# Bound for for the c-triples : 3", "-c", "RCC5", "-m", "maxBoundsR", "-maxRel", "1", "-maxCt", "3"), 1, 3);
    }

    @Test
    public void maxBoundsVGoesOnFromTheFile() throws Exception {
        // The method starts from the three c-triples of the -i file, and the final covering must
        // still be minimal.
        covering(new QOperationsRCC8(), "# Number of forbidden c-triples already found : 3\n", "-c", "RCC8", "-m", "maxBoundsV", "-maxRel", "1", "-maxCt", "3", "-i", Run.file(PARTIAL_RCC8));
    }

    @Test
    public void maxBoundsRVGoesOnFromTheFile() throws Exception {
        covering(new QOperationsRCC8(), "# Number of forbidden c-triples already found : 3\n", "-c", "RCC8", "-m", "maxBoundsRV", "-maxRel", "2", "-maxCt", "4", "-i", Run.file(PARTIAL_RCC8));
    }

    @Test
    public void helpAndBadParameters() throws Exception {
        // Help alone ends with exit code 0 and lists the calculi.
        Run help = Run.main(QCNFC.class, "-h");
        assertEquals(0, help.exit);
        assertTrue(help.out.contains("Possible calculi : [PA|RCC5|RCC8|IA]"));
        // In each row, the first string is the error message expected on stderr and the rest are
        // the arguments.
        String[][] bad = {
            { "Calculus missing", "-m", "alpha" },
            { "Bad name of calculus", "-c", "XX", "-m", "alpha" },
            { "Name of the computation method not recognized", "-c", "PA", "-m", "gamma" },
            { "Bad bound for the relation", "-c", "PA", "-m", "maxBounds", "-maxRel", "0", "-maxCt", "3" },
            { "Bad bound for the c-triples", "-c", "PA", "-m", "maxBoundsR", "-maxRel", "1", "-maxCt", "2" },
            { "Forbidden covering inputFilename missing", "-c", "PA", "-m", "maxBoundsV", "-maxRel", "1", "-maxCt", "3" } };
        for (String[] args : bad) {
            // copyOfRange drops the message, so only the arguments reach the program.
            Run run = Run.main(QCNFC.class, java.util.Arrays.copyOfRange(args, 1, args.length));
            assertEquals(args[0], 1, run.exit);
            assertTrue(run.err, run.err.contains(args[0]));
            // Even on a failure, the program's banner appears on stdout.
            assertTrue(run.out.contains("* QCNFC  Version"));
        }
    }

    @Test
    public void boundsThatCoverNothingStopTheSearch() {
        // No c-triple of PA weighs 2 or less, so no round can add a forbidden b-triple.
        QOperations operations = new QOperationsPA();
        // maxRel 1 with maxCt 2 is rejected by all four bounded computations; the recovering
        // variants start here from an empty CTripleSet.
        assertThrows(IllegalArgumentException.class, () -> FCCalculation.computeMinimalFCWithSizeMax(1, 2, operations));
        assertThrows(IllegalArgumentException.class, () -> FCCalculation.computeMinimalFCWithSizeMaxR(1, 2, operations));
        assertThrows(IllegalArgumentException.class, () -> FCCalculation.computeMinimalFCWithSizeMaxWithRecovering(1, 2, operations, new CTripleSet()));
        assertThrows(IllegalArgumentException.class, () -> FCCalculation.computeMinimalFCWithSizeMaxRWithRecovering(1, 2, operations, new CTripleSet()));
    }

    @Test
    public void maximalCTriplesGiveAForbiddenCovering() {
        QOperations operations = new QOperationsRCC8();
        // Only the covering property is checked for the maximal c-triples, not minimality.
        CTripleSet fc = FCCalculation.computeMinimalFCMAX(operations);
        assertTrue(FCCalculation.isAFC(fc, FCCalculation.forbiddenBTriplesCalculus(operations)));
    }

    @Test
    public void aCoveringMustHoldExactlyTheForbiddenBTriples() {
        QOperations operations = new QOperationsPA();
        boolean[][][] forbidden = FCCalculation.forbiddenBTriplesCalculus(operations);
        CTripleSet alpha = FCCalculation.computeAlphaFC(operations);
        assertTrue(FCCalculation.isAFC(alpha, forbidden));
        CTripleSet less = new CTripleSet();
        // Starting at 1 drops the first c-triple of alpha, which leaves some forbidden b-triple
        // uncovered.
        for (int i = 1; i < alpha.size(); i++) {
            less.add(alpha.elementAt(i));
        }
        assertFalse(FCCalculation.isAFC(less, forbidden));
        // 2 is 1 << 1, the second PA name "<", so this c-triple is (<):(<):(<). Covering a
        // consistent b-triple breaks the rule that a covering holds exactly the forbidden ones.
        alpha.add(new CTriple(2, 2, 2, operations.getBaseRelations(), operations)); // (<):(<):(<) is consistent
        assertFalse(FCCalculation.isAFC(alpha, forbidden));
    }

    @Test
    public void cTripleMainPrintsItsIACTriple() throws Exception {
        // CTriple's main runs without arguments. The expected strings must match its output
        // exactly, including the first triple and the count of 36.
        Run run = Run.main(CTriple.class);
        assertEquals(0, run.exit);
        assertTrue(run.out.startsWith("{(= m mi):(= < m mi):(> d di)}\n"));
        assertTrue(run.out.contains("Nimber of triples : 36\n"));
    }
}
