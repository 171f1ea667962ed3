/*
 * Encodes small inconsistent networks with MAXQCN2SAT in a separate JVM and checks the statistics
 * it prints and the WCNF file it writes. optimum parses the file, checks its header against the
 * statistics, and finds the least falsified soft weight by trying every assignment. The tests
 * cover both encodings, the three output levels, a triangulation file, the counting clause set,
 * and the error messages for bad arguments.
 */
package progs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.SAT.ClausesSet;
import core.SAT.ClausesSetEmpty;
import core.SAT.ClausesSetVec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * MAXQCN2SAT on networks of three constraints of which one must be dropped.
 */
public class MAXQCN2SATTest {

    /**
     * 0 < 1 and 1 < 2 force 0 < 2, which contradicts 0 > 2, and dropping any one of the three
     * constraints makes them agree.
     */
    private static final String[] NETWORK = { "2 #pa3", "0 1 (<)", "1 2 (<)", "0 2 (>)", "." };

    /** The beta covering of PA. */
    private static final String[] COVERING = { "{(=):(=):(< >)}", "{(=):(<):(= >)}", "{(=):(>):(= <)}",
        "{(<):(=):(= >)}", "{(<):(<):(= >)}", "{(>):(=):(= <)}", "{(>):(>):(= <)}" };

    /**
     * Every PA test uses the same covering and network, each written to a new temporary file.
     */
    private static Run encode(String encoding, String output, String level, String... more) throws Exception {
        return encodeNetwork("PA", Run.file(COVERING), Run.file(NETWORK), encoding, output, level, more);
    }

    private static Run encodeNetwork(String calculus, String covering, String network, String encoding, String output, String level, String... more) throws Exception {
        List<String> args = new ArrayList<String>(List.of("-c", calculus, "-e", encoding, "-fc", covering,
            "-i", network, "-o", output, "-l", level));
        args.addAll(List.of(more));
        Run run = Run.main(MAXQCN2SAT.class, args.toArray(new String[0]));
        // Every successful encoding must exit with 0; stderr is the message otherwise.
        assertEquals(run.err, 0, run.exit);
        return run;
    }

    /**
     * The temporary file is deleted at once, so only its path is used; a test can then check
     * whether the program itself created the file.
     */
    private static String output() throws Exception {
        File file = File.createTempFile("encoding", ".wcnf");
        file.delete();
        file.deleteOnExit();
        return file.getPath();
    }

    /**
     * Reads the value of the first stdout line "c <name> : <value>". get throws when the program
     * printed no such line.
     */
    private static long statistic(Run run, String name) {
        String prefix = "c " + name + " : ";
        return Long.parseLong(run.out.lines().filter(l -> l.startsWith(prefix)).findFirst().get().substring(prefix.length()));
    }

    /**
     * Checks the header against the statistics and returns the least weight of falsified soft
     * clauses over all the assignments that satisfy the hard ones.
     */
    private static long optimum(String wcnf, Run statistics) throws Exception {
        // The search tries 2^nbVars assignments, for example 512 for the nine variables of the PA
        // encoding.
        List<long[]> clauses = new ArrayList<long[]>();
        long top = 0;
        int nbVars = 0;
        for (String line : Files.readAllLines(Path.of(wcnf))) {
            String[] words = line.trim().split("\\s+");
            // On the "p wcnf" line, words[2] is the variable count, words[3] the clause count and
            // words[4] the weight that marks hard clauses. That weight must be one more than the
            // soft clause count, for example 4 for three soft clauses.
            if (line.startsWith("p wcnf")) {
                nbVars = Integer.parseInt(words[2]);
                assertEquals(statistic(statistics, "#Clauses"), Long.parseLong(words[3]));
                top = Long.parseLong(words[4]);
                assertEquals(statistic(statistics, "#SOFTClauses") + 1, top);
            } else if (!line.startsWith("c")) {
                // The first word is the weight and the last is the closing 0, so length - 1 keeps
                // the weight and literals.
                long[] clause = new long[words.length - 1];
                for (int i = 0; i < clause.length; i++) {
                    clause[i] = Long.parseLong(words[i]);
                }
                clauses.add(clause);
            }
        }
        assertEquals(statistic(statistics, "#Clauses"), clauses.size());
        long best = Long.MAX_VALUE;
        assignments:
        for (long assignment = 0; assignment < (1L << nbVars); assignment++) {
            long cost = 0;
            for (long[] clause : clauses) {
                boolean sat = false;
                for (int i = 1; i < clause.length; i++) {
                    // Variable k is bit k - 1 of the assignment.
                    long v = Math.abs(clause[i]) - 1;
                    // A literal holds when its variable's bit equals its sign: 1 for positive, 0
                    // for negative.
                    sat |= (((assignment >> v) & 1) == 1) == (clause[i] > 0);
                }
                // An assignment that falsifies a hard clause is skipped entirely; if every
                // assignment is skipped, best stays Long.MAX_VALUE.
                if (!sat && clause[0] == top) {
                    continue assignments;
                }
                cost += sat ? 0 : clause[0];
            }
            best = Math.min(best, cost);
        }
        return best;
    }

    @Test
    public void fcteDropsOneConstraint() throws Exception {
        String wcnf = output();
        Run run = encode("FCTE", wcnf, "1");
        assertTrue(run.out.contains("c #QCNVariables : 3\n"));
        assertTrue(run.out.contains("c #edgesTriangulatedGraph : 3\n"));
        assertEquals(7, statistic(run, "#FORBHARD"));
        // An optimum of 1 means exactly one constraint must be dropped.
        assertEquals(1, optimum(wcnf, run));
    }

    @Test
    public void levelsChooseFileAndStatistics() throws Exception {
        String wcnf = output();
        // Level 0 prints no statistics but still writes the file, with nine variables, 22 clauses
        // and hard weight 4.
        assertFalse(encode("FCTE", wcnf, "0").out.contains("c #Clauses"));
        assertTrue(Files.readString(Path.of(wcnf)).contains("p wcnf 9 22 4\n"));
        String none = output();
        // Level 2 prints the count of 22 clauses but writes no file.
        assertEquals(22, statistic(encode("FCTE", none, "2"), "#Clauses"));
        assertFalse(new File(none).exists());
    }

    @Test
    public void fctexDropsOneConstraint() throws Exception {
        String wcnf = output();
        // The beta covering of RCC5 is taken from QCNFC's own output, with its duplicate lines
        // removed.
        String[] beta = Run.main(QCNFC.class, "-c", "RCC5", "-m", "beta").out.lines().filter(l -> l.startsWith("{")).distinct().toArray(String[]::new);
        // In RCC5, PP composed with PP gives PP, so 0 and 2 can only be related by PP, which (DR
        // PO) excludes.
        Run run = encodeNetwork("RCC5", Run.file(beta), Run.file("2 #rcc5", "0 1 (PP)", "1 2 (PP)", "0 2 (DR PO)", "."), "FCTEX", wcnf, "1");
        // FCTEX adds auxiliary hard clauses.
        assertTrue(statistic(run, "#AUXHARD") > 0);
        assertEquals(1, optimum(wcnf, run));
    }

    @Test
    public void triangulationEncodesItsEdgesOnly() throws Exception {
        String wcnf = output();
        // The graph file keeps only the edges 1-0 and 2-1, so no triangle is left and no forbidden
        // hard clause is produced.
        Run run = encode("FCTE", wcnf, "1", "-t", Run.file("2 #path", "1 0", "2 1", "."));
        assertTrue(run.out.contains("c #edgesTriangulatedGraph : 2\n"));
        assertEquals(0, statistic(run, "#FORBHARD"));
        // Without the pair (0,2), the two constraints left agree.
        assertEquals(0, optimum(wcnf, run));
        // "NONE" encodes all three pairs of the network.
        assertTrue(encode("FCTE", wcnf, "1", "-t", "NONE").out.contains("c #edgesTriangulatedGraph : 3\n"));
    }

    /**
     * Level 2 counts the clauses without storing them.
     */
    @Test
    public void countingSetGivesTheInfoOfTheStoredOne() {
        // The same two clauses go into a set that stores them and into one that only counts them.
        ClausesSet stored = new ClausesSetVec("set");
        ClausesSet counted = new ClausesSetEmpty("set");
        for (int[] clause : new int[][] { { 1, 1, -2 }, { 0, 3 } }) {
            stored.push(clause);
            counted.push(clause);
        }
        assertEquals(stored.getInfo(), counted.getInfo());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        counted.print(printed, 3, 5, 1);
        // The counting set prints nothing.
        assertEquals(0, printed.size());
    }

    @Test
    public void helpAndBadParameters() throws Exception {
        Run help = Run.main(MAXQCN2SAT.class, "-h");
        assertEquals(0, help.exit);
        assertTrue(help.out.contains("Possible encodings : [FCTE|FCTEX]"));
        String covering = Run.file(COVERING);
        String network = Run.file(NETWORK);
        // In each row, the first string is the expected message and the rest are the arguments.
        String[][] bad = {
            { "Calculus missing", "-e", "FCTE", "-fc", covering, "-i", network },
            { "Encoding missing", "-c", "PA", "-fc", covering, "-i", network },
            { "Forbidden covering inputFilename missing", "-c", "PA", "-e", "FCTE", "-i", network },
            { "QCN inputFilename missing", "-c", "PA", "-e", "FCTE", "-fc", covering },
            { "Problem with the QCN inputFilename", "-c", "PA", "-e", "FCTE", "-fc", covering, "-i", network + ".none" },
            { "Bad level number", "-c", "PA", "-e", "FCTE", "-fc", covering, "-i", network, "-l", "3" },
            { "Bad name of encoding", "-c", "PA", "-e", "XX", "-fc", covering, "-i", network },
            { "Problem with the triangulation filename", "-c", "PA", "-e", "FCTE", "-fc", covering, "-i", network, "-t", network + ".none" } };
        for (String[] args : bad) {
            Run run = Run.main(MAXQCN2SAT.class, java.util.Arrays.copyOfRange(args, 1, args.length));
            assertEquals(args[0], 1, run.exit);
            // The message may come on either stream, so both are searched.
            assertTrue(args[0], (run.out + run.err).contains(args[0]));
            assertTrue(run.out.contains("* MAXQCN2SAT  Version"));
        }
        // A network that can't be read ends the encoding as a failure.
        Run malformed = Run.main(MAXQCN2SAT.class, "-c", "PA", "-e", "FCTE", "-fc", covering, "-i", Run.file("2 #bad", "0 1 (<", "."), "-l", "2");
        assertEquals(1, malformed.exit);
        assertTrue(malformed.err.contains("RelationException"));
    }
}
