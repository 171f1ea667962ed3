/*
 * Builds one record of title/value pairs for each log file in a folder and then prints all the
 * records. generation lists the folder into listeFichiers and calls traiteFichier on each index in
 * turn. traiteFichier does two things for a file. First it splits the file name into experiment
 * parameters. Then it passes every line to the parsers chosen by the encodage and solveur fields,
 * and those parsers pick out counts, times and results. All records collect in vecItems in the
 * same order as the file list.
 */
package miveTro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GenerateurItems
{
  /**
   * Only "FCTE" and "FCTEX" select a line parser; any other value leaves encoder lines unread.
   */
  public String encodage;
  
  /**
   * Only "J4SAT" and "QMAXSAT" select a line parser; any other value leaves solver lines unread.
   */
  public String solveur;
  
  /**
   * Folder that is listed; its path is also prefixed with "/" to each name when the file is
   * opened.
   */
  public String nomDossier;
  
  /**
   * Holds one Items per file, in list order.
   */
  public VecItems vecItems;
  
  /**
   * Filled by listeFichiers() and holds bare names, not paths; the order is whatever File.list
   * returns, which is unspecified.
   */
  public String[] listeFichiers;
  
  /**
   * Holds every title that the parsing methods attach to a record.
   */
  public static String[] titresPossibles = { "Fichier", "FichierCourt", "Calcul", "nVarQCN", "tailleCQCN", "densiteQCN", "numQCN", "solveurPMSAT", "triangulation", "FC", "encodage", "OptimumFoundSAT", "TimeOutSAT", "TimeSAT", "minUNSAT", "#SATVar", "#Clauses", "SumSizeClauses", "OptimumUNKNOWN", "nbEdges", 
    "nbTriangles" };
  
  /**
   * vecItems starts empty and listeFichiers stays null until generation runs.
   */
  public GenerateurItems(String encodage, String solveur, String nomDossier)
  {
    this.encodage = encodage;
    this.solveur = solveur;
    this.nomDossier = nomDossier;
    vecItems = new VecItems();
  }
  
  public void generation()
  {
    System.out.println("Préparation liste des fichiers de " + nomDossier + " ..");
    listeFichiers();
    
    int nFichiers = listeFichiers.length;
    System.out.println(nFichiers + " fichiers recensés ...");
    for (int i = 0; i < nFichiers; i++)
    {
      System.out.println("Analyse du fichier " + (i + 1) + "/" + nFichiers);
      traiteFichier(i);
    }
    // Printing happens only after every file has been read.
    vecItems.affiche();
  }
  
  /**
   * indexFichier must be a valid index into listeFichiers, so listeFichiers() must run first. The
   * record is added to vecItems before parsing, so a file that fails still keeps its "Fichier"
   * entry and anything added before the failure.
   */
  public void traiteFichier(int indexFichier)
  {
    Items items = new Items();
    vecItems.addElement(items);
    
    String nomFichier = listeFichiers[indexFichier];
    items.add(new Item("Fichier", nomFichier));
    
    // A name it cannot split, a read error or a malformed line is only printed; the rest of that
    // file is skipped, and a file opened is closed.
    try
    {
      // The name is parsed before the file is opened, so a name it cannot split stops that file
      // before any line is read.
      traiteNomFichier(nomFichier, items);
      InputStream ips = new FileInputStream(nomDossier + "/" + 
        nomFichier);
      
      InputStreamReader ipsr = new InputStreamReader(ips);
      BufferedReader br = new BufferedReader(ipsr);
      
      try
      {
        String ligne;
        while ((ligne = br.readLine()) != null)
        {
          // These are independent ifs, not else-ifs, so an encoder parser and a solver parser both
          // see every line.
          if (encodage.equals("FCTE")) {
            traiteLigneEncodeurFCTE(ligne, items);
          }
          if (encodage.equals("FCTEX")) {
            traiteLigneEncodeurFCTEX(ligne, items);
          }
          if (solveur.equals("J4SAT")) {
            traiteLigneSolveurJ4SAT(ligne, items);
          }
          if (solveur.equals("QMAXSAT")) {
            traiteLigneSolveurQMAXSAT(ligne, items);
          }
        }
      }
      finally
      {
        br.close();
      }
    }
    catch (Exception e)
    {
      System.out.println(e.toString());
    }
    
  }
  
  /**
   * Each line matches at most one label because every branch returns. The value kept is everything
   * after the first colon, leading space included: "c #SATVar : 120" yields " 120". A label that
   * repeats in the log adds a duplicate item.
   */
  public void traiteLigneEncodeurFCTE(String ligne, Items items)
  {
    if (ligne.startsWith("c #SATVar :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("#SATVar", ligne));
      return;
    }
    if (ligne.startsWith("c #Clauses :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("#Clauses", ligne));
      return;
    }
    if (ligne.startsWith("c SumSizeClauses :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("SumSizeClauses", ligne));
      return;
    }
    if (ligne.startsWith("c #edgesTriangulatedGraph :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("nbEdges", ligne));
      return;
    }
    if (ligne.startsWith("c #trianglesTriangulatedGraph :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("nbTriangles", ligne));
      return;
    }
  }
  
  /**
   * Matches the same five labels as traiteLigneEncodeurFCTE and yields the same items.
   */
  public void traiteLigneEncodeurFCTEX(String ligne, Items items)
  {
    if (ligne.startsWith("c #SATVar :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("#SATVar", ligne));
      return;
    }
    if (ligne.startsWith("c #Clauses :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("#Clauses", ligne));
      return;
    }
    if (ligne.startsWith("c SumSizeClauses :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("SumSizeClauses", ligne));
      return;
    }
    if (ligne.startsWith("c #edgesTriangulatedGraph :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("nbEdges", ligne));
      return;
    }
    if (ligne.startsWith("c #trianglesTriangulatedGraph :"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("nbTriangles", ligne));
      return;
    }
  }
  
  /**
   * Exact status lines record "Oui" flags. The time is taken after the first colon and the
   * objective after the first '=', so "c objective function=3" gives "3".
   */
  public void traiteLigneSolveurJ4SAT(String ligne, Items items)
  {
    if (ligne.equals("s OPTIMUM FOUND"))
    {
      items.add(new Item("OptimumFoundSAT", "Oui"));
      return;
    }
    if (ligne.equals("s UNKNOWN"))
    {
      items.add(new Item("OptimumUNKNOWN", "Oui"));
      return;
    }
    if (ligne.startsWith("c Total wall clock time (in seconds):"))
    {
      ligne = ligne.substring(ligne.indexOf(':') + 1, ligne.length());
      items.add(new Item("TimeSAT", ligne));
      return;
    }
    if (ligne.equals("c timeout"))
    {
      items.add(new Item("TimeOutSAT", "Oui"));
      return;
    }
    if (ligne.startsWith("c objective function="))
    {
      ligne = ligne.substring(ligne.indexOf('=') + 1, ligne.length());
      items.add(new Item("minUNSAT", ligne));
      return;
    }
  }
  
  public void traiteLigneSolveurQMAXSAT(String ligne, Items items)
  {
    if (ligne.equals("s OPTIMUM FOUND"))
    {
      items.add(new Item("OptimumFoundSAT", "Oui"));
      return;
    }
    if (ligne.startsWith("c CPU time"))
    {
      // The value is cut from two characters past the colon to two before the end. For "c CPU time
      // : 1.5 s", indexOf(':') is 11 and the length is 18, so substring(13, 16) gives "1.5".
      ligne = ligne.substring(ligne.indexOf(':') + 2, ligne.length() - 2);
      items.add(new Item("TimeSAT", ligne));
      return;
    }
    if (ligne.equals("c timeout"))
    {
      items.add(new Item("TimeOutSAT", "Oui"));
      return;
    }
    if (ligne.startsWith("c Answer = "))
    {
      ligne = ligne.replace("c Answer = ", "");
      
      // Keeps the text up to the first space, so "c Answer = 4 x" gives "4". With no space,
      // indexOf returns -1 and substring throws, which ends that file in traiteFichier.
      ligne = ligne.substring(0, ligne.indexOf(' '));
      items.add(new Item("minUNSAT", ligne));
      return;
    }
  }
  
  /**
   * Expects a name such as "n20-l3-d50-x-7_Solv_J4SAT_Triang_GFI_FC_1_ENC_FCTE.log". The part
   * before the first "_" splits on "-" into at least five pieces, and the first three pieces lose
   * their leading character. That example gives n "20", l "3", d "50", Calcul "x" and numQCN "7".
   * A missing "_" or fewer than five pieces throws.
   */
  public void traiteNomFichier(String nomFichier, Items items)
  {
    String debutNom = nomFichier.substring(0, nomFichier.indexOf("_"));
    items.add(new Item("FichierCourt", debutNom));
    
    String[] decoupage = debutNom.split("-");
    
    String n = decoupage[0].substring(1, decoupage[0].length());
    
    String l = decoupage[1].substring(1, decoupage[1].length());
    
    String d = decoupage[2].substring(1, decoupage[2].length());
    
    String c = decoupage[3];
    
    String num = decoupage[4];
    
    items.add(new Item("Calcul", c));
    items.add(new Item("numQCN", num));
    items.add(new Item("nVarQCN", n));
    items.add(new Item("tailleCQCN", l));
    items.add(new Item("densiteQCN", d));
    
    // Each marker is found by its first occurrence anywhere in the name, and the offsets skip the
    // marker plus one separator. The example gives "J4SAT", "GFI", "1" and "FCTE". A marker text
    // that appears earlier in the name shifts these cuts.
    int posSolv = nomFichier.indexOf("Solv");
    int posTriang = nomFichier.indexOf("Triang");
    int posFC = nomFichier.indexOf("FC");
    int posENC = nomFichier.indexOf("ENC");
    int posLog = nomFichier.indexOf(".log");
    
    String solveurPMSAT = nomFichier.substring(posSolv + 5, posTriang - 1);
    String triangulation = nomFichier.substring(posTriang + 7, posFC - 1);
    String FC = nomFichier.substring(posFC + 3, posENC - 1);
    // This local variable shadows the field, so the encoder parser chosen in traiteFichier is not
    // affected by the name.
    String encodage = nomFichier.substring(posENC + 4, posLog);
    
    items.add(new Item("solveurPMSAT", solveurPMSAT));
    items.add(new Item("triangulation", triangulation));
    items.add(new Item("FC", FC));
    items.add(new Item("encodage", encodage));
  }
  
  public void listeFichiers()
  {
    // Every entry is later opened as a file, subdirectories included.
    listeFichiers = new File(nomDossier).list();
  }
  
  public static void main(String[] args)
  {
    // Runs with fixed encoder and solver settings on a fixed folder.
    GenerateurItems generateurItems = new GenerateurItems("FCTE", "J4SAT", 
      "/Users/utilisateur/MQCN2PMSATv1.0/LOG_20_FCTE_GFI_J4SAT");
    
    generateurItems.generation();
  }
}
