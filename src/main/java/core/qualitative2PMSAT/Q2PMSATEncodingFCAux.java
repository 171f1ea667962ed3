package core.qualitative2PMSAT;

import core.SAT.ClausesSet;
import core.forbiddenCoverings.CTriple;
import core.forbiddenCoverings.CTripleSet;
import core.graph.Graph;
import core.qualitative.BaseRelations;
import core.qualitative.QConstraint;
import core.qualitative.QConstraintsSet;

/**
 * Variant where each forbidden-covering clause has at most three literals. A relation spanning
 * several base relations is replaced by one auxiliary variable, created once per pair and relation
 * and then reused.
 */
public class Q2PMSATEncodingFCAux extends Q2PMSATEncoding {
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
	private long nbALOHARD; private long nbALOSOFT; private long nbAMOHARD; private long nbFORBAUXHARD;
	
	/*for computing average size of clauses*/
	private long sumSizeClauses;
	/**
	 * Counts the implication clauses added for auxiliary variables; it is included in the hard
	 * clause totals.
	 */
	private long nbAUXHARD;
	
	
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
	
	/*satVarRelations[i][j][rel] returns the index of propositional variable for all the tuples of dom(i)xdom(j) which lie in the relation rel*/
	private int[][][] satVarRelations;
	
	public Q2PMSATEncodingFCAux(String name, CTripleSet forbiddenCovering)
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
	 * C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI;varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 
	 */
	
	
	private void encodeALOAMOHard() {
		/*number of base relations*/
		int nbBR = baseRelations.getCardinality();
						
		/*first propositional variable corresponding to constraint (varI,varJ)*/
		int firstVarSat;
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
			/* if there is a constraint between varI and varJ */
			if (graph.edge((short)varI, (short)varJ))
			{
				/*first variable index corresponding to pair (varI,varJ)*/
				firstVarSat =  firstBaseRelationEncoding[varI][varJ];
				
				/* clause to encode ALO constraint*/
				int[] clauseC12ALO;
				
				
				/*we encode this constraint by one and only one base relation*/
				/*
				 * C(varI,varJ)_BR_IJ^1,...,C(varI,varJ)_BR_IJ^m -> ensures at least one base relation
				 * C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI,varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 ...
				 */
//				-> C(varI,varJ)_BR_IJ^1,...,C(varI,varJ)_BR_IJ^m
				clauseC12ALO = new int[1+nbBR];
				clauseC12ALO[0] = 1; 
				for (int i=0; i< nbBR; i++) clauseC12ALO[i+1] =  firstVarSat+i ;
				clausesSet.push(clauseC12ALO);
				sumSizeClauses=sumSizeClauses+(clauseC12ALO.length-1);
				nbALOHARD++;
				
				
				/* clause to encode AMO constraint*/
				int[] clauseC12AMO;
				
//				-> C(varI,varJ)_BR_IJ^k1-> -C(varI,varJ)_BR_IJ^k2 ; C(varI,varJ)_BR_IJ^k3->-C(varI,varJ)_BR_IJ^k4 ; C(varI,varJ)_BR_IJ^k5->-C(varI,varJ)_BR_IJ^k6 ;  C(varI,varj)_BR_IJ^k7->-C(varI,varJ)_BR_IJ^k8 ...
				for (int i=0; i<nbBR; i++) for (int j = i+1; j<nbBR; j++)
				{
					clauseC12AMO = new int[3];
					clauseC12AMO[0] = 1; 	clauseC12AMO[1] = -(firstVarSat+i); clauseC12AMO[2] = -(firstVarSat+j);
					clausesSet.push(clauseC12AMO);
					sumSizeClauses=sumSizeClauses+(clauseC12AMO.length-1);				
					nbAMOHARD++;
				}
			}
	}
	
	/**
	 * This method introduces for each constraint Cij=(Xi,Xj,Rij)
	 * 		satVarRelations[i][j][rel] : the index of variable s.t. the couple of values (Xi,Xj) satisfy the relation rel
	 * For base relation
	 */
	private void encodeSatVarRelationsForBaseRealtions()
	{
		/*number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/* integer used to describe relations equivalent to base relations*/
		int relationsOfBaseRelations[] = new int[nbBR];
		int[] baseTab = new int[1];
		for (int i=0; i<nbBR;i++) {baseTab[0] = i;relationsOfBaseRelations[i] = baseRelations.getRelation(baseTab);}
		
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
			/* if there is a constraint between varI and varJ */
			if (graph.edge((short)varI, (short)varJ))
			{
				/*first variable index corresponding to pair (varI,varJ)*/
				int firstVarSat =  firstBaseRelationEncoding[varI][varJ];
				
				// Maps each single-base-relation code to the existing base variable, so
				// encodeAUXHard returns it instead of adding a new variable. This must run after
				// initFirstBaseRelationEncoding and before encodeFORBAUXHard.
				for (int i=0;i<nbBR;i++) {satVarRelations[varI][varJ][relationsOfBaseRelations[i]] = firstVarSat+i;}
			}
	}

	
	/**
	 * This method introduces for each constraint Cij=(Xi,Xj,Rij)
	 * 		satVarRelations[i][j][rel] : the index of variable s.t. the couple of values (Xi,Xj) satisfy the relation rel
	 * The auxiliary variable is created on first use, together with its related clauses,
	 * 	i.e., for every base relation BR_IJ^k not in relIJ:
	 * C(varI,varJ)_r_ij -> -C(varI,varJ)_BR_IJ^k
	 * 
	 * @param varI - first variable of a constraint Cij
 	 * @param varJ - second variable of a constraint Cij
	 * @param relIJ - relation of a constraint Cij
	 * @return the index of the variable whose meaning is that relation relIJ is assigned to the couple of value (Xi,Xj)
	 * 
	 * */
	private int encodeAUXHard(int varI, int varJ, int relIJ)
	{
		// 0 means no variable yet, since real variables start at 1. The lookup ensures each (pair,
		// relation) gets one variable and one set of clauses, however many triangles use it.
		if (satVarRelations[varI][varJ][relIJ] != 0) return satVarRelations[varI][varJ][relIJ];
		
		/*increase maxSATVar to define a new auxiliary variable*/
		maxSATVar += 1;
		// New variables are numbered after all base variables, so this must run only after
		// initFirstBaseRelationEncoding has fixed maxSATVar.
		satVarRelations[varI][varJ][relIJ] = maxSATVar;
		
		/*first variable index corresponding to pair (varI,varJ)*/
		int firstVarSat =  firstBaseRelationEncoding[varI][varJ];
		
		/*indices of base relations associated with the relation relIJ*/
		int[] baseRelationIndicesOfrelIJ = baseRelations.getIndices(relIJ);

		
		/*number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/*all base relations are defined as false except those of baseRelationIndicesOfrelIJ*/
		boolean[] baseRelationsOfrelIJ = new boolean[nbBR];
		for (int i=0; i<nbBR;i++) baseRelationsOfrelIJ[i] = false;
		for (int i=0;i<baseRelationIndicesOfrelIJ.length; i++) baseRelationsOfrelIJ[baseRelationIndicesOfrelIJ[i]] = true;
		
		
		int[] clauseAux;
		// Only the direction aux -> relation is encoded. The aux variable forbids every base
		// relation outside relIJ, and the hard ALO then puts the pair inside relIJ. For example,
		// nbBR=8 and a relIJ of 3 base relations gives 5 binary clauses.
		for (int i=0; i<nbBR;i++)
			if (!baseRelationsOfrelIJ[i])
			{
				//Adding clause C(varI,varJ)_r_ij -> -C(varI,varJ)_BR_IJ^i
				clauseAux = new int[3];
				// Literals are the negated base variable and the negated auxiliary variable, i.e.
				// aux implies not base i.
				clauseAux[0] = 1; clauseAux[1] = -(firstVarSat+i);clauseAux[2] =-satVarRelations[varI][varJ][relIJ]; 
				clausesSet.push(clauseAux);
				sumSizeClauses=sumSizeClauses+(clauseAux.length-1);
				nbAUXHARD++;
			}
		return satVarRelations[varI][varJ][relIJ];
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
	 * C(varI,varJ)_BRand(varI,varJ)^k2 ... C(varI,varJ)_BRand(varI,varJ)^km
	 * C(varJ,varK)_BRand(varJ,varK)^k2 ... C(varJ,varK)_BRand(varJ,varK)^km
	 * C(varI,varK)_BRand(varI,varK)^k2 ... C(varI,varK)_BRand(varI,varK)^km
	 */
	
	
	private void encodeFORBAUXHard(int varI, int varJ, int varK, CTriple ctriple)
	{		
		/* integer used to describe relations*/
		int[] rels = ctriple.getRels();
		
		/* number of base relations*/
		int nbBR = baseRelations.getCardinality();

		/*the clause related to forbidden triple*/
		int[] lit = new int[3];
		
		int [][] pairOfVars = new int[3][2];
		
		pairOfVars[0][0] = varI; pairOfVars[0][1] = varJ; 
		pairOfVars[1][0] = varJ; pairOfVars[1][1] = varK;
		pairOfVars[2][0] = varI; pairOfVars[2][1] = varK;
		
		int[] baseRelationIndicesRel;
		for (int i=0; i<3;i++)
		{
			/*indices of base relations associated with the relation related to the variables*/
			baseRelationIndicesRel = ctriple.getIndicesBaseRels()[i];
		
			
			if (baseRelationIndicesRel.length == nbBR)
			{
				// 0 marks "no literal" for a universal relation; no variable is ever numbered 0.
				lit[i]= 0;
			}
			else if (baseRelationIndicesRel.length == 1)
			{
				// This is the negated variable for rels[i]. When rels[i] is a single base relation
				// code, the base variable mapped earlier is used and no auxiliary variable is
				// added.
				lit[i]= -encodeAUXHard(pairOfVars[i][0], pairOfVars[i][1], rels[i]);
			}
			/*more general case*/
			else
			{
				// This is the variable for the complement relation, positive. When it is true, the
				// pair lies outside rels[i], which satisfies the clause.
				lit[i]= encodeAUXHard(pairOfVars[i][0], pairOfVars[i][1], ctriple.getRelsComp()[i]);
			}
			
		}
		
		int sum = 0;
		for (int i=0; i<3;i++) if (lit[i]!=0) sum++;
		
		// When all three relations are universal no literal remains, and the process exits instead
		// of adding an empty hard clause.
		if (sum==0) {System.err.println("There is a prolem ..."); System.exit(1);}
		
		int[] clauseFORBAUXHARD = new int[sum+1];
		clauseFORBAUXHARD[0] = 1;

		sum = 1;
		for (int i=0; i<3;i++)
			if (lit[i]!=0) {clauseFORBAUXHARD[sum] = lit[i];sum++;}
		
		clausesSet.push(clauseFORBAUXHARD);
		sumSizeClauses=sumSizeClauses+(clauseFORBAUXHARD.length-1);
		nbFORBAUXHARD++;
	}
	
	
	/**
	 * Encode the forbidden coverings
	 */
	private void encodeFORBAUXHard()
	{
		/* iterate over maxQVar ... */
		for (int varI=0; varI<=maxQVar; varI++)
			for (int varJ=varI+1; varJ<=maxQVar; varJ++)
				if (graph.edge((short)varI, (short)varJ))
				{
					// Only triangles whose three pairs are all in the graph get clauses, one per
					// forbidden covering.
					for (int varK=varJ+1; varK<=maxQVar; varK++)
						if (graph.edge((short)varI, (short)varK) && graph.edge((short)varJ, (short)varK))
						{
							for (int c=0; c<forbiddenCovering.size();c++)
							{
								
								CTriple cTriple = forbiddenCovering.elementAt(c);
								
								encodeFORBAUXHard(varI,varJ,varK, cTriple);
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
		/* number of base relations*/
		int nbBR = baseRelations.getCardinality();
		
		/*first propositional variable corresponding to constraint (varI,varJ)*/
		int firstVarSat;
		
		/*base relation indices of a constraint C(varI,varJ)*/
		int[] baseRelationIndicesOfC12;		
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
					// The soft flag is 0. Universal constraints and pairs with no constraint are
					// skipped, since hard ALO already satisfies them.
					clauseC12ALO[0] = 0; 
					for (int i=0; i< baseRelationIndicesOfC12.length; i++) clauseC12ALO[i+1] =  firstVarSat + baseRelationIndicesOfC12[i] ;
					clausesSet.push(clauseC12ALO);
					sumSizeClauses=sumSizeClauses+(clauseC12ALO.length-1);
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
			firstBaseRelationEncoding = new int[maxQVar+1][maxQVar+1];
			
			for (int i=0; i<=maxQVar; i++) for (int j=0; j<=maxQVar; j++)  firstBaseRelationEncoding[i][j]=0;

			/* In order to know the structure of the encoding we store the nb of each kind of clause
			   and the sum of the sizes of all clauses*/
			nbAUXHARD = 0; nbFORBAUXHARD = 0;
			nbAMOHARD = 0; 
			nbALOSOFT = 0; nbALOHARD = 0;
			sumSizeClauses = 0;
			
			/* integer used to describe universal relation*/
			totalRelation = baseRelations.getUniversalRelation();
			
			/*indices correspondig to universal relation*/
			baseRelationIndicesTotalRelation = baseRelations.getIndices(totalRelation);
			
			// Relation codes are used directly as indices, so they must be below 2^nbBR. The table
			// holds (maxQVar+1)^2 * 2^nbBR ints; e.g. 100 variables and 8 base relations give
			// 2,560,000.
			int nbRels = (int)Math.pow(2,baseRelations.getCardinality());
			/*Initially we suppose that we do not need auxiliary variables. But if we have auxiliary variable, this structure allows us to encode clauses between relation and the corresponding auxiliary variable*/		
			satVarRelations = new int[maxQVar+1][maxQVar+1][nbRels];
			
			for (int i=0; i<=maxQVar; i++)
				for (int j=0; j<=maxQVar; j++)
					for (int r=0; r<nbRels; r++)
						satVarRelations[i][j][r] = 0;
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
		// Each graph pair gets nbBR consecutive variables from 1 upward. After the decrement,
		// maxSATVar is the last base variable, and auxiliary variables continue from there.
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
		// Clauses are appended to the caller's set, which is returned.
		// encodeSatVarRelationsForBaseRealtions must precede encodeFORBAUXHard, so that single
		// base relations reuse base variables.
		clausesSet = clausesSet2;
		/*initialize variables*/
		initVariablesForTheEncoding(setQConstraint, querryGraph);
		
		/*initialize base relation encoding*/
		initFirstBaseRelationEncoding();

		/*initialize indices of base relation of each constraint*/
		initBaseRelationIndicesOfEachConstraint();
		
		/*Encode every constraint between i and j by ALO and AMO clauses*/
		encodeALOAMOHard();
		
		
		/*aux variables are introduced for basic relations*/
		encodeSatVarRelationsForBaseRealtions();
		
		
		/*soft ALO constraints*/
		encodeALOSoft();
		
		
		encodeFORBAUXHard();

		
		return clausesSet;
	}


	@Override
	public long getSoftWeight() {
		return 1;
	}


	@Override
	public long getHardWeight() {
		// One more than the total soft weight, so breaking one hard clause outweighs breaking
		// every soft clause.
		return nbALOSOFT+1;
	}


	@Override
	public String getAddInfo()
	{
		// #SATVar includes auxiliary variables, numbered from 1 like the others. With no clauses at
		// all, the average prints as NaN.
		return new StringBuilder("c #SATVar : " + maxSATVar + "\n") 
				.append("c #Clauses : "+ (nbALOSOFT+nbALOHARD+nbAMOHARD+nbFORBAUXHARD+nbAUXHARD) +"\n") 
				.append("c SumSizeClauses : "+ sumSizeClauses + "\n") 
				.append("c AvgSizeClauses : "+ (0.0+sumSizeClauses)/(nbALOSOFT+nbALOHARD+nbAMOHARD+nbFORBAUXHARD+nbAUXHARD) + "\n") 
				.append("c #SOFTClauses : " + (nbALOSOFT)+"\n") 
				.append("c #HARDClauses : " + (nbALOHARD+nbAMOHARD+nbFORBAUXHARD+nbAUXHARD)+"\n") 
				.append("c #ALOHARDClauses : "+ (nbALOHARD) +"\n")
				.append("c #ALOSOFTClauses : "+ (nbALOSOFT) +"\n")
				.append("c #AMOHARD : "+ (nbAMOHARD) +"\n") 
				.append("c #FORBHARD : "+ (nbFORBAUXHARD)+"\n")
				.append("c #AUXHARD : "+ (nbAUXHARD)).toString();
	}
	
	public static void main(String[] args) {
	}

}
