/*
 * Reads command-line options into static fields, checks them and builds the structures for one
 * qualitative calculus. It then runs one forbidden-covering computation chosen by the method name,
 * minimizes the result and prints it with the CPU time used. Control runs main, then
 * readParameters, which only stores the raw strings, then initParameters, which validates and
 * converts them, then computeFC. The steps share all their state through static fields, so the
 * calculus must be set before the method is read. Each missing or invalid parameter prints the
 * usage text and ends the program with exit status 1.
 */
package progs;

import core.forbiddenCoverings.CTripleSet;
import core.forbiddenCoverings.FCCalculation;
import core.qualitative.BaseRelations;
import core.qualitative.QOperations;
import core.qualitative.QOperationsIA;
import core.qualitative.QOperationsPA;
import core.qualitative.QOperationsRCC5;
import core.qualitative.QOperationsRCC8;
import core.qualitative.SomeBaseRelations;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
  * This program allows to compute a forbidden covering for the table of composition of a qualitative calculus.
  */
public class QCNFC {

  /** Version of the program
    */
  private static String version = "1.0";
   
  // The parameters

  /** String standing for the name of the method of computation to use.
    */
  private static String nameMethodFC = null;

  /** Integer standing for the name of the method of computation to use.
    */
  private static int numMethodFC = -1;

  /** String standing for the bound for the relations.
    */
  private static String maxRelS = null;

  /** String standing for the bound for the c-triples.
    */
  private static String maxCtripleS = null;

  /** Integer standing for the bound for the relations.
    */
  private static int maxRel = -1;

  /** Integer standing for the bound for the c-triples.
    */
  private static int maxCtriple = -1;

  /** String standing for the name of the qualitative calculus.
    */
  private static String nameBaseRelations = null;

  /** Filename for the input partial forbidden covering.
    */  
  private static String forbiddenCoveringFilename = null;

  /** Structure for the base relations.
    */
  private static BaseRelations baseRelations = null;

  /** Set of the c-triples of the partial forbidden covering. 
    */  
  static CTripleSet forbiddenCovering = null;

  /** Structure for the operations.
    */  
  private static QOperations operations = null;

  /** Structure for the control of the CPU time.
    */  
  private static ThreadMXBean thread = null;

  /** Init the input forbidden covering.
    */  
  private static void initFCInput() {
    // Only the maxBoundsV and maxBoundsRV methods reach this method, so the -i option is required
    // just for them.
    if (forbiddenCoveringFilename==null) {
      System.err.println("Forbidden covering inputFilename missing ...");
      printInfo();
      System.exit(1);
    }
    // The set is built from the file and checked against the calculus structures, which
    // initCalculus must already have filled in. Otherwise null would be passed for both.
    try {
      forbiddenCovering = new CTripleSet(baseRelations,operations,forbiddenCoveringFilename);
    }
    catch (Exception e) {
      // A failing load only prints its stack trace here, and the null check below then stops the
      // program.
      e.printStackTrace();
    }
    // forbiddenCovering starts as null and is assigned only when the constructor returns, so null
    // here means the load failed.
    if (forbiddenCovering==null) {
      System.err.println("Problem with the forbidden covering inputFilename  => "+forbiddenCoveringFilename);
      printInfo();
      System.exit(1);
    }
    System.out.println("# File for the initial forbidden covering : "+forbiddenCoveringFilename);
    System.out.println("# #c-triples : "+forbiddenCovering.size());
  }

  /** Init the structures for the calculus.
    */  
  private static void initCalculus() {
    if (nameBaseRelations==null) {
      System.err.println("Calculus missing ...");
      printInfo();
      System.exit(1);
    }
    // Names are matched exactly and case-sensitively, and each branch sets the operations and the
    // base relations as a matching pair.
    if (nameBaseRelations.equals("IA")) {
      operations = new QOperationsIA();
      baseRelations = SomeBaseRelations.getBaseRelationsIA();
    }
    else if (nameBaseRelations.equals("RCC5")) {
      operations = new QOperationsRCC5();
      baseRelations = SomeBaseRelations.getBaseRelationsRCC5();
    }
    else if (nameBaseRelations.equals("RCC8")) {
      operations = new QOperationsRCC8();
      baseRelations = SomeBaseRelations.getBaseRelationsRCC8();
    }
    else if (nameBaseRelations.equals("PA")) {
      operations = new QOperationsPA();
      baseRelations = SomeBaseRelations.getBaseRelationsPA();
    }
    // A name that matches no branch leaves baseRelations at its initial null, so an unknown
    // calculus such as "rcc8" in lower case ends the program here.
    if (baseRelations==null) {
      System.err.println("Bad name of calculus  => "+nameBaseRelations);
      printInfo();
      System.exit(1);
    }
    System.out.println("# Calculus : "+baseRelations.getNameSet());
  }

  /** Init the bound for the relations. 
    */  
  private static void initBoundRel() {
    if (maxRelS==null) {
      System.err.println("The bound for the relations missing !");
      printInfo();
      System.exit(1);
    }
    // Integer.parseInt throws NumberFormatException on text that is not an integer, and nothing
    // catches it, so such a value ends the program with a stack trace instead of the usage text.
    maxRel = Integer.parseInt(maxRelS);
    // At least one base relation is required, so "0" or "-2" is rejected while "1" passes.
    if (maxRel < 1) {
      System.err.println("Bad bound for the relation !");
      printInfo();
      System.exit(1);
    }
    System.out.println("# Bound for the relations : "+maxRel);
  }

  /** Init the bound for the c-triple.
    */  
  private static void initBoundCtriples() {
    if (maxCtripleS==null) {
      System.err.println("The bound for the c-triples missing !");
      printInfo();
      System.exit(1);
    }
    // Non-numeric text fails in parseInt here in the same way as for the relation bound.
    maxCtriple = Integer.parseInt(maxCtripleS);
    // A c-triple holds three relations, each of at least one base relation, so its size cannot be
    // below 3. For example "2" exits, while "3" is accepted.
    if (maxCtriple < 3) {
      System.err.println("Bad bound for the c-triples !");
      printInfo();
      System.exit(1);
    }
    System.out.println("# Bound for for the c-triples : "+maxCtriple);
  }

  /** Init the name of the computation method.
    */  
  private static void initNameMethodFC() {
    if (nameMethodFC==null) {
      System.err.println("Name of the computation method expected !");
      printInfo();
      System.exit(1);
    }
    // The numbers 0 to 5 given here are the cases that computeFC switches on.
    if (nameMethodFC.equals("alpha")) {
      numMethodFC = 0;
    }
    else if (nameMethodFC.equals("beta")) {
      numMethodFC = 1;
    }
    else if (nameMethodFC.equals("maxBounds")) {
      // The bounds are parsed only for the bounded methods, so -maxRel and -maxCt are ignored with
      // alpha or beta.
      numMethodFC = 2;
      initBoundRel();
      initBoundCtriples();
    }    
    else if (nameMethodFC.equals("maxBoundsR")) {
      numMethodFC = 3;
      initBoundRel();
      initBoundCtriples();
    }
    else if (nameMethodFC.equals("maxBoundsV")) {
      // The V variants also load the partial covering, after both bounds have been checked.
      numMethodFC = 4;
      initBoundRel();
      initBoundCtriples();
      initFCInput();      
    }    
    else if (nameMethodFC.equals("maxBoundsRV")) {
      numMethodFC = 5;
      initBoundRel();
      initBoundCtriples();
      initFCInput();      
    }
    // numMethodFC keeps its sentinel -1 when no name matched, which marks an unknown method.
    if (numMethodFC==-1) {
      System.err.println("Name of the computation method not recognized !");
      printInfo();
      System.exit(1);
    }
    System.out.println("# Name of the computation method : "+nameMethodFC);    
  }

  /** Init all parameters.
    */  
  private static void initParameters() {
    // The calculus comes first because initNameMethodFC may call initFCInput, which needs
    // baseRelations and operations.
    initCalculus();
    initNameMethodFC();
  }

  /** Read all the parameters.
    * @param args the arguments of the command line
    */
  private static void readParameters(String [] args) {
    String arg;
    int i;
    // Options are read left to right. A repeated option overrides the earlier one, and any
    // argument that is not a known flag is skipped without a message. For example "-c IA -m alpha"
    // sets the calculus to "IA" and the method to "alpha".
    for (i=0;i<args.length;i++) {
      arg = args[i];
      if (arg.equals("-c")) {
        // The index moves past the value so that the value is not parsed again as a flag.
        i++;
        // After the increment, an index equal to the length means the flag was the last argument
        // and has no value.
        if (i==args.length) {
          System.err.println("Calculus missing ...");
          printInfo();
          System.exit(1);
        }
        else {
          nameBaseRelations = args[i];
        }
      }
      else if (arg.equals("-m")) {
        i++;
        if (i==args.length) {
          System.err.println("Name of the computation method missing ...");
          printInfo();
          System.exit(1);
        }
        else {
          nameMethodFC = args[i];
        }
      }      
      else if (arg.equals("-h")) {
        // Help exits at once with status 0, before any other option is validated, even if later
        // arguments are present.
        printInfo();
        System.exit(0);
      }
      else if (arg.equals("-i")) {
        i++;
        if (i==args.length) {
          System.err.println("inputFileName missing ...");
          printInfo();
          System.exit(1);
        }
        else {
          forbiddenCoveringFilename = args[i];
        }
      }
      else if (arg.equals("-maxRel")) {
        i++;
        if (i==args.length) {
          System.err.println("maxRel missing ...");
          printInfo();
          System.exit(1);
        }
        else {
          maxRelS = args[i];
        }
      }      
      else if (arg.equals("-maxCt")) {
        i++;
        if (i==args.length) {
          System.err.println("maxCt missing ...");
          printInfo();
          System.exit(1);
        }
        else {
          maxCtripleS = args[i];
        }
      }            
    }
  }

  /** Print the info for the program
    */
  private static void printInfo() {
    // The pending error message is flushed first so that it tends to appear before the usage text,
    // which goes to standard output.
    System.err.flush();
    System.out.println("******************************************************************************************************");
    System.out.println("* QCNFC  Version "+version+" - Jane Doe - 2015                                                       *");
    System.out.println("*                                                                                                    *");    
    System.out.println("* QCNFC allows to compute a forbidden covering of the table of composition of a qualitative calculus.*");
    System.out.println("*                                                                                                    *");
    System.out.println("* -c <calculus> : to give the calculus corresponding to the qualitative constraints.                 *");
    System.out.println("* Possible calculi : [PA|RCC5|RCC8|IA]                                                               *");
    System.out.println("*                                                                                                    *");
    System.out.println("* -m <methodOfComputation> : to give method of computation to use.                                   *");
    System.out.println("* Possible encodings : [alpha|beta|maxBounds|maxBoundsR|maxBoundsV|maxBoundsRV]                      *");
    System.out.println("* alpha: to compute the alpha forbidden recovering.                                                  *");
    System.out.println("* beta: to compute the beta forbidden recovering.                                                    *");
    System.out.println("* maxBounds: to compute a borbidden recovering with c-triples with a maximum size for relations and  *");
    System.out.println("* the whole c-triple.                                                                                *");
    System.out.println("* maxBoundsR: similar to maxBounds with a different coding (recommanded for a high maxRel.           *");
    System.out.println("* maxBoundsV,maxBoundsRV: similar to maxBounds and maxBoundsR with the using of a file containing    *");
    System.out.println("* c-triples to include in the result.                                                                *");    
    System.out.println("*                                                                                                    *");
    System.out.println("* -h : to print this help.                                                                           *");
    System.out.println("*                                                                                                    *");
    System.out.println("* -i <PartialCoveringInputFile> : to give an input file containing a partial covering.               *");
    System.out.println("*                                                                                                    *");
    System.out.println("* -maxRel <the bound for relations (>=1)> : to give the bound for the relations for maxBounds(R|V|RV)*");
    System.out.println("*                                                                                                    *");
    System.out.println("* -maxCt <the bound for the c-triple (>=3)> : to give the bound for c-triples for maxBounds(R|V|RV)  *");
    System.out.println("*                                                                                                    *");
    System.out.println("******************************************************************************************************");
  }
  
  /** Compute a forbidden covering of the composition table.
    */  
  public static void computeFC() {
    // fc stays null if numMethodFC matches no case, for example if computeFC runs before
    // initParameters while the value is still -1.
    CTripleSet fc = null;
    
    switch(numMethodFC) {
      case 0 : fc = FCCalculation.computeAlphaFC(operations);
               break;
      case 1 : fc = FCCalculation.computeBetaFC(operations);
               break;
      // The bounds used here were checked earlier to be at least 1 and at least 3.
      case 2 : fc = FCCalculation.computeMinimalFCWithSizeMax(maxRel,maxCtriple,operations); // look for a minimal forbidden covering
               break;
      case 3 : fc = FCCalculation.computeMinimalFCWithSizeMaxR(maxRel,maxCtriple,operations);  // look for a minimal forbidden covering
               break;
      // The covering loaded from the -i file is passed in so that its c-triples are kept in the
      // result.
      case 4 : fc = FCCalculation.computeMinimalFCWithSizeMaxWithRecovering(maxRel,maxCtriple,operations,forbiddenCovering); // look for a minimal forbidden covering in which forbiddenCovering is included           
               break;     
      case 5 : fc = FCCalculation.computeMinimalFCWithSizeMaxRWithRecovering(maxRel,maxCtriple,operations,forbiddenCovering);  // look for a minimal forbidden covering in which forbiddenCovering is included           
               break;                
    }
    // Every method's result goes through the same minimization before it is printed.
    if (fc!=null) {
      fc = FCCalculation.minimizeCTripleSet(fc,operations);    
    }
    if (fc!=null) {
      // The summary is printed both before and after the full listing, so it can be seen at either
      // end of a long output.
      System.out.println(fc.getInfo());
      System.out.println(fc.toString());
      System.out.println(fc.getInfo());
    }
  }  

  /** Launches the program.
    * @param args for the command line
    */
  public static void main(String[] args) {
    // The MXBean is fetched first, but the CPU time read later is counted from the start of the
    // current thread. It therefore includes parsing, file loading and printing as well as the
    // computation.
    thread = ManagementFactory.getThreadMXBean();
    readParameters(args);    
    System.out.println("# QCNFC V"+version+" a program to compute a forbidden covering of the table composition of a qualitative calculus - 2015 ...");
    initParameters();
    computeFC();
    // getCurrentThreadCpuTime returns -1 when CPU time measurement is disabled in the JVM, and
    // that value would then be printed as -1.0E-9 seconds.
    long nanos = thread.getCurrentThreadCpuTime();
    // The value is converted from nanoseconds to seconds, and multiplying by 1.0 first makes the
    // division a floating-point one. For example 2500000000 becomes 2.5.
    System.out.println("# computationCpuTime(s) : "+(1.0)*nanos/1000000000);    
    System.out.println("# Bye !");
    // The program exits with status 0 explicitly after a successful run.
    System.exit(0);
  }
  
}
