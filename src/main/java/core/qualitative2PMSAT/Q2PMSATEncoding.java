package core.qualitative2PMSAT;

import core.SAT.ClausesSet;
import core.graph.Graph;
import core.graph.GraphComplete;
import core.qualitative.QConstraintsSet;

/**
 * Subclasses turn a qualitative constraint network into a partial MaxSAT clause set.
 * getMaxVariable, getSoftWeight and getHardWeight report values computed by the last encode call.
 */
public abstract class Q2PMSATEncoding {
	private String name;
	
	
	public Q2PMSATEncoding(String name)
	{
		this.name = new String (name);
	}
	
	public String getName()
	{
		return new String(name);
	}
	
	
	/**
	 * Encodes every pair of variables (complete query graph).
	 * @return the 2PMSAT instance corresponding to the encoding of input qualitative problem
	 * @param setQConstraint                          the input qualitative instance set := <X,C>
	 * @param clausesSet                                          the initial clausesSet
	 */
	public ClausesSet encode(QConstraintsSet setQConstraint, ClausesSet clausesSet)
	{
		// The complete graph makes every pair of variables up to the largest index an encoded
		// pair, so the clause count grows with the square of that index.
		Graph graph = new GraphComplete(setQConstraint.getMaxIndexVariable());
		
		return encode(setQConstraint, graph,clausesSet);
	}

	
	/**
	 * @return the 2PMSAT instance corresponding to the encoding  of input qualitative problem
	 * @param setQConstraint                          the input qualitative instance set := <X,C>
	 * @param querryGraph             the querry graph containing pairs of variables 
	 * whose corresponding constraints are encoded in the 2PMSAT instance
	 * @param clausesSet                                          the initial clausesSet
	 */
	public abstract ClausesSet encode(QConstraintsSet setQConstraint, Graph querryGraph, ClausesSet clausesSet);
	
	/**
	 * @return the maximum propositional variable used during this encoding 
	 */
	public abstract int getMaxVariable();
	
	/**
	 * @return the weight of soft clauses corresponding to constraint encoding
	 */
	public abstract long getSoftWeight();
	
	/**
	 * @return the weight of hard clauses
	 */
	public abstract long getHardWeight();
	
	/**
	 * @return the additional information as a string 
	 */
	public String getAddInfo()
	{
		// Empty by default; subclasses return solver comment lines describing the encoding.
		return "";
	}
}
