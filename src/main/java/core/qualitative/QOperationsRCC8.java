/*
 * Supplies the eight-by-eight composition table, with rows labelled by base relation, and the
 * inverse maps for SomeBaseRelations.getBaseRelationsRCC8(); the inherited methods lift both to
 * masks.
 */
package core.qualitative;

public class QOperationsRCC8 extends QOperations
{
    
    /**
     * Index 7 is the neutral one: row 7 and column 7 hold 1 << the other index, while 255 sets all
     * eight bits.
     */
    private int [][] baseRelsComp = {/*      <base relations      0,  1,  2,   3,   4,   5,   6,   7 */
            /* DC */                {   255,  31,31,  31,  31,   1,   1,  1},
            /* EC */                {   103,175,31,  30,  28,   3,   1,  2},
            /* PO */                {   103,103,255, 28,  28,  103,103,  4},
            /* TPP */               {   1,  3, 31,  24,  16, 175, 103,  8},
            /* NTPP */              {   1,  1, 31,  16,  16, 31,  255,  16},
            /* TPPi */              {   103,102,100,172, 28, 96,  64,  32},
            /* NTPPi */             {   103,100,100,100, 252,64,  64,  64},
            /* EQ */                {     1,  2,  4,  8,  16, 32,  64,  128}
    };

	/**
	 * Swaps 3 with 5 and 4 with 6 and leaves the rest fixed; baseRelsInvRel holds the same map as
	 * masks.
	 */
	private int [] baseRelsInvIndex = { 0, 1, 2, 5, 6, 3, 4, 7};

	private int [] baseRelsInvRel = { 1, 2, 4, 32, 64, 8, 16, 128};

	public QOperationsRCC8 (  )
	{
		super ( SomeBaseRelations.getBaseRelationsRCC8() );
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
        QOperationsRCC8 ops = new QOperationsRCC8 ();
        System.out.println ( ops.getInfo() );
    }

}
