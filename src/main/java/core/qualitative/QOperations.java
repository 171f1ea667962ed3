/*
 * Abstract base for the algebra of a qualitative calculus. Subclasses give the composition and
 * inverse of single base relations by index. This class lifts them to general relation masks by
 * looping over the base relations set in each mask and OR-ing the results.
 */
package core.qualitative;

public abstract class QOperations
{
	private BaseRelations baseRelations;

	public QOperations ( BaseRelations baseRelations )
	{
		this.baseRelations = baseRelations;
	}

	public BaseRelations getBaseRelations (  )
	{ return baseRelations; }

	public boolean consistentCompositionIndices ( int baseRelIJIndex, int baseRelJKIndex, int baseRelIKIndex )
	{
		// True when base relation ik is among the possible compositions of ij followed by jk.
		int compRelIJK = baseCompositionFromIndices ( baseRelIJIndex, baseRelJKIndex );
		int ikRel = 1 << baseRelIKIndex;
		if  ( ( ikRel & compRelIJK) != 0 )
			return true;
		else
			return false;
	}

	public abstract int baseCompositionFromIndices ( int baseRelIJIndex, int baseRelJKIndex );

	public int composition ( int relationIJ, int relationJK )
	{
		int result = 0;
		int [] baseRelsIJ, baseRelsJK;
		baseRelsIJ = baseRelations.getIndices(relationIJ);
		baseRelsJK = baseRelations.getIndices(relationJK);

		// Each pair of base relations adds its table entry to the union, e.g. masks 3 and 1 give
		// comp(0,0) | comp(1,0); an empty mask on either side gives 0.
		for ( int i=0; i<baseRelsIJ.length; i++ )
			for ( int j=0; j<baseRelsJK.length; j++ )
				result = result | baseCompositionFromIndices ( baseRelsIJ[i], baseRelsJK[j] );

		return result;
	}

	public abstract int baseInverse ( int baseRel );
	// assert( baseRel represents a base relation )

	public abstract int baseInverseIndex ( int baseRelIndex );
	// assert( baseRel represents a base relation )

	public int [] baseInverseIndices ( int [] baseRels )
	{
		int [] result = new int [baseRels.length];
		for ( int i=0; i<baseRels.length; i++ )
			result [i] = baseInverseIndex ( baseRels[i] );

		return result;
	}

	public int inverse ( int relation )
	{
		int [] baseRels = baseRelations.getIndices(relation);
		int result = 0;

		// Example: the inverse of mask 5 is baseInverse(0) | baseInverse(2).
		for ( int i=0; i<baseRels.length; i++ )
			result = result | baseInverse (baseRels [i]);

		return result;
	}

    public String getInfo ()
	{
	    String result = "The set of base relations: " + baseRelations.getNameSet() + "\n";
	    result += "Inverse:\n";

	    for ( int i=0; i<baseRelations.getCardinality(); i++ )
	        result += baseRelations.getName(i) + " -> " + baseRelations.getName(baseInverseIndex(i)) + " " + baseRelations.toString(baseInverse(i)) + "\n";

	    result += "Weak Composition:\n";
	    for ( int i=0; i<baseRelations.getCardinality(); i++ )
	        for ( int j=0; j<baseRelations.getCardinality(); j++ )
	            result += baseRelations.getName(i) + " + " + baseRelations.getName(j) + " = " + baseRelations.toString(baseCompositionFromIndices(i,j)) + "\n";

        return result;
	}

    public int complement ( int relation )
	{
		int masked, result = 0;
		// Only bits below the cardinality are flipped, so with three base relations complement(5)
		// is 2, not ~5.
		for (int i=0; i<baseRelations.getCardinality(); i++ )
		{
			masked = ( 1 << i ) & relation;

			if ( masked == 0 )
				result = result | (1 << i); // complement
		}

		return result;
	}
}
