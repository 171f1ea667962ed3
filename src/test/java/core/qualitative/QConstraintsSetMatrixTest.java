package core.qualitative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import core.graph.GraphMatrix;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;
import progs.Run;

/**
 * Networks and graphs read from the layout their print methods write.
 */
public class QConstraintsSetMatrixTest {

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
        assertEquals(text, printed.toString());
        assertArrayEquals(new short[] { 0, 1, 4 }, set.getVariables());
        assertNull(set.getConstraint((short) 0, (short) 4));
        // Eight missing pairs count as universal.
        assertEquals(2 + 1 + 8 * 8, set.getSize());
    }

    @Test
    public void constraintsAreWalkedAndRemovedInOrder() throws Exception {
        QConstraintsSet set = read("3 #net\n2 3 (PO)\n0 2 (TPP NTPP)\n.\n");
        assertEquals("0 2 (TPP NTPP)", set.getNextConstraint().toString(set.getBaseRelations()));
        assertEquals("2 3 (PO)", set.getNextConstraint().toString(set.getBaseRelations()));
        assertNull(set.getNextConstraint());
        assertEquals("0 2 (TPP NTPP)", set.remove().toString(set.getBaseRelations()));
        assertEquals(1, set.getCardinality());
        set.completion();
        assertEquals(6, set.getCardinality());
    }

    @Test(expected = RelationException.class)
    public void aConstraintNeedsItsRelation() throws Exception {
        read("1 #net\n0 1 DC\n.\n");
    }

    @Test
    public void graphEdgesAreSymmetric() throws Exception {
        GraphMatrix graph = new GraphMatrix(Run.file("3 #g", "1 0", "2 1", "0 2", "."));
        assertEquals(3, graph.getNbEdges());
        assertEquals(1, graph.getNbTriangles());
        assertFalse(graph.edge((short) 3, (short) 0));
    }

    @Test(expected = IOException.class)
    public void anUnreadableGraphThrows() throws Exception {
        new GraphMatrix(Run.file() + ".none");
    }
}
