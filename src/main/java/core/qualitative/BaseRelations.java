/*
 * Names a finite set of base relations and converts a relation between forms: the int bitmask,
 * where bit i stands for base relation i, and its indices, names, single-bit masks and
 * parenthesised text. The universal relation, with every bit below the cardinality set, is
 * computed once in the constructor. All other methods only read the copied name and comment
 * arrays.
 */
package core.qualitative;

import java.util.Arrays;

public class BaseRelations
{
    private String baseRelationsName;
	private int cardinality; // the ith base relation corresponds to 1 << i while the composite relations are a combination of base relations
	private String [] names;
	private String [] comments;
	/**
	 * Mask with the low cardinality bits set, e.g. 7 for three base relations.
	 */
	private int universalRelation;

	public BaseRelations ( String name, String[] baseRelations, String[] comments )
	{
		// These asserts run only with assertions enabled; without them, a shorter comments array
		// makes the copy loop below throw.
		assert ( baseRelations.length == comments.length );
		assert ( baseRelations.length > 0 );
		cardinality = baseRelations.length;
		baseRelationsName = new String(name);
		names = new String[cardinality];
		this.comments = new String[cardinality];

		for ( int i=0; i<cardinality; i++ )
		{
			names[i] = new String(baseRelations[i]);
			this.comments[i] = new String(comments[i]);
		}

		universalRelation = 0;
		// Beyond 32 base relations the shift wraps, because Java uses only the low five bits of a
		// shift count.
		for ( int i=0; i<baseRelations.length; i++ )
		{
			universalRelation = universalRelation | (1 << i);
		}
	}

    public BaseRelations ( String name, String[] baseRelations )
	{ this( name, baseRelations, baseRelations ); }

	public String getNameSet ()
	{ return new String (baseRelationsName); }

	public int getCardinality()
	{ return cardinality; }

	public String getName ( int i )
	{
		assert ( ( i >= 0 ) && ( i < cardinality ));
		return new String (names[i]);
	}

	public String getComment ( int i )
	{
	        assert ( ( i >= 0 ) && ( i < cardinality ));
		return new String (comments[i]);
	}

	public int getIndex ( String name )
	{
		for (int i=0; i < cardinality; i++)
			if (names[i].equals(name))  return i;
		return -1;
	}

	public String toString()
	{ return new String (baseRelationsName); }

	public String getInfo ( String prefix )
	{
		String info = prefix + "Name of the set: " + baseRelationsName + "\n";
		info += prefix + "Cardinality: " + cardinality + "\n";
		info += prefix + "Integer representing the universal relation: " + universalRelation + "\n";
		info += prefix + "The base relations:" + "\n";
		for (int i=0; i<cardinality; i++)
			info += prefix + i + ":" + names[i] + ":" + comments[i] + "\n";
		return info;
	}

	public String getInfo ()
	{ return getInfo(""); }

	public int getUniversalRelation()
	{ return universalRelation; }

	/**
	 * Example: with names a, b, c, relation 5 gives "(a c)" and relation 0 gives "()"; bits at or
	 * above the cardinality are ignored.
	 */
	public String toString( int relation )
	{
		String result =  "(";
		int bit = 1;
		boolean start = true;

		for ( int i=0; i<cardinality; i++ )
		{
			if ( (bit & relation) != 0 )
			{
				if (start)
				{
					result += names[i];
					start = false;
				}
				else  result += " " + names[i];
			}
			bit = bit << 1;
		}

		result += ")";

		return result;
	}

	public String[] getNames ( int relation )
	{
		// Sized for the worst case, then trimmed to the card names found, in ascending index
		// order.
		String [] result = new String[cardinality];
		int bit = 1, card = 0;
		for ( int i=0; i<cardinality; i++ )
		{
			if ((bit & relation) != 0) result[card++] = names[i];
			bit = bit << 1;
		}

		return Arrays.copyOf(result,card);
	}

	public int getSizeRelation ( int relation )
	{
		int bit = 1, card = 0;
		for ( int i=0; i<cardinality; i++ )
		{
			if ((bit & relation) != 0) card++;
			bit = bit << 1;
		}
		return card;
	}

	public int [] getIndices ( int relation )
	{
		int [] result = new int [cardinality];
		int bit = 1, card = 0;

		for ( int i=0; i<cardinality; i++ )
		{
			if ((bit & relation) != 0)
				result[card++] = i;
			bit = bit << 1;
		}

		return Arrays.copyOf(result,card);
	}

	public int [] getIndices ( String relation ) throws RelationException
	{
	    boolean [] resultB = new boolean [cardinality];
	    // relation should have the form (b1 b2 ... bk), where bi are the names of base relations separated by spaces or tabs
        // 1. we check if there are ( and )
        int firstP = relation.indexOf('(');
        int secondP = relation.indexOf(')');
        if ( (firstP == -1) || (secondP == -1) )
            throw new RelationException ("The relation is represented by a String without ( or )");

        // Only the text between the first '(' and the first ')' is kept.
        relation = relation.substring(firstP+1,secondP);

        // 2. we retrieve the elements
        String [] relationSplit = relation.split("(\\s|\\t)");


        for (int i=0; i<cardinality; i++ ) resultB [i] = false;
        int resultCard = 0;

        for (int i=0; i<relationSplit.length; i++ )
            for (int j=0; j<cardinality; j++ )
                if (names[j].compareTo(relationSplit[i])==0)
                {
                    // Duplicates count once, and the result follows index order rather than input
                    // order, so "(b a a)" over names a, b yields [0, 1].
                    if (resultB[j] == false) resultCard++;
                    resultB[j] = true;
                }

        int [] result = new int [resultCard];
        resultCard = 0;

        for (int i=0; i<cardinality; i++ )
            if (resultB[i] == true) result[resultCard++] = i;

        return result;
	}

	public String [] getNames ( String relation ) throws RelationException
	{
        int [] indices = getIndices ( relation );
        String [] result = new String [indices.length];
        for (int i=0; i<result.length; i++)
            result[i] = names[indices[i]];
        return result;
	}

	public int getRelation ( int [] baseRelations )
	{
		// WARNING no check of the indices
		int result = 0;
		// Duplicate indices do no harm because of the OR; [0, 2] gives 5.
		for ( int i=0; i<baseRelations.length; i++ )
			result = result | (1 << baseRelations[i]);
		return result;
	}

	/**
	 * Splits a relation into its single-bit masks, e.g. 5 gives [1, 4], whereas getIndices gives
	 * [0, 2].
	 */
	public int [] getRelations ( int relation )
	{
		int [] result = new int [cardinality];
		int bit = 1, card = 0;

		for ( int i=0; i<cardinality; i++ )
		{
			if ( (bit & relation) != 0 )
			{
				result[card] = bit;
				card++;
			}
			bit = bit << 1;
		}

		return Arrays.copyOf(result, card);
	}
}
