/*
 * Runs the main method of each calculus's operations class in its own JVM and looks for inverse
 * and composition lines written with base-relation names. It also applies PA's composition and
 * complement to a union of base relations.
 */
package core.qualitative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import progs.Run;

/**
 * The tables of the calculi, read by the names of their base relations.
 */
public class QOperationsTest {

    /**
     * Wrapping each expected line in newlines makes it match a whole output line, not part of a
     * longer one.
     */
    private static void assertPrints(Class<?> program, String... lines) throws Exception {
        Run run = Run.main(program);
        assertEquals(run.err, 0, run.exit);
        for (String line : lines) {
            assertTrue(line, run.out.contains("\n" + line + "\n"));
        }
    }

    @Test
    public void mainsPrintInversesAndCompositionsByName() throws Exception {
        // Inverses print as "a -> b (b)" and compositions as "a + b = (...)". For example, <
        // composed with > allows all three PA relations.
        assertPrints(QOperationsPA.class, "< -> > (>)", "< + > = (= < >)", "> + > = (>)");
        assertPrints(QOperationsIA.class, "d -> di (di)", "m + mi = (= f fi)", "o + o = (< o m)", "s + d = (d)");
        assertPrints(QOperationsRCC5.class, "PP -> PPi (PPi)", "DR + PP = (DR PO PP)", "PPi + PP = (EQ PO PP PPi)");
        assertPrints(QOperationsRCC8.class, "NTPP -> NTPPi (NTPPi)", "EC + EC = (DC EC PO TPP TPPi EQ)", "TPPi + TPP = (PO TPP TPPi EQ)");
    }

    @Test
    public void operationsOnUnionsOfBaseRelations() throws Exception {
        BaseRelations pa = SomeBaseRelations.getBaseRelationsPA();
        QOperations operations = new QOperationsPA();
        // The indices are read from "(< =)". toString lists them by base index, and "=" is index
        // 0, so the text becomes "(= <)".
        int lessOrEqual = pa.getRelation(pa.getIndices("(< =)"));
        assertEquals("(= <)", pa.toString(lessOrEqual));
        // (= <) composed with (<) gives only (<).
        assertEquals("(<)", pa.toString(operations.composition(lessOrEqual, pa.getRelation(pa.getIndices("(<)")))));
        // The complement of (= <) among PA's three base relations leaves only (>).
        assertEquals("(>)", pa.toString(operations.complement(lessOrEqual)));
    }
}
