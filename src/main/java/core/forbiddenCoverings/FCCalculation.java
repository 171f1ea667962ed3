/*
 * Builds forbidden coverings: sets of c-triples, each three relations held as bitmasks over the
 * base relations, whose b-triple matrices together mark exactly the base-relation triples that the
 * operations report as inconsistent. Greedy builders choose, round after round, the c-triple that
 * adds the most uncovered forbidden b-triples, breaking ties by lower weight, and they differ in
 * where candidates come from: size-bounded relations, pruned per-position pools, maximal triples
 * or a given set. Every builder works on a boolean[nbBR][nbBR][nbBR] cube created per call by the
 * forbiddenBTriples helpers, counted by getBTriples, compared with getNbNewBTriples and merged
 * with addNewBTriples. minimizeCTripleSet post-processes an existing covering by dropping
 * redundant c-triples and shrinking relations, using isAFC as its only acceptance test. Progress
 * is written to standard output throughout.
 */
package core.forbiddenCoverings;

import core.qualitative.BaseRelations;
import core.qualitative.QOperations;
import core.qualitative.QOperationsIA;

import java.util.Vector;

/**
 * Holds only static methods and no fields; each computation builds its own cubes and tables per
 * call, so calls share no state.
 */
public class FCCalculation {
	/**
	 * Two passes over every non-empty relation bitmask 1..2^nbBR-1: the first marks and counts
	 * those whose clause size is at most maxSize so the result can be allocated at its exact
	 * length, the second copies them out in increasing order. Relation 0 is never returned.
	 * Example with maxSize 3 and 13 base relations: singletons (size 1) and relations holding 10
	 * to 13 base relations (sizes 3 down to 0) are kept.
	 */
	static int[] relsWithSizeClauseLessOrEqualsThan(QOperations operations, int maxSize) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		// Relations are bitmasks over the base relations, so there are 2^nbBR of them; the int
		// cast only works while nbBR stays below 31.
		int nbRels = (int) Math.pow(2, nbBR);
		boolean resAux[] = new boolean[nbRels];

		int nbOk = 0;
		for(int i=1; i < nbRels; i++) {
			if(sizeClauseRel(i, operations) <= maxSize) {
				resAux[i] = true;
				nbOk++;
			}
			else
				resAux[i] = false;
		}
		// Sized by nbOk from the first pass, so the second pass fills it exactly with no trailing
		// slots.
		int res[] = new int[nbOk];
		int index = 0;
		for(int i=1; i < nbRels; i++) {
			if(resAux[i]) {
				res[index++] = i;
			}
		}
		return res;
	}

	/**
	 * Counts the base relations in rel: a single base relation has size 1, otherwise the size is
	 * the number of base relations left out, nbBR minus that count. With 13 base relations, a
	 * relation of 3 base relations gets 10 and one of 12 gets 1, so near-universal relations count
	 * as small.
	 */
	static int sizeClauseRel(int rel, QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		int indicesBaseRelationsRel[] = baseRelations.getIndices(rel);
		int sizeRel = indicesBaseRelationsRel.length;
		if(sizeRel == 1)
			return 1;
		else 
			return nbBR - sizeRel;
	}

	/**
	 * Composition table indexed by positions in relations, not by relation values:
	 * compositions[a][b] is the composition of relations[a] and relations[b]. Callers must index
	 * it with the same array order they passed in.
	 */
	static int[][] compositionRelations(int[] relations, QOperations operations) {
		int nbRelations = relations.length;
		int[][] compositions = new int[nbRelations][nbRelations];
		for(int rel1=0; rel1 < nbRelations; rel1++) {
			for(int rel2 = 0; rel2 < nbRelations; rel2++) {
				compositions[rel1][rel2] = operations.composition(relations[rel1], relations[rel2]);
			}
		}
		return compositions;
	}

	/**
	 * Full composition table indexed by the relation values themselves, 0 included, so it has
	 * (2^nbBR) squared entries; it suits callers whose candidate pools shrink and no longer line
	 * up with one fixed array.
	 */
	static int[][] compositionRelations(QOperations operations) {
		int nbRelations = (int) Math.pow(2, operations.getBaseRelations().getCardinality());
		int[][] compositions = new int[nbRelations][nbRelations];
		for(int rel1=0; rel1 < nbRelations; rel1++) {
			for(int rel2 = 0; rel2 < nbRelations; rel2++) {
				compositions[rel1][rel2] = operations.composition(rel1, rel2);
			}
		}
		return compositions;
	}

	/**
	 * Greedy covering from scratch: candidates are all ordered triples of relations whose clause
	 * size is at most sizeRelMax, kept when the third relation is disjoint from the composition of
	 * the first two and the resulting CTriple weighs at most sizeCtMax. Each round scans
	 * nbRelations cubed candidates, builds a CTriple for each, and appends the winner, so the
	 * result lists c-triples in selection order.
	 */
	public static CTripleSet computeMinimalFCWithSizeMax(int sizeRelMax, int sizeCtMax, QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		int[] relations = relsWithSizeClauseLessOrEqualsThan(operations, sizeRelMax);
		int nbRelations = relations.length;
		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + nbRelations + " on " + baseRelations.getNameSet() + " relations.");

		CTripleSet resFC = new CTripleSet();
		boolean bTriplesFound[][][] = null;

		// 1) Calculus of the number forbidden BTriples of operations.
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		// Target count: the loop stops once bTriplesFound holds this many marked b-triples.
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);
		int nbForbiddenBTriplesFound = 0;
		// bTriplesFound is the union of the b-triple matrices of the c-triples chosen so far;
		// nbForbiddenBTriplesFound tracks its count incrementally instead of recounting the cube.
		bTriplesFound = forbiddenBTriplesEmpty(nbBR);
		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);

		// 2) Compute the compositions between the relations.

		System.out.println("# Calculation of the compositons between the relations ... ");
		// Positional table, so compositions[i][j] below matches relations[i] and relations[j]
		// because both index the same array.
		int compositions[][] = compositionRelations(relations, operations);
		System.out.println("# Calculation of the compositons terminated !");

		// The loop ends only when the covered count equals the total. A round in which no c-triple
		// built from relations with clause size up to sizeRelMax and with weight up to sizeCtMax
		// adds a forbidden b-triple throws IllegalArgumentException.
		while(!(nbForbiddenBTriplesFound == nbForbiddenBTriplesCalculus)) {
			// These three are reset each round, so the choice depends only on the current contents
			// of bTriplesFound.
			int nbBTriplesNewMax = -1;
			int weightMin = Integer.MAX_VALUE;
			CTriple cTripleSelected = null;

			for(int i=0; i < nbRelations; i++) {
				for(int j=0; j < nbRelations; j++) {
					for(int k=0; k < nbRelations; k++) {
						int relIJ = relations[i];
						int relJK = relations[j];
						int relIK = relations[k];
						// We study if it is a c-triple:
						if((relIK & compositions[i][j]) == 0) {
							CTriple cTriple = new CTriple(relIJ, relJK, relIK, baseRelations, operations);
							if(cTriple.getWeight() <= sizeCtMax) {
								// Counts only b-triples of this c-triple not yet in bTriplesFound;
								// the cube itself is not changed here.
								int nbBTriplesNew = getNbNewBTriples(bTriplesFound, cTriple.getbTriplesMat());
								int weight = cTriple.getWeight();
								// The c-triple adding the most forbidden b-triples not yet covered
								// wins, and a lower weight breaks ties. On equal weight, the first
								// one met in loop order is kept. Starting at -1 lets even a
								// c-triple that adds nothing be chosen, and the round then throws.
								if(nbBTriplesNew > nbBTriplesNewMax) {
									nbBTriplesNewMax = nbBTriplesNew;
									weightMin = weight;
									cTripleSelected = cTriple;
								} else if (nbBTriplesNew == nbBTriplesNewMax) {
									if(weight < weightMin) {
										nbBTriplesNewMax = nbBTriplesNew;
										weightMin = weight;
										cTripleSelected = cTriple;
									}
								}
							}
						}
					}
					
				}

			}
			// No c-triple within the bounds adds a forbidden b-triple, so the count can't grow again.
			if(nbBTriplesNewMax <= 0)
				throw new IllegalArgumentException("No c-triple within the bounds adds a forbidden b-triple");
			// We update the current forbidden b-triples.
			nbForbiddenBTriplesFound += nbBTriplesNewMax;
			// bTriplesFound is mutated in place; since nbBTriplesNewMax was measured against this
			// same cube, the running total stays equal to getBTriples(bTriplesFound).
			addNewBTriples(bTriplesFound, cTripleSelected.getbTriplesMat());
			resFC.add(cTripleSelected);

			System.out.println("#*******************************************************");
			System.out.println("# " + cTripleSelected.toString());
			System.out.println("# News forbidden b-triples : " + nbBTriplesNewMax);
			System.out.println("# Size : " + weightMin);
			System.out.println("# Forbidden b-triples found : " + nbForbiddenBTriplesFound + " / " + nbForbiddenBTriplesCalculus);
			System.out.println("# Forbidden c-triples found until now : " + resFC.size());

			System.out.println("#*******************************************************");
		}
		System.out.println("A Foridden covering found with " + resFC.size() + " c-triples !");
	return resFC;
	}

	/**
	 * Same greedy covering, resumed from pastCTriples: their b-triples seed bTriplesFound and they
	 * are copied first into the result, so the returned set starts with them in their given order.
	 * If they already mark as many b-triples as the calculus forbids, the loop is skipped and only
	 * the copy is returned. pastCTriples is dereferenced, so it must be non-null.
	 */
	public static CTripleSet computeMinimalFCWithSizeMaxWithRecovering(int sizeRelMax, int sizeCtMax, QOperations operations, CTripleSet pastCTriples) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		int[] relations = relsWithSizeClauseLessOrEqualsThan(operations, sizeRelMax);
		int nbRelations = relations.length;
		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + nbRelations + " on " + baseRelations.getNameSet() + " relations.");

		CTripleSet resFC = new CTripleSet();
		boolean bTriplesFound[][][] = null;

		// 1) Calculus of the number forbidden BTriples of operations.
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);
		int nbForbiddenBTriplesFound = 0;
		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);

		bTriplesFound = forbiddenBTriplesFromCTripleSet(nbBR, pastCTriples);
		// Recounted from the cube, so a b-triple marked by several past c-triples is counted once.
		nbForbiddenBTriplesFound = getBTriples(bTriplesFound);
		System.out.println("# Number of forbidden b-triples already found : " + nbForbiddenBTriplesFound);
		System.out.println("# Number of forbidden c-triples already found : " + pastCTriples.size());
		for(int i=0; i < pastCTriples.size(); i++)
			resFC.add(pastCTriples.elementAt(i));
		// 2) Compute the compositions between the relations.

		System.out.println("# Calculation of the compositons between the relations ... ");
		int compositions[][] = compositionRelations(relations, operations);
		System.out.println("# Calculation of the compositons terminated !");

		// Candidate counts are measured against the seeded cube, so the past c-triples decide
		// which b-triples still count as new.
		while(!(nbForbiddenBTriplesFound == nbForbiddenBTriplesCalculus)) {
			int nbBTriplesNewMax = -1;
			int weightMin = Integer.MAX_VALUE;
			CTriple cTripleSelected = null;

			for(int i=0; i < nbRelations; i++) {
				for(int j=0; j < nbRelations; j++) {
					for(int k=0; k < nbRelations; k++) {
						int relIJ = relations[i];
						int relJK = relations[j];
						int relIK = relations[k];
						// We study if it is a c-triple:
						if((relIK & compositions[i][j]) == 0) {
							CTriple cTriple = new CTriple(relIJ, relJK, relIK, baseRelations, operations);
							if(cTriple.getWeight() <= sizeCtMax) {
								int nbBTriplesNew = getNbNewBTriples(bTriplesFound, cTriple.getbTriplesMat());
								int weight = cTriple.getWeight();
								if(nbBTriplesNew > nbBTriplesNewMax) {
									nbBTriplesNewMax = nbBTriplesNew;
									weightMin = weight;
									cTripleSelected = cTriple;
								} else if (nbBTriplesNew == nbBTriplesNewMax) {
									if(weight < weightMin) {
										nbBTriplesNewMax = nbBTriplesNew;
										weightMin = weight;
										cTripleSelected = cTriple;
									}
								}
							}
						}
					}
					
				}

			}
			// No c-triple within the bounds adds a forbidden b-triple, so the count can't grow again.
			if(nbBTriplesNewMax <= 0)
				throw new IllegalArgumentException("No c-triple within the bounds adds a forbidden b-triple");
			// We update the current forbidden b-triples.
			nbForbiddenBTriplesFound += nbBTriplesNewMax;
			addNewBTriples(bTriplesFound, cTripleSelected.getbTriplesMat());
			resFC.add(cTripleSelected);

			System.out.println("#*******************************************************");
			System.out.println("# " + cTripleSelected.toString());
			System.out.println("# News forbidden b-triples : " + nbBTriplesNewMax);
			System.out.println("# Size : " + weightMin);
			System.out.println("# Forbidden b-triples found : " + nbForbiddenBTriplesFound + " / " + nbForbiddenBTriplesCalculus);
			System.out.println("# Forbidden c-triples found until now : " + resFC.size());

			System.out.println("#*******************************************************");
		}
		System.out.println("A Foridden covering found with " + resFC.size() + " c-triples !");
	return resFC;
	}

	/**
	 * Recovering greedy covering with pruning: each position of the c-triple (first, second, third
	 * relation) has its own candidate pool, and after each round a pool keeps only the relations
	 * that took part in some candidate adding at least one new b-triple that round. A c-triple's
	 * count of new b-triples can only fall as bTriplesFound grows, and its composition test and
	 * weight never change, so a relation dropped this way cannot form a productive c-triple in a
	 * later round.
	 */
	public static CTripleSet computeMinimalFCWithSizeMaxRWithRecovering(int sizeRelMax, int sizeCtMax, QOperations operations, CTripleSet pastCTriples) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();

		// relationsTab[p] is the pool for position p and usedRelations[p] flags its entries used
		// this round; the two are indexed together and replaced together when a pool is pruned.
		int relationsTab[][] = new int[3][];
		boolean usedRelations[][] = new boolean[3][];
		int nbUsedRelations[] = new int[3];

		relationsTab[0] = relsWithSizeClauseLessOrEqualsThan(operations, sizeRelMax);
		// Pools 1 and 2 get their own arrays with the same contents as pool 0, so pruning one
		// position leaves the others intact.
		relationsTab[1] = new int[relationsTab[0].length];
		relationsTab[2] = new int[relationsTab[0].length];
		for(int i=0; i < 3; i++) {
			usedRelations[i] = new boolean[relationsTab[i].length];
		}
		for(int i=0; i < relationsTab[0].length; i++) {
			relationsTab[1][i] = relationsTab[2][i] = relationsTab[0][i];
			usedRelations[2][i] = usedRelations[1][i] = usedRelations[0][i] = false;
		}

		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + relationsTab[0].length + " on " + baseRelations.getNameSet() + " relations.");
		for(int i=0; i < 3; i++)
			System.out.println("# Number of relations in the set of relations " + i + " : " + relationsTab[i].length);
		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + relationsTab[0].length + " on " + baseRelations.getNameSet() + " relations.");

		CTripleSet resFC = new CTripleSet();
		boolean bTriplesFound[][][] = null;

		// 1) Calculus of the number forbidden BTriples of operations.
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);
		int nbForbiddenBTriplesFound = 0;
		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);

		bTriplesFound = forbiddenBTriplesFromCTripleSet(nbBR, pastCTriples);
		nbForbiddenBTriplesFound = getBTriples(bTriplesFound);
		System.out.println("# Number of forbidden b-triples already found : " + nbForbiddenBTriplesFound);
		System.out.println("# Number of forbidden c-triples already found : " + pastCTriples.size());
		for(int i=0; i < pastCTriples.size(); i++)
			resFC.add(pastCTriples.elementAt(i));
		// 2) Compute the compositions between the relations.

		System.out.println("# Calculation of the compositons between the relations ... ");
		// Indexed by relation value, because pool positions drift apart once the pools are pruned.
		int compositions[][] = compositionRelations(operations);

		System.out.println("# Calculation of the compositions terminated !");

		while(!(nbForbiddenBTriplesFound == nbForbiddenBTriplesCalculus)) {
			System.out.println("#*******************************************************");
			for(int i=0; i < 3; i++)
				System.out.println("# Number of relations in the set of relations " + i + " : " + relationsTab[i].length);
			int nbBTriplesNewMax = -1;
			int weightMin = Integer.MAX_VALUE;
			CTriple cTripleSelected = null;

			for(int i=0; i < relationsTab[0].length; i++) {
				for(int j=0; j < relationsTab[1].length; j++) {
					for(int k=0; k < relationsTab[2].length; k++) {
						int relIJ = relationsTab[0][i];
						int relJK = relationsTab[1][j];
						int relIK = relationsTab[2][k];
						// We study if it is a c-triple:
						if((relIK & compositions[relIJ][relJK]) == 0) {
							CTriple cTriple = new CTriple(relIJ, relJK, relIK, baseRelations, operations);
							if(cTriple.getWeight() <= sizeCtMax) {
								int nbBTriplesNew = getNbNewBTriples(bTriplesFound, cTriple.getbTriplesMat());
								// Marks the three pool entries as productive. This is tested
								// before selection, so every candidate with a positive count keeps
								// its relations, not only the winner.
								if(nbBTriplesNew > 0) {
									usedRelations[2][k] = usedRelations[1][j] = usedRelations[0][i] = true;
								}
								int weight = cTriple.getWeight();
								if(nbBTriplesNew > nbBTriplesNewMax) {
									nbBTriplesNewMax = nbBTriplesNew;
									weightMin = weight;
									cTripleSelected = cTriple;
								} else if (nbBTriplesNew == nbBTriplesNewMax) {
									if(weight < weightMin) {
										nbBTriplesNewMax = nbBTriplesNew;
										weightMin = weight;
										cTripleSelected = cTriple;
									}
								}
							}
						}
					}
					
				}

			}
			// No c-triple within the bounds adds a forbidden b-triple, so the count can't grow again.
			if(nbBTriplesNewMax <= 0)
				throw new IllegalArgumentException("No c-triple within the bounds adds a forbidden b-triple");
			// We update the current forbidden b-triples.
			nbForbiddenBTriplesFound += nbBTriplesNewMax;
			addNewBTriples(bTriplesFound, cTripleSelected.getbTriplesMat());
			resFC.add(cTripleSelected);

			System.out.println("# " + cTripleSelected.toString());
			System.out.println("# News forbidden b-triples : " + nbBTriplesNewMax);
			System.out.println("# Size : " + weightMin);
			System.out.println("# Forbidden b-triples found : " + nbForbiddenBTriplesFound + " / " + nbForbiddenBTriplesCalculus);
			System.out.println("# Forbidden c-triples found until now : " + resFC.size());

			System.out.println("#*******************************************************");

			// We remove the relations not used in every of the three sets.
			for(int i=0; i < 3; i++) {
				nbUsedRelations[i] = 0;
				// The winner had a positive count, so its three relations are always flagged; a
				// pool therefore never empties after a round that did not throw.
				for(int j=0; j < usedRelations[i].length; j++) {
					if(usedRelations[i][j])
						nbUsedRelations[i]++;
				}

				// If there are not-used relations, we remove them
				if(nbUsedRelations[i] < relationsTab[i].length) {
					int[] newRelations = new int[nbUsedRelations[i]];
					boolean[] newUsedRelations = new boolean[nbUsedRelations[i]];
					int k = 0;
					for(int j=0; j < usedRelations[i].length; j++) {
						if(usedRelations[i][j]) {
							newRelations[k] = relationsTab[i][j];
							newUsedRelations[k] = false;
							k++;
						}
					}
					relationsTab[i] = newRelations;
					usedRelations[i] = newUsedRelations;
				}
				//We set the array of used relations to false again
				for(int j=0; j < usedRelations[i].length; j++)
					usedRelations[i][j] = false;
			}
		}
	return resFC;
	}

	
	/**
	 * Same pruned greedy covering as computeMinimalFCWithSizeMaxRWithRecovering, but starting from
	 * an all-false cube and an empty result.
	 */
	public static CTripleSet computeMinimalFCWithSizeMaxR(int sizeRelMax, int sizeCtMax, QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();

		int relationsTab[][] = new int[3][];
		boolean usedRelations[][] = new boolean[3][];
		int nbUsedRelations[] = new int[3];

		relationsTab[0] = relsWithSizeClauseLessOrEqualsThan(operations, sizeRelMax);
		relationsTab[1] = new int[relationsTab[0].length];
		relationsTab[2] = new int[relationsTab[0].length];
		for(int i=0; i < 3; i++) {
			usedRelations[i] = new boolean[relationsTab[i].length];
		}
		for(int i=0; i < relationsTab[0].length; i++) {
			relationsTab[1][i] = relationsTab[2][i] = relationsTab[0][i];
			usedRelations[2][i] = usedRelations[1][i] = usedRelations[0][i] = false;
		}

		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + relationsTab[0].length + " on " + baseRelations.getNameSet() + " relations.");
		for(int i=0; i < 3; i++)
			System.out.println("# Number of relations in the set of relations " + i + " : " + relationsTab[i].length);
		System.out.println("# Number of relations with size clause <=  " + sizeRelMax + " : " + relationsTab[0].length + " on " + baseRelations.getNameSet() + " relations.");

		CTripleSet resFC = new CTripleSet();
		boolean bTriplesFound[][][] = null;

		// 1) Calculus of the number forbidden BTriples of operations.
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);
		int nbForbiddenBTriplesFound = 0;
		bTriplesFound = forbiddenBTriplesEmpty(nbBR);
		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);


		// 2) Compute the compositions between the relations.

		System.out.println("# Calculation of the compositons between the relations ... ");
		int compositions[][] = compositionRelations(operations);

		System.out.println("# Calculation of the compositions terminated !");

		while(!(nbForbiddenBTriplesFound == nbForbiddenBTriplesCalculus)) {
			System.out.println("#*******************************************************");
			for(int i=0; i < 3; i++)
				System.out.println("# Number of relations in the set of relations " + i + " : " + relationsTab[i].length);
			int nbBTriplesNewMax = -1;
			int weightMin = Integer.MAX_VALUE;
			CTriple cTripleSelected = null;

			for(int i=0; i < relationsTab[0].length; i++) {
				for(int j=0; j < relationsTab[1].length; j++) {
					for(int k=0; k < relationsTab[2].length; k++) {
						int relIJ = relationsTab[0][i];
						int relJK = relationsTab[1][j];
						int relIK = relationsTab[2][k];
						// We study if it is a c-triple:
						if((relIK & compositions[relIJ][relJK]) == 0) {
							CTriple cTriple = new CTriple(relIJ, relJK, relIK, baseRelations, operations);
							if(cTriple.getWeight() <= sizeCtMax) {
								int nbBTriplesNew = getNbNewBTriples(bTriplesFound, cTriple.getbTriplesMat());
								if(nbBTriplesNew > 0) {
									usedRelations[2][k] = usedRelations[1][j] = usedRelations[0][i] = true;
								}
								int weight = cTriple.getWeight();
								if(nbBTriplesNew > nbBTriplesNewMax) {
									nbBTriplesNewMax = nbBTriplesNew;
									weightMin = weight;
									cTripleSelected = cTriple;
								} else if (nbBTriplesNew == nbBTriplesNewMax) {
									if(weight < weightMin) {
										nbBTriplesNewMax = nbBTriplesNew;
										weightMin = weight;
										cTripleSelected = cTriple;
									}
								}
							}
						}
					}
					
				}

			}
			// No c-triple within the bounds adds a forbidden b-triple, so the count can't grow again.
			if(nbBTriplesNewMax <= 0)
				throw new IllegalArgumentException("No c-triple within the bounds adds a forbidden b-triple");
			// We update the current forbidden b-triples.
			nbForbiddenBTriplesFound += nbBTriplesNewMax;
			addNewBTriples(bTriplesFound, cTripleSelected.getbTriplesMat());
			resFC.add(cTripleSelected);

			System.out.println("# " + cTripleSelected.toString());
			System.out.println("# News forbidden b-triples : " + nbBTriplesNewMax);
			System.out.println("# Size : " + weightMin);
			System.out.println("# Forbidden b-triples found : " + nbForbiddenBTriplesFound + " / " + nbForbiddenBTriplesCalculus);
			System.out.println("# Forbidden c-triples found until now : " + resFC.size());

			System.out.println("#*******************************************************");

			// We remove the relations not used in every of the three sets.
			for(int i=0; i < 3; i++) {
				nbUsedRelations[i] = 0;
				for(int j=0; j < usedRelations[i].length; j++) {
					if(usedRelations[i][j])
						nbUsedRelations[i]++;
				}

				// If there are not-used relations, we remove them
				if(nbUsedRelations[i] < relationsTab[i].length) {
					int[] newRelations = new int[nbUsedRelations[i]];
					boolean[] newUsedRelations = new boolean[nbUsedRelations[i]];
					int k = 0;
					for(int j=0; j < usedRelations[i].length; j++) {
						if(usedRelations[i][j]) {
							newRelations[k] = relationsTab[i][j];
							newUsedRelations[k] = false;
							k++;
						}
					}
					relationsTab[i] = newRelations;
					usedRelations[i] = newUsedRelations;
				}
				//We set the array of used relations to false again
				for(int j=0; j < usedRelations[i].length; j++)
					usedRelations[i][j] = false;
			}
		}
	return resFC;
	}
	
	/**
	 * Enumerates the triples that are maximal under componentwise inclusion: for every pair of
	 * non-empty relations the third relation is the complement of their composition, then any
	 * triple contained in another is discarded. The composition table and the forbiddens array
	 * both hold (2^nbBR) squared ints, so memory grows fast with nbBR.
	 */
	public static CTripleSet computeMAximalCTriples(QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();

		int nbRels = (int) Math.pow(2, nbBR);

		// 0) We calculate the composition table between all the relations
		System.out.println("# Computation of the composition table of the relations ...");
		// Same table that compositionRelations(operations) builds, indexed by relation value.
		int[][] compositionRels = new int[nbRels][nbRels];
		for(int rel1 = 0; rel1 < nbRels; rel1++) {
			for(int rel2 = 0; rel2 < nbRels; rel2++) {
				compositionRels[rel1][rel2] = operations.composition(rel1, rel2);
			}
		}
		System.out.println("# Computation terminated !");

		System.out.println("# Computation of the complement table of the relations...");
		int[] complementRels = new int[nbRels];
		for(int rel1 = 0; rel1 < nbRels; rel1++) {
			complementRels[rel1] = operations.complement(rel1);
		}
		System.out.println("# Computation terminated !");

		// 1) Calculus of all the possible maximal c-triples
		int[][] forbiddens =  new int[nbRels][nbRels];
		long nbR = 0;
		long nbT = 0;

		System.out.println("# Estimation of the number of the maximal c-triples ...");
		for(int rel1=1; rel1 < nbRels; rel1++) {
			for(int rel2 = 1; rel2 < nbRels; rel2++) {
				// nbT counts all pairs of non-empty relations, (2^nbBR - 1) squared, and nbR those
				// with a non-zero third relation; nbR presizes the vectors below.
				nbT++;
				forbiddens[rel1][rel2] = complementRels[compositionRels[rel1][rel2]];
				if(forbiddens[rel1][rel2] != 0)
					nbR++;
			}
		}
		System.out.println("# " + nbR + " / " + nbT);

		// 2) Find all the maximal c-triples
		System.out.println("# Backup of the possible maximal c-triples ...");
		Vector<int[]> possibleTriples = new Vector<int[]>((int) nbR);
		for(int rel1 = 1; rel1 < nbRels; rel1++) {
			for(int rel2 = 1; rel2 < nbRels; rel2++) {
				if(forbiddens[rel1][rel2] != 0) {
					int[] triple = new int[3];
					triple[0] = rel1;
					triple[1] = rel2; 
					triple[2] = forbiddens[rel1][rel2]; 
					possibleTriples.add(triple);
				}
			}
		}
		System.out.println("# " + possibleTriples.size() + " / " + nbT + " c-triples saved !");

		System.out.println("# Removing of the non c-triples saved ...");
		Vector<int[]> maximalTriples = new Vector<int[]>((int) nbR);

		// Each pass extracts one maximal triple. Containment is tested bitwise: (a | b) == b holds
		// exactly when every bit of a is in b, component by component.
		while(possibleTriples.size() > 0) {
			// Prints whenever the number of maximal triples found is a multiple of 1000, including
			// 0, so the first pass always prints.
			if((maximalTriples.size()%1000) == 0)
				System.out.println("# " + maximalTriples.size() + "/" + possibleTriples.size());
			// tripleMax starts at the first remaining triple and is replaced by any later triple
			// containing it, so it climbs a chain of supersets. A remaining triple containing the
			// final tripleMax would have been taken when the scan reached it, so the final
			// tripleMax is not strictly contained in any remaining triple. Example: (0b001, 0b010,
			// 0b100) is replaced by (0b011, 0b010, 0b100).
			int[] tripleMax = possibleTriples.get(0);
			for(int i=1; i < possibleTriples.size(); i++) {
				int[] triple = possibleTriples.get(i);
				if(((tripleMax[0] | triple[0]) == triple[0]) && ((tripleMax[1] | triple[1]) == triple[1]) && ((tripleMax[2] | triple[2]) == triple[2]))
					tripleMax = triple;
			}
			// A fresh vector replaces possibleTriples instead of removing in place, keeping the
			// scan indices stable.
			Vector<int[]> remainingTriples = new Vector<int[]>(possibleTriples.size());
			for(int j=0; j < possibleTriples.size(); j++) {
				int[] triple = possibleTriples.get(j);
				// Drops every remaining triple contained in tripleMax, tripleMax itself included,
				// so each pass shrinks possibleTriples by at least one and the loop ends.
				if(!(((tripleMax[0] | triple[0]) == tripleMax[0]) && ((tripleMax[1] | triple[1]) == tripleMax[1]) && ((tripleMax[2] | triple[2]) == tripleMax[2]))) {
					remainingTriples.add(triple);
				}
			}
			possibleTriples = remainingTriples;
			// A maximal triple can only be removed by a pick equal to itself, and a non-maximal
			// one is contained in some pick and removed with it, so maximalTriples ends as exactly
			// the triples not strictly contained in another.
			maximalTriples.add(tripleMax);
		}

		CTripleSet cTripleSet = new CTripleSet();
		for(int j=0; j < maximalTriples.size(); j++) {
			int triple[] = maximalTriples.get(j);
			// The third component is the whole complement, so each CTriple here carries the
			// largest third relation its pair allows.
			CTriple ctriple = new CTriple(triple, baseRelations, operations);
			cTripleSet.add(ctriple);
		}
		System.out.println("# Nimber of maximal c-triples found : " + cTripleSet.size());

		System.out.println("# End of the computation of the maximal c-triples !");

		return cTripleSet;
	}

	/**
	 * Greedy covering whose candidates are restricted to the maximal triples.
	 */
	public static CTripleSet computeMinimalFCMAX(QOperations operations) {
		CTripleSet possibleCTripleSet = computeMAximalCTriples(operations);
		return computeMinimalFCFomCTripleSet(possibleCTripleSet, operations);
	}

	/**
	 * Greedy covering that chooses only among the c-triples of possibleCTripleSet, scanned in set
	 * order each round with the same count-then-weight tie-break. Picked c-triples stay in the
	 * candidate set and are rescanned, but then count zero new b-triples. There is no weight bound
	 * here.
	 */
	public static CTripleSet computeMinimalFCFomCTripleSet(CTripleSet possibleCTripleSet, QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();

		CTripleSet resFC = new CTripleSet();
		boolean bTriplesFound[][][] = null;

		// 1) Calculus of the number forbidden BTriples of operations.
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);
		int nbForbiddenBTriplesFound = 0;
		bTriplesFound = forbiddenBTriplesEmpty(nbBR);
		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);


		// The count only grows by each winner's new b-triples, so the loop ends when it reaches
		// the calculus total.
		while(!(nbForbiddenBTriplesFound == nbForbiddenBTriplesCalculus)) {
			int nbBTriplesNewMax = -1;
			int weightMin = Integer.MAX_VALUE;
			CTriple cTripleSelected = null;

			for(int i=0; i < possibleCTripleSet.size(); i++) {
				CTriple cTriple = possibleCTripleSet.elementAt(i);
				int nbBTriplesNew = getNbNewBTriples(bTriplesFound, cTriple.getbTriplesMat());
				int weight = cTriple.getWeight();
				if(nbBTriplesNew > nbBTriplesNewMax) {
					nbBTriplesNewMax = nbBTriplesNew;
					weightMin = weight;
					cTripleSelected = cTriple;
				} else if (nbBTriplesNew == nbBTriplesNewMax) {
					if(weight < weightMin) {
						nbBTriplesNewMax = nbBTriplesNew;
						weightMin = weight;
						cTripleSelected = cTriple;
					}
				}
			}
			// We update the current forbidden b-triples.
			nbForbiddenBTriplesFound += nbBTriplesNewMax;
			addNewBTriples(bTriplesFound, cTripleSelected.getbTriplesMat());
			resFC.add(cTripleSelected);

			System.out.println("#*******************************************************");
			System.out.println("# " + cTripleSelected.toString());
			System.out.println("# News forbidden b-triples : " + nbBTriplesNewMax);
			System.out.println("# Size : " + weightMin);
			System.out.println("# Forbidden b-triples found : " + nbForbiddenBTriplesFound + " / " + nbForbiddenBTriplesCalculus);
			System.out.println("# Forbidden c-triples found until now : " + resFC.size());

			System.out.println("#*******************************************************");
		}
	return resFC;
	}

	/**
	 * Builds the union of the set's b-triple matrices in a fresh cube and requires it to equal
	 * forbiddenBTriplesCalculus entry by entry, so a set that misses a forbidden b-triple and one
	 * that marks an allowed b-triple both fail. An empty set passes only when nothing is
	 * forbidden. nbBR is taken from the first dimension of the given cube.
	 */
	static boolean isAFC(CTripleSet cTripleSet, boolean[][][] forbiddenBTriplesCalculus) {
		boolean result = true;
		int nbBR = forbiddenBTriplesCalculus.length;
		boolean[][][] bTriplesFound = forbiddenBTriplesEmpty(nbBR);

		for(int i=0; i < cTripleSet.size(); i++) {
			CTriple ct = cTripleSet.elementAt(i);
			addNewBTriples(bTriplesFound, ct.getbTriplesMat());
		}
		for(int ij=0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					if(bTriplesFound[ij][jk][ik] != forbiddenBTriplesCalculus[ij][jk][ik])
						return false;
				}
			}
		}
		return result;
	}

	/**
	 * Minimal here means no single c-triple can be dropped: for each index it rebuilds the set
	 * without that element and rejects if the rest is still a covering. This costs one isAFC call
	 * per element plus the first, each a full union and comparison.
	 */
	static boolean isAMinimalFC(CTripleSet cTripleSet, boolean[][][] forbiddenBTriplesCalculus) {
		boolean result = isAFC(cTripleSet, forbiddenBTriplesCalculus);
		if(!result)
			return false;
		// We take each element of the set and we check if it is possible to remove an element of the set without loss of completeness
		for(int i=0; i < cTripleSet.size(); i++) {
			CTripleSet set = new CTripleSet();
			for(int j=0; j < cTripleSet.size(); j++) {
				if(i != j)
				set.add(cTripleSet.elementAt(j));
			}
			if(isAFC(set, forbiddenBTriplesCalculus))
				return false;
		}
		return result;
	}

	/**
	 * Repeatedly drops one removable c-triple, the one of greatest weight, compared strictly so
	 * the lowest index wins a tie, and rescans until none can be removed. Each removal builds a
	 * new CTripleSet, so the argument itself is never shrunk in place. Example: if c-triples of
	 * weights 3 and 5 are each removable alone, the weight-5 one goes first and the weight-3 one
	 * is retested against the smaller set.
	 */
	public static CTripleSet removeRedundancyCTripleSet(CTripleSet cTripleSet, boolean forbiddenBTriplesCalculus[][][]) {
		int selectedIndex;
		do {
			// sizeMax starts at -1 so a removable c-triple of weight 0 is still picked.
			int sizeMax = -1;
			selectedIndex = -1;
			for(int i=0; i < cTripleSet.size(); i++) {
				CTripleSet set = new CTripleSet();
				CTriple ct = cTripleSet.elementAt(i);
				for(int j=0; j < cTripleSet.size(); j++) {
					if(i != j) {
						set.add(cTripleSet.elementAt(j));
					}
				}
				if(isAFC(set, forbiddenBTriplesCalculus)) {
					if(ct.getWeight() > sizeMax) {
						sizeMax = ct.getWeight();
						selectedIndex = i;
					}
				}
			}
			if(selectedIndex != -1) {
				CTripleSet set = new CTripleSet();
				for(int i=0; i < cTripleSet.size(); i++) {
					if(selectedIndex != i) {
						set.add(cTripleSet.elementAt(i));
					}
				}
				cTripleSet = set;
			}
		} while (selectedIndex != -1);

		return cTripleSet;

	}

	/**
	 * Post-processes a covering in rounds: remove redundant c-triples, then try to swap each
	 * relation of each c-triple for one of smaller clause size, keeping a swap only when the whole
	 * set still passes isAFC. Rounds repeat until one makes neither a removal nor a swap. Swapped
	 * triples are not rechecked against the composition; exact equality with the forbidden
	 * b-triples is the only test.
	 */
	public static CTripleSet minimizeCTripleSet(CTripleSet cTripleSet, QOperations operations) {
		System.out.println("# Minimizing of the sizes of a set of a c-triples ...");
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbRels = (int) Math.pow(2, baseRelations.getCardinality());
		// 1) Computation of the forbidden b-triples of the calculus
		boolean[][][] forbiddenBTriplesCalculus = forbiddenBTriplesCalculus(operations);
		int nbForbiddenBTriplesCalculus = getBTriples(forbiddenBTriplesCalculus);

		// 2) Calculation of the size of the clauses of the relations
		System.out.println("# Computation of the size of the relations ...");
		// Clause sizes for every relation value, 0 included, precomputed so the inner search
		// compares them by index.
		int[] relsSize = new int[nbRels];
		for(int i = 0; i < nbRels; i++) {
			relsSize[i] = sizeClauseRel(i, operations);
		}
		System.out.println("# " + relsSize.length + " size relations computed..");

		System.out.println("# Number of forbidden b-triples of : " + baseRelations.getNameSet() + " " + nbForbiddenBTriplesCalculus);
		System.out.print("# Information converning the original set of c-triples :\n" + cTripleSet.getInfo());
		String originalInfos = cTripleSet.getInfo();
		// Only reported; minimization runs whether or not the input passes.
		boolean isAFC = isAMinimalFC(cTripleSet, forbiddenBTriplesCalculus);
		System.out.println("# The original set of c-triples is a minimal forbidden covering ? " + (isAFC?"Yes":"No"));

		boolean change = true;
		int loop = 0;
		while(change) {
			change = false;
			System.out.println("# Loop : " + loop);
			loop++;
			// Size before the redundancy pass, compared afterwards to tell whether anything was
			// removed.
			int before = cTripleSet.size();
			System.out.println("# Removing redundancy ...");
			cTripleSet = removeRedundancyCTripleSet(cTripleSet, forbiddenBTriplesCalculus);
			System.out.println("# Terminated this step !");
			System.out.println(cTripleSet.getInfo());
			if(before != cTripleSet.size())
				change = true;

			for(int i=0; i < cTripleSet.size(); i++) {
				System.out.println("# Minimizing the c-triple " + (i+1) + "/" + cTripleSet.size());
				CTriple ct = cTripleSet.elementAt(i);
				for(int j=0; j < 3; j++) {
					for(int k=0; k < nbRels; k++) {
						// Read inside the k loop so that after a swap the comparison uses the new
						// relation; within a round the size at a position can only go down.
						int[] relationsCT = ct.getRels();
						// Size of the relation k is lower ?
						if(relsSize[k] < relsSize[relationsCT[j]]) {
							int[] newRels = new int[3];
							for(int l=0; l < 3; l++) {
								if(l == j)
									newRels[l] = k;
								else
									newRels[l] = relationsCT[l];
							} // The new relations have been changed.
							CTriple newCt = new CTriple(newRels, baseRelations, operations);
							CTripleSet newSet = new CTripleSet();

							// We check if it can replace the original ones :

							for(int m=0; m < cTripleSet.size(); m++) {
								if(i != m)
									newSet.add(cTripleSet.elementAt(m));
								else
									newSet.add(newCt);
							}
							if(isAFC(newSet, forbiddenBTriplesCalculus)) {
								// the c-triple can be replaced by newCt !!!
								System.out.println("# " + ct.toString());
								System.out.println("# Replaced by :");
								System.out.println("# " + newCt.toString());
								// ct and cTripleSet move to the accepted version, so later trials
								// on other positions start from it.
								ct = newCt;
								cTripleSet = newSet;
								change = true;
							}
						}
					}
				}
			}

		}

		isAFC = isAMinimalFC(cTripleSet, forbiddenBTriplesCalculus);
		System.out.println("# The final set of c-triples is a minimal forbidden covering : " + (isAFC?"Yes":"No"));
		System.out.println("#");
		System.out.print("# Information concerning the set of c-triples before minimization : \n" + originalInfos);
		System.out.print("#");
		System.out.print("# Information concerning the final set of c-triples : \n" + cTripleSet.getInfo());
		System.out.println("#");
		System.out.println(cTripleSet.toString());
		System.out.print(cTripleSet.getInfo());
		return cTripleSet;

	}

	/**
	 * Marks b-triple (ij, jk, ik) of base-relation indices as forbidden exactly where
	 * consistentCompositionIndices returns false; the cube has nbBR cubed entries.
	 */
	static boolean[][][] forbiddenBTriplesCalculus(QOperations operations) {
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		boolean bTriples[][][] = null;
		bTriples = new boolean[nbBR][nbBR][nbBR];
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					bTriples[ij][jk][ik] = !operations.consistentCompositionIndices(ij, jk, ik);
				}
			}
		}
		return bTriples;
	}

	/**
	 * All-false cube; Java already zeroes new arrays, and the loop sets every entry explicitly.
	 */
	static boolean[][][] forbiddenBTriplesEmpty(int nbBR) {
		boolean bTriples[][][] = null;
		bTriples = new boolean[nbBR][nbBR][nbBR];
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					bTriples[ij][jk][ik] = false;
				}
			}
		}
		return bTriples;
	}

	/**
	 * Union of the b-triple matrices of every c-triple in set, starting from an all-false cube;
	 * set is dereferenced, so it must be non-null.
	 */
	static boolean[][][] forbiddenBTriplesFromCTripleSet(int nbBR, CTripleSet set) {
		boolean bTriples[][][] = null;
		bTriples = new boolean[nbBR][nbBR][nbBR];
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					bTriples[ij][jk][ik] = false;
				}
			}
		}
		for(int i=0; i < set.size(); i++) {
			CTriple ct = set.elementAt(i);
			addNewBTriples(bTriples, ct.getbTriplesMat());
		}
		return bTriples;
	}

	/**
	 * Number of true entries; the cube is taken to have the same length in each dimension as in
	 * its first.
	 */
	static int getBTriples(boolean bTriples[][][]) {
		int nbBR = bTriples.length;
		int res = 0;
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					if(bTriples[ij][jk][ik])
						res++;
				}
			}
		}
		return res;
	}

	/**
	 * Counts entries true in bTriplesNew but not yet in bTriples, without changing either.
	 * Example: if a c-triple marks 4 b-triples and 3 are already found, the result is 1.
	 */
	static int getNbNewBTriples(boolean bTriples[][][], boolean[][][] bTriplesNew) {
		int nbBR = bTriples.length;
		int res = 0;
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					if((bTriples[ij][jk][ik] != true) && (bTriplesNew[ij][jk][ik] == true))
						res++;
				}
			}
		}
		return res;
	}

	/**
	 * In-place union into bTriples; bTriplesNew is only read. Entries already true stay true, so a
	 * second call with the same matrix changes nothing.
	 */
	static void addNewBTriples(boolean bTriples[][][], boolean[][][] bTriplesNew) {
		int nbBR = bTriples.length;
		for(int ij = 0; ij < nbBR; ij++) {
			for(int jk=0; jk < nbBR; jk++) {
				for(int ik=0; ik < nbBR; ik++) {
					if(bTriplesNew[ij][jk][ik])
						bTriples[ij][jk][ik] = true;
				}
			}
		}
	}

	/**
	 * Builds a covering from single base relations only: for each ordered pair of base relations
	 * (i, j), every base relation outside their composition becomes the third relation of its own
	 * c-triple. Example: if the complement of the composition of base i and base j holds base
	 * relations 2 and 5, the pair yields two c-triples. Pairs whose complement is 0 yield none.
	 */
	public static CTripleSet computeAlphaFC(QOperations operations) {
		CTripleSet ctriples = new CTripleSet();
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		// relBaseRelations[i] is the relation holding only base relation i, obtained from a
		// one-element index array.
		int[] relBaseRelations = new int[nbBR];
		for(int i=0; i < nbBR; i++) {
			int[] br = new int[1];
			br[0] = i;
			relBaseRelations[i] = baseRelations.getRelation(br);
		}
		for(int i=0; i < nbBR; i++) {
			int rel1 = relBaseRelations[i];
			for(int j=0; j < nbBR; j++) {
				int rel2 = relBaseRelations[j];
					int rel3 = operations.baseCompositionFromIndices(i, j);
					int rel3Comp = operations.complement(rel3);
					if(!(rel3Comp == 0)) {
						int[] brRel3Comp = baseRelations.getIndices(rel3Comp);
						for(int k=0; k < brRel3Comp.length; k++) {
							CTriple ctriple = new CTriple(rel1, rel2, relBaseRelations[brRel3Comp[k]], baseRelations, operations); 
							ctriples.add(ctriple);
						}
					}
				}
			}
		return ctriples;
	}

	/**
	 * Same pairs as computeAlphaFC, but each pair yields at most one c-triple whose third relation
	 * is the whole complement of the composition, so in the example above the pair gives one
	 * c-triple instead of two.
	 */
	public static CTripleSet computeBetaFC(QOperations operations) {
		CTripleSet ctriples = new CTripleSet();
		BaseRelations baseRelations = operations.getBaseRelations();
		int nbBR = baseRelations.getCardinality();
		int[] relBaseRelations = new int[nbBR];
		for(int i=0; i < nbBR; i++) {
			int[] br = new int[1];
			br[0] = i;
			relBaseRelations[i] = baseRelations.getRelation(br);
		}
		for(int i=0; i < nbBR; i++) {
			int rel1 = relBaseRelations[i];
			for(int j=0; j < nbBR; j++) {
				int rel2 = relBaseRelations[j];
					int rel3 = operations.baseCompositionFromIndices(i, j);
					int rel3Comp = operations.complement(rel3);
					if(!(rel3Comp == 0)) {
							CTriple ctriple = new CTriple(rel1, rel2, rel3Comp, baseRelations, operations); 
							ctriples.add(ctriple);
					}
				}
			}
		return ctriples;
	}

	
	/**
	 * Loads a c-triple set from a covering file at a fixed local path and runs minimizeCTripleSet
	 * on it, which prints its progress and the result.
	 */
	public static void main(String args[]) {
		QOperations operations = new QOperationsIA();
		int sizeRelMax = 3;
		int sizeCtMax = 4;
		operations = new QOperationsIA();
		
		String fileSet = "/Users/someuser/Documents/workspace/Q2SATv2/src/dataFC/IA/";
		fileSet += "IA_73_5_MAX.fcov";
		CTripleSet cTripleSet = new CTripleSet(operations.getBaseRelations(), operations, fileSet);
		cTripleSet = minimizeCTripleSet(cTripleSet, operations);
	}

}
