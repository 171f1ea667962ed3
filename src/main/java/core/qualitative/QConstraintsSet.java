/*
 * Abstract store of qualitative constraints between variables 0..maxIndexVariable, each carrying a
 * relation mask read through the shared BaseRelations. Subclasses decide storage and lookup. The
 * methods here walk every pair i < j through getConstraint(short, short); when sizing they treat
 * an absent constraint as the universal relation, and when printing they skip it. completion makes
 * that implicit universal relation explicit by adding constraints.
 */
package core.qualitative;

import core.graph.Graph;

import java.io.OutputStream;
import java.io.PrintStream;

public abstract class QConstraintsSet
{
	private BaseRelations baseRelations;

	private String name;

	private short maxIndexVariable;

	public QConstraintsSet ( BaseRelations set, String name, short maxIndexVariable )
	{
		baseRelations = set;

		this.name = new String(name);

		this.maxIndexVariable = maxIndexVariable;
	}

	public short getMaxIndexVariable ( )
	{ return maxIndexVariable; }

	public BaseRelations getBaseRelations ()
	{ return baseRelations; }

	public String getName ()
	{ return new String(name); }

	public void setName ( String name )
	{ this.name = new String(name); }

	public short getNbVariables ()
	{ return (short) (getVariables ()).length; }

	/**
	 * This and getMaxVariable return the first and last entries of getVariables rather than a
	 * computed extreme, and -1 when there are no variables.
	 */
	public short getMinVariable ()
	{
		short [] variables = getVariables ();
		if ( variables.length != 0 ) return variables[0];
		return -1;
	}

	public short getMaxVariable ()
	{
		short [] variables = getVariables ();
		if ( variables.length != 0 ) return variables[variables.length - 1];
		return -1;
	}

	public abstract short[] getVariables ();

	public abstract int getCardinality();

	public abstract QConstraint getConstraint ( int i );

	public abstract QConstraint getNextConstraint ();

	public abstract QConstraint remove ( );

	public abstract QConstraint remove ( QConstraint r );

	public abstract QConstraint remove ( int v1, int v2 );

	public abstract void add ( QConstraint r );

	public abstract QConstraint getConstraint ( short v1, short v2 );

	public void completion()
	{
		// Only pairs with i < j are looked up, and new constraints are built with the lower index
		// first.
		for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
			{
				QConstraint currentC = getConstraint(i, j);
				if ( currentC == null )
					add ( new QConstraint( i, j, baseRelations.getUniversalRelation()) );
			}
	}

	public long getSize () // sum size of relations
    {
		// Sums the number of base relations over all pairs. With three base relations and
		// maxIndexVariable 2 there are three pairs; if only (0,1) is stored, with mask 5, the size
		// is 2 + 3 + 3 = 8.
		int result = 0;

    	for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
			{
				QConstraint currentC = getConstraint(i, j);
				if ( currentC != null )
				{
				    int relation = currentC.getRelation();
				    result += baseRelations.getSizeRelation (relation);
				}
				else /* like the universal relation */
				{
                    result += baseRelations.getCardinality();
				}
			}
		return result;
    }

	public long getSize ( Graph graph ) // sum size of relations
    {
		int result = 0;

    	for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
            {
                // Only pairs with graph.edge(i, j) count, so the graph is queried for every index
                // up to maxIndexVariable.
                if (graph.edge(i,j))
                {
                    QConstraint currentC = getConstraint(i, j);
                    if ( currentC != null )
                    {
                        int relation = currentC.getRelation();
                        result += baseRelations.getSizeRelation (relation);
                    }
                    else /* like the universal relation */
                    {
                        result += baseRelations.getCardinality();
                    }
                }
			}
		return result;
    }

    /**
     * Computes the same sum as getSize(), returned as an int.
     */
    public int getSizeComplete() // sum size of relations (completes)
    {
		int result = 0;

    	for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
			{
				QConstraint currentC = getConstraint(i, j);
				if ( currentC != null )
				{
				    int relation = currentC.getRelation();
				    result += baseRelations.getSizeRelation (relation);
				}
				else /* like the universal relation */
				{
                    result += baseRelations.getCardinality();
				}
			}
		return result;
    }

	 public void print ( OutputStream outStream )
	 {
		PrintStream out = new PrintStream (outStream);

        // Format: the maximum index and the name on one line, then one constraint per line through
        // QConstraint.toString, then a lone '.'.
        out.println (maxIndexVariable + " #" + getName());

		for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
			{
				QConstraint currentC = getConstraint(i, j);
				if ( currentC != null ) out.println (currentC.toString(baseRelations));
			}

        out.println (".");
	 }

	 public void printNoUniversal ( OutputStream outStream )
	 {
	 	int relation = baseRelations.getUniversalRelation();
		PrintStream out = new PrintStream (outStream);

        out.println (maxIndexVariable + " #" + getName());

		for (short i = 0; i<=maxIndexVariable; i++)
			for (short j = (short)(i + 1); j<=maxIndexVariable; j++)
			{
				QConstraint currentC = getConstraint(i, j);
				// Constraints equal to the universal mask are left out, so after completion only
				// the narrowed pairs are printed.
				if ( ( currentC != null ) && ( currentC.getRelation() != relation ) )
				    out.println (currentC.toString(baseRelations));
			}

        out.println (".");
	 }
}
