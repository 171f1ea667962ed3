package core.qualitative2PMSAT;

import core.SAT.ClausesSet;
import core.forbiddenCoverings.CTriple;
import core.forbiddenCoverings.CTripleSet;
import core.graph.Graph;
import core.qualitative.BaseRelations;
import core.qualitative.QConstraint;
import core.qualitative.QConstraintsSet;

/**
 * Each encoded pair gets one propositional variable per base relation. Hard clauses make exactly
 * one of them true, soft clauses represent the given constraints, and one hard clause is added per
 * triangle and forbidden covering. encode overwrites every field, so one instance holds the state
 * of one encoding at a time.
 */
public class Q2PMSATEncodingFC extends Q2PMSATEncoding {
	protected static boolean DEBUG = true;
	private QConstraintsSet set;
	private ClausesSet clausesSet;

//	 Maximum propositional variable used in encoding
	private int maxSATVar = -1;
	
	
	
//	 Maximum variable index used in the qualitative constraint network
	private short maxQVar;

//	 Base relations of the qualitative constraint network
	private BaseRelations baseRelations;

//	 firstBaseRelationEncoding[i][j]
//	 represents the first varialble index (in the propositional encoding) corresponding to the pair (i,j) in the qualitative constraint network.
//	 The index of i,j is chosen such that i<j. 
	private int[][] firstBaseRelationEncoding;
					
//	 Return the indices of base relations associated with each pair (varI,varJ). 
//	 if varI<varJ then baseRelationIndicesOfEachConstraint[i][j] contains indices of base relations associated with the constraint (i,j)
//	 if there is not any constraint between varI and varJ -> baseRelationIndicesOfEachConstraint[varI][varJ] contains all base relations
//	 The indices of i,j is chosen such that i<j. 
	private int[][][] baseRelationIndicesOfEachConstraint;
	
	
//	 In order to know the structure of the encoding we store the nb of each kind of clauses
	private long nbALOHARD; private long nbALOSOFT; private long nbAMOHARD; private long nbFORBHARD;
	
	/*for computing average size of clauses*/
	private long sumSizeClauses;
	
	
	/*graph which associates an edge between i and j iff the pair (i,j) is encoded*/
	private Graph graph;
	
	/*A collection of forbidden coverings
	 * each element is an array CTriple whose elements are forbidden coverings sure Bi
	 * */
	private CTripleSet forbiddenCovering;
	
	/* integer used to describe universal relation*/
	private int totalRelation;
	
	/*indices correspondig to universal relation*/
	private int[] baseRelationIndicesTotalRelation;

	
	public Q2PMSATEncodingFC(String name, CTripleSet forbiddenCovering)
	{
		super(name);
		this.forbiddenCovering = forbiddenCovering;
	}
	
	@Override
	public int getMaxVariable() {
		return maxSATVar;
	}
	
	
	/**
	 * every constraint between variables varI and varJ
	 * must be encoded by one and only one base relation
	 * 
	 * 
	 * -> C(varI,varJ)_brIJ^1,...,C(varI,varJ)_R^m -> ensures at least one base relation
	 * C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI,varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 
	 */
	
	
	private void encodeALOAMOHard() {
		/*first propositional variable corresponding to constraint (varI,varJ)*/
		int firstVarSat;
		
		/* number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/* clause to encode ALO constraint*/
		int[] clauseC12ALO;
		
		/* clause to encode AMO constraint*/
		int[] clauseC12AMO;
		
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
			/* if there is a constraint between varI and varJ */
			if (graph.edge((short)varI, (short)varJ))
			{
				/*first variable index corresponding to pair (varI,varJ)*/
				firstVarSat =  firstBaseRelationEncoding[varI][varJ]; 

				/*we encode this constraint by one and only one base relation*/
				/*
				 * C(varI,varJ)_BR_IJ^1,...,C(varI,varJ)_BR_IJ^m -> ensures at least one base relation
				 * C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI,varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 ...
				 */
//				-> C(varI,varJ)_BR_IJ^1,...,C(varI,varJ)_BR_IJ^m
				clauseC12ALO = new int[1+nbBR];
				// Slot 0 of every clause is a flag, 1 for hard and 0 for soft, and literals start
				// at slot 1. This is why clause sizes are counted as length-1.
				clauseC12ALO[0] = 1; 
				for (int i=0; i< nbBR; i++) clauseC12ALO[i+1] =  firstVarSat+i ;
				clausesSet.push(clauseC12ALO);
				sumSizeClauses=sumSizeClauses+(clauseC12ALO.length-1);
				nbALOHARD++;
				
				
//				-> C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI,varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 ...
				for (int i=0; i<nbBR; i++) for (int j = i+1; j<nbBR; j++)
				{
					clauseC12AMO = new int[3];
					// Pairwise at-most-one gives nbBR*(nbBR-1)/2 binary clauses per pair, e.g. 28
					// for 8 base relations.
					clauseC12AMO[0] = 1; 	clauseC12AMO[1] = -(firstVarSat+i); clauseC12AMO[2] = -(firstVarSat+j);
					clausesSet.push(clauseC12AMO);
					sumSizeClauses=sumSizeClauses+(clauseC12AMO.length-1);
					nbAMOHARD++;
				}
			}
	}
	
	
	/**
	 * 
	 * 
	 * @param varI - first variable of a triple
 	 * @param varJ - second variable of a triple
 	 * @param varK - third variable of a triple
	 * @param ctriple - Ctriple = (RIJ,RJK,RIK) is a set of forbidden triples
	 * 
	 * C(varI,varJ)_BRand(varI,varJ)^k2 ... C(varI,varJ)_BRand(varI,varJ)^km 
	 * ori (for RIJ = BI and RJK = BR\BJ and RIK=BI)
	 * C(varI,varJ)_BRand(varI,varJ)^k1
	 * ori (for RIJ = BI and RJK = BJ and RIK=BI\BK)
	 * C(vark,varj)_BRand(vark,varj)^k for all k, k!=k1
	 * 
	 * 
	 * C(varI,varJ)_BRand(varI;varJ)^k2 ... C(varI,varJ)_BRand(varI;varJ)^km
	 * C(varJ,varK)_BRand(varJ,varK)^k2 ... C(varJ,varK)_BRand(varJ,varK)^km
	 * C(varI,varK)_BRand(varI,varK)^k2 ... C(varI,varK)_BRand(varI,varK)^km
	 */
	
	
	
	
	private void encodeFORBHard(int varI, int varJ, int varK, CTriple ctriple)
	{	
		
		/* number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/*there is a subclause for each relation*/
		int[][] subClauses = new int[3][];
	    // Each pair is listed smaller index first, which holds because varI<varJ<varK.
	    // firstBaseRelationEncoding is only filled for i<j.
	    int [][] pairOfVars = new int[3][2];
		
		pairOfVars[0][0] = varI; pairOfVars[0][1] = varJ; 
		pairOfVars[1][0] = varJ; pairOfVars[1][1] = varK;
		pairOfVars[2][0] = varI; pairOfVars[2][1] = varK;
		
		/*if one of the relations is composed of just one base relation, then the others must be different from that base relation*/
		
		
		
		int firstVarSat;
		
		int[] baseRelationIndicesRel, baseRelationIndicesRelComp;
		
		
		for (int i=0; i<3;i++)
		{
			/*indices of base relations associated with the relation related to the variables*/
			baseRelationIndicesRel = ctriple.getIndicesBaseRels()[i];
			
			/*indices of base relations associated with the complementary relation of the relation related to the variables*/
			baseRelationIndicesRelComp = ctriple.getIndicesBaseRelsComp()[i];
			
			firstVarSat =  firstBaseRelationEncoding[pairOfVars[i][0]][pairOfVars[i][1]]; 
			
			/*universal relation case*/
			if (baseRelationIndicesRel.length == nbBR)
			{
				// No assignment can leave the universal relation, so that pair contributes no
				// literal.
				subClauses[i] = new int[0];
			}
			else if (baseRelationIndicesRel.length == 1)
			{
				// Under the exactly-one clauses, "not this base relation" is a single negative
				// literal, which is shorter than listing the nbBR-1 other base relations.
				subClauses[i] = new int[1];
				subClauses[i][0] = - (baseRelationIndicesRel[0] + firstVarSat);
			}
			/*more general case*/
			else
			{
				// Otherwise the pair must lie in the complement, written as positive literals.
				// Because of the exactly-one clauses, this is equivalent to leaving the relation.
				subClauses[i] = new int[baseRelationIndicesRelComp.length];
				for (int j = 0; j< baseRelationIndicesRelComp.length;j++)
					subClauses[i][j] = baseRelationIndicesRelComp[j] + firstVarSat;
			}
		}
		

		int sum = 0;
		for (int i=0; i<3;i++) sum=sum+subClauses[i].length;
		
		
		// If all three relations are universal, the clause holds only the hard flag and no
		// literal.
		int[] clauseFORBHARD = new int[sum+1];
		clauseFORBHARD[0] = 1;
		
		/*concatenate subclauses in order to have a unique clause*/
		sum=1;
		for (int i=0; i<3;i++)
			for (int j=0; j<subClauses[i].length;j++)
				clauseFORBHARD[sum++] = subClauses[i][j];
		
		clausesSet.push(clauseFORBHARD);
		sumSizeClauses=sumSizeClauses+(clauseFORBHARD.length-1);
		nbFORBHARD++;
	}
	
	
	/**
	 * Encode the forbidden coverings
	 */
	private void encodeFORBHard()
	{
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
				if (graph.edge((short)varI, (short)varJ))
				{
					// Only triangles whose three pairs are all in the graph get clauses, one per
					// forbidden covering; e.g. 10 triangles and 5 coverings give 50 clauses.
					for (int varK=varJ+1; varK<=maxQVar; varK++)
						if (graph.edge((short)varI, (short)varK) && graph.edge((short)varJ, (short)varK))
						{
							for (int c=0; c<forbiddenCovering.size();c++)
							{
								CTriple cTriple = forbiddenCovering.elementAt(c);
								encodeFORBHard(varI,varJ,varK, cTriple);
							}
						}
				}
	}
	
	
		
	/**
	 * Soft ALO clauses: for each constraint whose relation is not the universal relation,
	 * at least one of the base relations of that constraint should hold
	 */
	
	
	private void encodeALOSoft()
	{
		/*base relation indices of a constraint C(varI,varJ)*/
		int[] baseRelationIndicesOfC12;
		
		/*first propositional variable corresponding to constraint (varI,varJ)*/
		int firstVarSat;
		
		/* number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/* clause to encode ALO constraint*/
		int[] clauseC12ALO;
	
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
			/* if there is a constraint between varI and varJ */
			if (graph.edge((short)varI, (short)varJ))
			{
				/*first variable index corresponding to pair (varI,varJ)*/
				firstVarSat =  firstBaseRelationEncoding[varI][varJ]; 
				
				/*base relation indices of a constraint C(s,t)*/
				baseRelationIndicesOfC12 = baseRelationIndicesOfEachConstraint[varI][varJ]; 
					
				/*if size of base relation indices of a constraint is strictly included in nbBR -> encode*/
				if (baseRelationIndicesOfC12.length != nbBR)
				{
					clauseC12ALO = new int[1+baseRelationIndicesOfC12.length];
					// The soft flag is 0, and each violated soft clause costs getSoftWeight.
					// Universal constraints and pairs with no constraint are skipped, since hard
					// ALO already satisfies them.
					clauseC12ALO[0] = 0; 
					for (int i=0; i< baseRelationIndicesOfC12.length; i++) clauseC12ALO[i+1] =  firstVarSat + baseRelationIndicesOfC12[i] ;
					clausesSet.push(clauseC12ALO);
					sumSizeClauses = sumSizeClauses + (clauseC12ALO.length-1);
					nbALOSOFT++;
				}
			}	
	}
	
	
	/**
	 * Initialize variables for the encoding
	 */
	private void initVariablesForTheEncoding(QConstraintsSet setQConstraint, Graph querryGraph)
	{
		
			// Every table and counter is reset here, so encode can be called again on the same
			// instance.
			graph = querryGraph;
			set = setQConstraint;
			baseRelations = set.getBaseRelations();
			maxQVar = set.getMaxIndexVariable();
			maxSATVar = 0;
			// Entries stay 0 for pairs outside the graph and for i>=j. 0 is never a variable,
			// because numbering starts at 1.
			firstBaseRelationEncoding = new int[maxQVar+1][maxQVar+1];		
			
			for (int i=0; i<=maxQVar; i++) for (int j=0; j<=maxQVar; j++)  firstBaseRelationEncoding[i][j]=0; 

			/* In order to know the structure of the encoding we store the nb of each kind of clause
			   and the sum of the sizes of all clauses*/
			nbFORBHARD = 0;
			nbAMOHARD = 0;
			nbALOSOFT = 0; nbALOHARD = 0;
			sumSizeClauses = 0;
			
			/* integer used to describe universal relation*/
			totalRelation = baseRelations.getUniversalRelation();
			
			/*indices correspondig to universal relation*/
			baseRelationIndicesTotalRelation = baseRelations.getIndices(totalRelation);
			
	}
	
	

	
	
	/**
	 * Initialize first variables for the encoding of each base relation, :
	 * binary => firstBaseRelationEncoding[][]
	 * firstBaseRelationEncoding[i][j] = first propositional variable encoding which stands for constraints between i and j
	 */
	private void initFirstBaseRelationEncoding()
	{
		/*number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/*first propositional variable corresponding to pair(i,j)*/
		/*initialize maxSATVar*/
		maxSATVar = 1;
		// Each graph pair gets nbBR consecutive variables. With nbBR=3 and two pairs, the first
		// pair gets 1..3 and the second 4..6; the loop ends at 7 and the decrement leaves 6, the
		// last variable used. With no pair, the result is 0.
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
				if (graph.edge((short)varI, (short)varJ))
				{
					firstBaseRelationEncoding[varI][varJ]= maxSATVar;
					maxSATVar = maxSATVar + nbBR ;
				}
		
		maxSATVar--;
	}
	
	/**
	 * Initialize the base relation indices of each constraint, :
	 * binary => baseRelationIndicesOfEachConstraint[][][]
	 * baseRelationIndicesOfEachConstraint[i][j][] = sure Bri ssi la contrainte (i,j) a pour relation Bri 
	 */
	private void initBaseRelationIndicesOfEachConstraint()
	{
		baseRelationIndicesOfEachConstraint = new int[maxQVar+1][maxQVar+1][];
		
		/*C12 = constraint between varI and varJ*/
		QConstraint C12;
		
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
				if (graph.edge((short)varI, (short)varJ))
				{
					// A missing constraint is treated as the universal relation.
					C12 = set.getConstraint((short)varI, (short)varJ);
					
					/*If there is a constraint between (varI,varJ) -> bacis relation indices of this constraint*/
					if (C12!=null) baseRelationIndicesOfEachConstraint[varI][varJ] = baseRelations.getIndices(C12.getRelation());
					
					/*if there is not any constraint between (varI,varJ) -> all basic relations*/
					else baseRelationIndicesOfEachConstraint[varI][varJ] = baseRelationIndicesTotalRelation; 
				}
	}
		
	
	
	@Override
	public ClausesSet encode(QConstraintsSet setQConstraint,  Graph querryGraph, ClausesSet clausesSet2)
	{
		// Clauses are appended to the caller's set, and that same set is returned. Order matters:
		// the three init steps build the tables every encode step reads.
		// initBaseRelationIndicesOfEachConstraint needs the universal-relation indices set by
		// initVariablesForTheEncoding.
		clausesSet = clausesSet2;
		/*initialize variables*/
		initVariablesForTheEncoding(setQConstraint, querryGraph);
		
		/*initialize base relation encoding*/
		initFirstBaseRelationEncoding();

		/*initialize indices of base relation of each constraint*/
		initBaseRelationIndicesOfEachConstraint();
		
		/*Encode every constraint between i and j by ALO and AMO clauses*/
		encodeALOAMOHard();

		
		/*soft ALO constraints*/
		encodeALOSoft();
		
		
		encodeFORBHard();

		
		return clausesSet;
	}


	@Override
	public long getSoftWeight() {
		return 1;
	}


	@Override
	public long getHardWeight() {
		// One more than the total weight of all soft clauses (each weighs 1), so breaking any
		// single hard clause costs more than breaking every soft clause. Before encode runs, this
		// is 1.
		return nbALOSOFT+1;
	}


	@Override
	public String getAddInfo()
	{
		// #SATVar prints maxSATVar, since variables are numbered from 1. If no clause was produced,
		// the average is 0.0/0, which Java prints as NaN.
		return new StringBuilder("c #SATVar : " + maxSATVar + "\n") 
				.append("c #Clauses : "+ (nbALOSOFT+nbALOHARD+nbAMOHARD+nbFORBHARD) +"\n") 
				.append("c SumSizeClauses : "+ sumSizeClauses + "\n") 
				.append("c AvgSizeClauses : "+ (0.0+sumSizeClauses)/(nbALOSOFT+nbALOHARD+nbAMOHARD+nbFORBHARD) + "\n") 
				.append("c #SOFTClauses : " + (nbALOSOFT)+"\n") 
				.append("c #HARDClauses : " + (nbALOHARD+nbAMOHARD+nbFORBHARD)+"\n") 
				.append("c #ALOHARDClauses : "+ (nbALOHARD) +"\n")
				.append("c #ALOSOFTClauses : "+ (nbALOSOFT) +"\n")
				.append("c #AMOHARD : "+ (nbAMOHARD) +"\n") 
				.append("c #FORBHARD : "+ (nbFORBHARD)).toString(); 				
	}
	
	public static void main(String[] args) {
	}

}
