/*
 * Supplies the three-by-three composition table and the inverse maps for
 * SomeBaseRelations.getBaseRelationsPA(), which the inherited methods apply to masks; no checksum
 * is checked at construction.
 */
package core.qualitative;

public class QOperationsPA extends QOperations
{

	private int [][] baseRelsComp =
		{ /*      <base relations      0,   1,    2 */
			                         {   1,   2,   4},
			                         {   2,   2,   7},
			                         {   4,   7,   4}
		};

	/**
	 * Keeps index 0 and swaps 1 with 2; baseRelsInvRel holds the same map as single-bit masks.
	 */
	private int [] baseRelsInvIndex = { 0, 2, 1};

	private int [] baseRelsInvRel = { 1, 4, 2};

	public QOperationsPA (  )
	{
		super ( SomeBaseRelations.getBaseRelationsPA() );
	}

	public int baseCompositionFromIndices ( int baseRelIJIndex, int baseRelJKIndex )
	{
		return baseRelsComp [baseRelIJIndex][baseRelJKIndex];
	}

	public int baseInverse ( int baseRel )
	{
		return baseRelsInvRel [baseRel];
	}

	public int baseInverseIndex ( int baseRel )
	{
		return baseRelsInvIndex [baseRel];
	}

    public static void main ( String [] args )
    {
        QOperationsPA ops = new QOperationsPA ();
        System.out.println ( ops.getInfo() );
    }
}
