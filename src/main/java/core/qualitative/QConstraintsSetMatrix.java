package core.qualitative;

import java.io.IOException;
import java.util.Arrays;

/**
 * Constraints kept in a matrix indexed by their two variables; a missing constraint is null.
 */
public class QConstraintsSetMatrix extends QConstraintsSet
{
	private QConstraint [][] constraints;

	/**
	 * Position of the next constraint given by getNextConstraint.
	 */
	private int next = 0;

	/**
	 * Reads every line "i j (b1 b2 ...)" of the stream.
	 */
	public QConstraintsSetMatrix ( QConstraintsStream stream, BaseRelations set, String name ) throws IOException, RelationException
	{
		super ( set, name, stream.getMaxIndexVariable() );
		constraints = new QConstraint [getMaxIndexVariable() + 1][getMaxIndexVariable() + 1];

		String line;
		while ( ( line = stream.readLine() ) != null )
		{
			int relation = set.getRelation(set.getIndices(line));
			String [] variables = line.substring(0, line.indexOf('(')).trim().split("\\s+");
			add ( new QConstraint ( Short.parseShort(variables[0]), Short.parseShort(variables[1]), relation ) );
		}
	}

	public short[] getVariables ()
	{
		boolean [] used = new boolean [constraints.length];
		for (int i = 0; i < constraints.length; i++)
			for (int j = 0; j < constraints.length; j++)
				if ( constraints[i][j] != null ) used[i] = used[j] = true;

		short [] result = new short [used.length];
		int nb = 0;
		for (short i = 0; i < used.length; i++)
			if ( used[i] ) result[nb++] = i;
		return Arrays.copyOf(result, nb);
	}

	public int getCardinality ()
	{
		int result = 0;
		for (int i = 0; i < constraints.length; i++)
			for (int j = 0; j < constraints.length; j++)
				if ( constraints[i][j] != null ) result++;
		return result;
	}

	/**
	 * The ith stored constraint, row by row; null when there are not so many.
	 */
	public QConstraint getConstraint ( int i )
	{
		for (int v1 = 0; v1 < constraints.length; v1++)
			for (int v2 = 0; v2 < constraints.length; v2++)
				if ( ( constraints[v1][v2] != null ) && ( i-- == 0 ) ) return constraints[v1][v2];
		return null;
	}

	public QConstraint getNextConstraint ()
	{ return getConstraint(next++); }

	/**
	 * Removes the first stored constraint.
	 */
	public QConstraint remove ( )
	{ return remove ( getConstraint(0) ); }

	public QConstraint remove ( QConstraint r )
	{
		if ( r == null ) return null;
		return remove ( r.getV1(), r.getV2() );
	}

	public QConstraint remove ( int v1, int v2 )
	{
		QConstraint result = constraints[v1][v2];
		constraints[v1][v2] = null;
		return result;
	}

	public void add ( QConstraint r )
	{ constraints[r.getV1()][r.getV2()] = r; }

	public QConstraint getConstraint ( short v1, short v2 )
	{ return constraints[v1][v2]; }
}
