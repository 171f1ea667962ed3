/*
 * Reads command-line options, loads a qualitative constraint network in one of four calculi along
 * with a forbidden covering, and writes a Partial MAX-SAT encoding of the network's MAX-QCN
 * problem. main first parses the arguments into static fields. The init methods then turn those
 * strings into an opened input, a calculus, a covering, an encoding, an optional output stream and
 * an optional graph, and encode runs the chosen encoding over the network. All state is shared
 * through static fields, so the init steps must run in the order fixed by initParameters. Each
 * failed check prints the help text and exits with status 1.
 */
package progs;

import core.SAT.ClausesSet;
import core.SAT.ClausesSetEmpty;
import core.SAT.ClausesSetVec;
import core.forbiddenCoverings.CTripleSet;
import core.graph.Graph;
import core.graph.GraphComplete;
import core.graph.GraphMatrix;
import core.qualitative.BaseRelations;
import core.qualitative.QConstraintsSet;
import core.qualitative.QConstraintsSetMatrix;
import core.qualitative.QConstraintsStream;
import core.qualitative.QOperations;
import core.qualitative.QOperationsIA;
import core.qualitative.QOperationsPA;
import core.qualitative.QOperationsRCC5;
import core.qualitative.QOperationsRCC8;
import core.qualitative.SomeBaseRelations;
import core.qualitative2PMSAT.Q2PMSATEncoding;
import core.qualitative2PMSAT.Q2PMSATEncodingFC;
import core.qualitative2PMSAT.Q2PMSATEncodingFCAux;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * Command line encoder of the MAX-QCN problem of a QCN into Partial MAX-SAT.
 */
public class MAXQCN2SAT {

	// ******************************************************************************
	//
	//                                        Global class variables
	//
	// ******************************************************************************	

	// Version of the algorithm.
	private static String version = "1.0";

	// To activate the debug mode.
	private static boolean DEBUG = false;

	// Name of the calculus.
	private static String nameBaseRelations = null;

	// Name of the encoding to use.
	private static String nameEncoding = null;

	// Input filename containing the QCN for the problem.
	private static String inputFilename = null;
	
	// Output filename containing the PMSAT encoding.
	private static String outputFilename = null;
	
	// Input filename containing the triangulated graph used for the encoding.
	private static String triangulationFilename = null;
	
	// Input filename containing the forbidden covering used for the encoding.
	private static String forbiddenCoveringFilename = null;

	// Verbose.
	private static String level = null;

	// Verbose.
	private static int levelInt = 2;

	// Calculus for the qualitative constraints.
	private static BaseRelations baseRelations = null;
	
	// Encoding.
	private static Q2PMSATEncoding encoding = null;
	
	// Input for the QCN.
	private static FileInputStream QCNInput = null;

	// Output for PMSAT clauses.
	private static FileOutputStream PMSATOutput = null;

	// Covering by c-triples.
	static CTripleSet forbiddenCovering = null;

	// Triangulated graph used for the encoding.
	private static Graph triangulatedGraph = null;

	// To use a triangulation.
	private static boolean triangulation = false;

	// Allowable set operations.
	private static QOperations operations = null;
	
	// Time used by the algorithm.
	private static long encodingCpuTime = 0;
    /**
     * Management bean for the thread that runs main; main reads that thread's CPU time from it
     * once encoding is done.
     */
    private static  ThreadMXBean thread = null;
    
 // ******************************************************************************
 //
 //                                        Some methods which perform the encoding
 //
 // ******************************************************************************	
 	    
    public  static  void    encode ()
	{
	    // Builds the constraint matrix from the opened input, picks the graph to encode over, runs
	    // the encoding, and writes clauses only when the level is below 2. It relies on the init
	    // methods having set baseRelations, encoding and QCNInput, and PMSATOutput too when the
	    // level is 0 or 1.
	    try
		{
	    	// QCN.
	    	QConstraintsStream streamOfConstraints = new QConstraintsStream(QCNInput);
	    	QConstraintsSet setOfConstraints = new QConstraintsSetMatrix( streamOfConstraints, baseRelations, streamOfConstraints.getName());
	    	// The input stream is closed as soon as the matrix is built, since no later step reads
	    	// it.
	    	QCNInput.close();
	    	
			// Statistics lines start with "c" so they read as comment lines, the convention of
			// DIMACS-style SAT output.
			if (levelInt > 0)
			{
			   	System.out.println("c QCN loaded !");
			   	System.out.println("c Name of the QCN : " + setOfConstraints.getName());
			   	// Variable indices start at 0, so the count is the largest index plus one.
			   	System.out.println("c #QCNVariables : " + (setOfConstraints.getMaxIndexVariable()+1));
			    System.out.println("c #QCNBaseRelations : " + setOfConstraints.getSize());
			    // This is the number of unordered variable pairs, n(n-1)/2 with n variables; for a
			    // largest index of 4, n is 5 and the count is 5*4/2 = 10.
			    System.out.println("c #QCNConstraints : " + ((setOfConstraints.getMaxIndexVariable()+1)*setOfConstraints.getMaxIndexVariable())/2);
			}

			if (DEBUG)
			{
				System.out.println("***** QCN *****");
			    setOfConstraints.printNoUniversal(System.out);
			}
			
		    // With no triangulation given, or with NONE, a complete graph is built from the
		    // largest variable index, so every pair of variables is encoded.
		    if(!triangulation)
		    	triangulatedGraph = new GraphComplete(setOfConstraints.getMaxIndexVariable());
		    
		    if (levelInt > 0)
			{
			    System.out.println("c #verticesTriangulatedGraph : " + triangulatedGraph.getNbVertices());
			    System.out.println("c #edgesTriangulatedGraph : " + triangulatedGraph.getNbEdges());
			    System.out.println("c #trianglesTriangulatedGraph : " + triangulatedGraph.getNbTriangles());
			    System.out.println("c #QCNBaseRelationsFromTriangulatedGraph : " + setOfConstraints.getSize(triangulatedGraph));
			}

			if (levelInt > 0)
				System.out.println("c Encoding ...");
			
			ClausesSet clausesSet;
			// At levels 0 and 1 the clauses are kept in a ClausesSetVec so they can be printed
			// later. At level 2 a ClausesSetEmpty is passed instead, so the encoder still runs and
			// reports its info, but no clause file is written.
			if (levelInt < 2)
				clausesSet = new ClausesSetVec(100000,100000,"encodingName "+encoding.getName()+" | "+setOfConstraints.getName());
			else
				clausesSet = new ClausesSetEmpty("encodingName "+encoding.getName()+" | "+setOfConstraints.getName());
			
			// The reference is replaced by whatever encode returns, so printing uses the set the
			// encoding hands back, not necessarily the one passed in.
			clausesSet = encoding.encode(setOfConstraints,triangulatedGraph,clausesSet);
			if (DEBUG)
				clausesSet.print(System.out,encoding.getHardWeight(),encoding.getSoftWeight());
			
			
			if (levelInt > 0) {
				System.out.println(encoding.getAddInfo());
			}
			
			if (levelInt < 2) {
				// Hard and soft weights come from the encoding, so printed clauses carry the
				// weights that encoding chose.
				clausesSet.print(PMSATOutput,encoding.getHardWeight(),encoding.getSoftWeight());
				PMSATOutput.close();
			}
		}
		catch (Exception e) {
			// Any failure while reading, encoding or writing prints the stack trace and ends the
			// process with status 1.
			e.printStackTrace(); System.exit(1);
		}
	}
	

	// ******************************************************************************
	//
	//                                        Initializing methods
	//
	// ******************************************************************************	

	private static	void initQCNInput ()
	{
		// A missing -i option ends the program before any file is touched.
		if (inputFilename == null)
		{
			System.err.println("QCN inputFilename missing ..."); printInfo(); System.exit(1);
		}

		// If opening fails, the exception is printed and QCNInput stays null; the null check below
		// then reports the bad name and exits.
		try { QCNInput = new FileInputStream(inputFilename); }
	    catch (Exception e) { e.printStackTrace(); }
		if (QCNInput == null)
		{
			System.err.println("Problem with the QCN inputFilename  => " + inputFilename);
			printInfo(); System.exit(1);
		}

		if (levelInt > 0)
			System.out.println("c File for the QCN input : " + inputFilename);
	}
	
	private static	void initFCInput ()
	{
		// The covering is loaded for every run, because both accepted encodings are built from it.
		if (forbiddenCoveringFilename == null)
		{
			System.err.println("Forbidden covering inputFilename missing ..."); printInfo(); System.exit(1);
		}

		// Uses baseRelations and operations, so initCalculus must have run first or the covering
		// cannot be read against the right calculus.
		try { forbiddenCovering = new CTripleSet(baseRelations,operations,forbiddenCoveringFilename); }
	    catch (Exception e) { e.printStackTrace(); }
		if (forbiddenCovering == null)
		{
			System.err.println("Problem with the forbidden covering inputFilename  => " + forbiddenCoveringFilename);
			printInfo(); System.exit(1);
		}

		if (levelInt > 0) {
			System.out.println("c File for the forbidden covering : " + forbiddenCoveringFilename);
			System.out.println("c #c-triples : " + forbiddenCovering.size());
		}
	}
	
	private static	void initPMSATOutput ()
	{
		if (outputFilename == null)
		{
			// The output file is needed only for levels 0 and 1; initParameters skips this method
			// at level 2.
			System.out.println("PMSAT outputFilename missing ..."); printInfo(); System.exit(1);
		}

		// Opening a FileOutputStream creates or truncates the file even if encoding fails later.
		try { PMSATOutput = new FileOutputStream(outputFilename); }
	    catch (Exception e) { e.printStackTrace(); }
		if (PMSATOutput == null)
		{
			System.out.println("Problem with the PMSAT outputFilename  => " + outputFilename);
			printInfo();
			System.exit(1);
		}

		if (levelInt > 0)
			System.out.println("c File for PMSAT output : " + outputFilename);
	}
	
	private static	void initTriangulatedGraph ()
	{
		// Only reached when -t was given, so a null name here cannot come from the default path.
		if (triangulationFilename == null)
		{
			System.out.println("Triangulation Filename missing ..."); printInfo(); System.exit(1);
		}
		
		// The complete graph is used.
		if (triangulationFilename.equals("NONE"))
		{
			// "-t NONE" sets triangulation to true while parsing; it is reset here so that encode
			// builds the complete graph instead.
			triangulation = false;
			return;
		}
		 
		// If GraphMatrix throws, triangulatedGraph stays null and the check below exits with
		// status 1.
		try { triangulatedGraph= new GraphMatrix(triangulationFilename); }
	    catch (Exception e) { e.printStackTrace(); }
		if (triangulatedGraph == null)
		{
			System.out.println("Problem with the triangulation filename  => "+ triangulationFilename);
			printInfo();
			System.exit(1);
		}

		if (levelInt > 0)
			System.out.println("c File for triangulated graph : " + triangulationFilename);
	}

	private static	void initCalculus ()
	{
		// Both operations and baseRelations are chosen together from the same name, so they always
		// describe one calculus.
		if (nameBaseRelations == null) {
			System.err.println("Calculus missing ..."); printInfo(); System.exit(1);
		}
		if (nameBaseRelations.equals("IA")) { 
			operations = new QOperationsIA(); baseRelations = SomeBaseRelations.getBaseRelationsIA(); 
		} else if (nameBaseRelations.equals("RCC5")) { 
			operations = new QOperationsRCC5(); baseRelations = SomeBaseRelations.getBaseRelationsRCC5(); 
		} else if (nameBaseRelations.equals("RCC8")) { 
			operations = new QOperationsRCC8(); baseRelations = SomeBaseRelations.getBaseRelationsRCC8();
		} else if (nameBaseRelations.equals("PA")) { 
			operations = new QOperationsPA(); baseRelations = SomeBaseRelations.getBaseRelationsPA(); 
		}

		// A name other than IA, RCC5, RCC8 or PA leaves baseRelations null, which is caught here.
		if (baseRelations == null)
		{
			System.err.println("Bad name of calculus  => " + nameBaseRelations); printInfo(); System.exit(1);
		}
		if (levelInt > 0)
			System.out.println("c Calculus : " + baseRelations.getNameSet());
	}

	private static	void initLevel ()
	{
		// With no -l option, levelInt keeps its default of 2, which prints statistics and writes
		// no clause file.
		if(level != null) {
			if (level.equals("0"))
				levelInt = 0;
			else if (level.equals("1"))
				levelInt = 1;
			else if (level.equals("2"))
				levelInt = 2;
			else {
				// Only the exact strings "0", "1" and "2" are accepted; anything else, such as "3"
				// or " 1", exits.
				System.out.println("Bad level number  => " + level); printInfo(); System.exit(1);
			}
		}
	}
	
	private static	void initEncoding ()
	{
		// initFCInput must run before this, since both encodings are built from forbiddenCovering.
		if(nameEncoding == null) {
			System.err.println("Encoding missing ..."); printInfo(); System.exit(1);
		}
		// "FCTE" selects Q2PMSATEncodingFC and "FCTEX" selects Q2PMSATEncodingFCAux; any other
		// name leaves encoding null and exits below.
		if (nameEncoding.equals("FCTE")) {
			encoding = new Q2PMSATEncodingFC(nameEncoding,forbiddenCovering);
		} else if (nameEncoding.equals("FCTEX")) 
			encoding = new Q2PMSATEncodingFCAux(nameEncoding,forbiddenCovering);
		
		if (encoding == null)
		{
			System.out.println("Bad name of encoding  => " + nameEncoding); printInfo(); System.exit(1);
		}
		if (levelInt > 0)
			System.out.println("c Name of the encoding : " + nameEncoding);
	}
	
	private static	void initParameters ()
	{
        // The order matters: the calculus feeds the covering, the covering feeds the encoding, and
        // the level read earlier by initLevel decides whether an output file is opened.
        initCalculus();
        initFCInput();
        initEncoding();
        initQCNInput();
        if (levelInt < 2)
        		initPMSATOutput();
		// This flag was set by -t during parsing; initTriangulatedGraph may clear it again when
		// the name is NONE.
		if (triangulation)
			initTriangulatedGraph();
		else if (levelInt > 0)
				System.out.println("c File for triangulation : none (complete graph used)");
	}

	// *******************************************************************************
	//
	//                                          Methods for parsing parameters
	//
	// *******************************************************************************

	private static	void readParameters (String[] args)
	{
		// Options are read left to right, and a repeated option overwrites the earlier value. A
		// token that matches no option is skipped by the increment at the bottom of the loop.
		int i = 0;
		String arg = "";
		while (i < args.length)
		{
			arg = args[i];
			if (arg.equals("-c"))
			{
				// Options that take a value advance i onto that value; the shared increment at the
				// end then moves past it. For "-c IA -e FCTE", i goes 0 to 1 to read IA, then to 2
				// for -e.
				i++;
				// An option given as the last argument has no value, so the program exits instead
				// of reading past the array.
				if (i == args.length)
				{
					System.err.println("Calculus missing ..."); printInfo(); System.exit(1);
				}
				else nameBaseRelations = args[i];
			}
			else if (arg.equals("-e"))
			{
				i++;
				if (i == args.length)
				{
					System.err.println("Name of the Encoding missing ..."); printInfo(); System.exit(1);
				}
				else nameEncoding = args[i];
			}
			else if (arg.equals("-h"))
			{
				// -h prints the help and exits with status 0 at once, ignoring any options that
				// follow.
				printInfo(); System.exit(0);
			}
			else if (arg.equals("-i"))
			{
				i++;
				if (i == args.length)
				{
					System.err.println("inputFileName missing ..."); printInfo();System.exit(1);
				}
				else inputFilename = args[i];
			}
			else if (arg.equals("-o"))
			{
				i++;
				if (i == args.length)
				{
					System.err.println("outputFileName missing ..."); printInfo(); System.exit(1);
				}
				else outputFilename = args[i];
			}
			else if (arg.equals("-t"))
			{
				i++;
				// The flag is set before the value is checked, but a missing value exits anyway,
				// so the flag is never left set without a file name.
				triangulation = true;
				if (i == args.length)
				{
					System.err.println("triangulationFileName missing ..."); printInfo(); System.exit(1);
				}
				else triangulationFilename = args[i];
			}
			else if (arg.equals("-fc"))
			{
				i++;
				if (i == args.length)
				{
					System.err.println("forbiddenCoveringFileName missing ..."); printInfo(); System.exit(1);
				} else forbiddenCoveringFilename = args[i];
			}
			else if (arg.equals("-l"))
			{
				i++;
				if (i == args.length)
				{
					System.err.println("level output missing ..."); printInfo(); System.exit(1);
				} else level = args[i];
			}
			i++;
		}
	}

	// ************************************************************************************
	//
	//                                   Printing information about the program arguments
	//
	// ************************************************************************************

	private static	void printInfo ()
	{
		// Flushing standard error first keeps the error message printed just before this call
		// ahead of the help text on standard output.
		System.err.flush();
		System.out.println("*********************************************************************************************************");
		System.out.println("* MAXQCN2SAT  Version " + version + " - Anne-Claire Maillefert - 2015                                               *");
		System.out.println("*                                                                                                       *");
		System.out.println("* MAXQCN2SAT allows to encode the MAX-QCN problem of a QCN into Partial MAX-SAT.                        *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -c <calculus> : to give the calculus corresponding to the qualitative constraints.                    *");
		System.out.println("* Possible calculi : [PA|RCC5|RCC8|IA]                                                                  *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -e <encoding> : to give the PMSAT encoding to use.                                                    *");
		System.out.println("* Possible encodings : [FCTE|FCTEX]                                                                     *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -h : to print this help.                                                                              *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -i <QCNInputFile> : to give the input file containing the qualitative constraints.                    *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -l : to give the wanted output.                                                                       *");
		System.out.println("* Possible outputs : [0|1|2]                                                                            *");
		System.out.println("* 0,1: the PMSAT encoding is written in <outputFileSAT>.                                                *");
		System.out.println("* 1,2: the statistics on the encoding and the QCN is written in out.                                    *");
		System.out.println("* Default : 2.                                                                                          *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -o <PMSATOutputFile> : to give the output file which will contain the PMSAT clauses.                  *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -fc <forbiddenCoveringInputFile> : to give the file containing the forbidden covering which will      *");
		System.out.println("* used by the encoding.                                                                                 *");
		System.out.println("*                                                                                                       *");
		System.out.println("* -t <triangulationInputFile> : to give a triangulation used to the PMSAT encoding (by default          *");
		System.out.println("* the complete graph is used), put NONE as <triangulationInputFile> is equivalent to use the complete   *");
		System.out.println("* graph.                                                                                                *");
		System.out.println("*                                                                                                       *");
		System.out.println("*********************************************************************************************************");
	}

	// *************************************************************************************************************
	//
	//                                     The main method
	//
	// *************************************************************************************************************

	public static void main (String[] args)
	{

	// The bean is fetched first so that the CPU time read at the end covers parsing and loading as
	// well as encoding.
	thread = ManagementFactory.getThreadMXBean();

	readParameters(args);
	// The level must be known before any other step, because every init method uses it to decide
	// what to print.
	initLevel();

	if (levelInt > 0) {
		// The banner appears at levels 1 and 2 and only after parsing, so a parse error can end
		// the run before it is printed.
		System.out.println("c\nc MAXQCN2SAT V" + version + " an encoder of MAX-QCN into partial MAX-SAT - 2015 ...\nc");
	}
	initParameters();

	encode();

	// This is the CPU time of the current thread in nanoseconds; dividing by 1e9 gives seconds, so
	// 2,500,000,000 ns prints as 2.5.
	long nanos = thread.getCurrentThreadCpuTime();

	if (levelInt > 0) {
	System.out.println("c encodingCpuTime(s) : " + (nanos*1.0)/1000000000);
	System.out.println("c Bye !");
	}
	// The process exits with status 0 after a successful run; encode has already exited with
	// status 1 on any failure.
	System.exit(0);

		}

	
}
