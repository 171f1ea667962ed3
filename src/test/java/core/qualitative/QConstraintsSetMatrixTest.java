/*
 * Reads small RCC8 networks through QConstraintsStream into a QConstraintsSetMatrix. It checks
 * that print writes the same text back, along with the variables, the missing pairs and the size.
 */
package core.qualitative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/**
 * Networks read from the layout that QConstraintsSet.print writes.
 */
public class QConstraintsSetMatrixTest {

    /**
     * The stream has already consumed the header, so the network's name comes from the stream.
     */
    private static QConstraintsSet read(String text) throws Exception {
        QConstraintsStream stream = new QConstraintsStream(new ByteArrayInputStream(text.getBytes()));
        return new QConstraintsSetMatrix(stream, SomeBaseRelations.getBaseRelationsRCC8(), stream.getName());
    }

    @Test
    public void readsWhatPrintWrites() throws Exception {
        String text = "4 #net\n0 1 (DC EC)\n1 4 (EQ)\n.\n";
        // A blank line is skipped.
        QConstraintsSet set = read(text.replace("(EQ)", "(EQ)\n"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        set.print(printed);
        // The output equals the original text, blank line removed, so the header, the order of
        // constraints and the final "." all round-trip.
        assertEquals(text, printed.toString());
        assertArrayEquals(new short[] { 0, 1, 4 }, set.getVariables());
        // Pair (0,4) has no constraint, so the matrix cell stays null.
        assertNull(set.getConstraint((short) 0, (short) 4));
        // Eight missing pairs count as universal.
        assertEquals(2 + 1 + 8 * 8, set.getSize());
    }

    @Test(expected = RelationException.class)
    public void aConstraintNeedsItsRelation() throws Exception {
        // A relation without parentheses makes the constructor throw RelationException.
        read("1 #net\n0 1 DC\n.\n");
    }
}
