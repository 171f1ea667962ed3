/*
 * Writes solver logs into a temporary folder under file names that encode the network, solver,
 * triangulation, covering and encoding. It runs GenerateurItems on that folder with System.out
 * captured and checks the [name=value] items it prints. One test adds a file whose name has none
 * of these parts.
 */
package miveTro;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * The items of a folder holding one log of the encoder and a solver.
 */
public class GenerateurItemsTest {

    private static String items(String encodage, String solveur, String... log) throws Exception {
        return items(Files.createTempDirectory("logs"), encodage, solveur, log);
    }

    /**
     * The log's name carries what the items report: calculus RCC8, network number 3, 20 variables,
     * constraint size 4, density 50, triangulation NONE and covering RCC8.18.
     */
    private static String items(Path dossier, String encodage, String solveur, String... log) throws Exception {
        Files.write(dossier.resolve("n20-l4-d50-RCC8-3_Solv_" + solveur + "_Triang_NONE_FC_RCC8.18_ENC_" + encodage + ".log"), java.util.List.of(log));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The new stream flushes on each line, so everything printed is in the buffer once
        // generation returns.
        System.setOut(new PrintStream(printed, true));
        try {
            new GenerateurItems(encodage, solveur, dossier.toString()).generation();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void j4satLog() throws Exception {
        // For J4SAT, "s OPTIMUM FOUND" becomes OptimumFoundSAT=Oui and "objective function=3"
        // becomes minUNSAT=3. Values keep the space after the colon, as in "[#SATVar= 1081]".
        String printed = items("FCTE", "J4SAT", "c #SATVar : 1081", "c #Clauses : 15020", "s OPTIMUM FOUND", "c objective function=3");
        assertTrue(printed.contains("******************************0\n[Fichier=n20-l4-d50-RCC8-3_Solv_J4SAT_Triang_NONE_FC_RCC8.18_ENC_FCTE.log]\n[FichierCourt=n20-l4-d50-RCC8-3]\n"
            + "[Calcul=RCC8]\n[numQCN=3]\n[nVarQCN=20]\n[tailleCQCN=4]\n[densiteQCN=50]\n[solveurPMSAT=J4SAT]\n[triangulation=NONE]\n[FC=RCC8.18]\n[encodage=FCTE]\n"
            + "[#SATVar= 1081]\n[#Clauses= 15020]\n[OptimumFoundSAT=Oui]\n[minUNSAT=3]\n******************************0\n"));
    }

    @Test
    public void qmaxsatLog() throws Exception {
        // For QMAXSAT, "CPU time: 12.5 s" becomes TimeSAT=12.5 and "Answer = 4" becomes
        // minUNSAT=4.
        String printed = items("FCTEX", "QMAXSAT", "c #SATVar : 1500", "c CPU time: 12.5 s", "c Answer = 4 (x)");
        assertTrue(printed.contains("[encodage=FCTEX]\n[#SATVar= 1500]\n[TimeSAT=12.5]\n[minUNSAT=4]\n"));
    }

    @Test
    public void aNameWithoutItsPartsSkipsThatFileOnly() throws Exception {
        // A file whose name lacks the expected parts still gives its Fichier item, and the proper
        // log in the same folder is still read.
        Path dossier = Files.createTempDirectory("logs");
        Files.write(dossier.resolve(".DS_Store"), java.util.List.of("c #SATVar : 7"));
        String printed = items(dossier, "FCTE", "J4SAT", "c #SATVar : 1081");
        assertTrue(printed.contains("[Fichier=.DS_Store]\n"));
        assertTrue(printed.contains("[encodage=FCTE]\n[#SATVar= 1081]\n"));
    }
}
