/*
 * Supplies the five-by-five composition table and the inverse maps for
 * SomeBaseRelations.getBaseRelationsRCC5(), with no consistency check at construction.
 */
package core.qualitative;

public class QOperationsRCC5 extends QOperations
{
    
    /**
     * Row 0 and column 0 hold the single bit of the other index, so base relation 0 composed with
     * any j gives j alone.
     */
    private int [][] baseRelsComp = {/*      <base relations      0,   1,    2,   3,     4, */
                                    {   1,   2,    4,   8,    16},
                                    {   2,  31,   14,  14,     2},
                                    {   4,  22,   31,  12,    22},
                                    {   8,   2,   14,   8,    31},
                                    {  16,  22,   20,  29,    16}
    };

	/**
	 * Indices 0, 1 and 2 are their own inverse, while 3 and 4 swap; baseRelsInvRel gives the same
	 * map as masks, 1 << index.
	 */
	private int [] baseRelsInvIndex = { 0, 1, 2, 4, 3};

	private int [] baseRelsInvRel = { 1, 2, 4, 16, 8};

	public QOperationsRCC5 (  )
	{
		super ( SomeBaseRelations.getBaseRelationsRCC5() );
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
        QOperationsRCC5 ops = new QOperationsRCC5 ();
        System.out.println ( ops.getInfo() );
    }

}
