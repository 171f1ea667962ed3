/*
 * Supplies fixed tables for the thirteen base relations of SomeBaseRelations.getBaseRelationsIA():
 * a composition mask for every ordered pair of base indices, and the inverse of each base relation
 * both as an index and as a single-bit mask. The constructor checks the tables against a stored
 * checksum before use.
 */
package core.qualitative;

public class QOperationsIA extends QOperations
{
	/**
	 * Entry [i][j] is a relation mask over bits 0..12, returned unchanged by
	 * baseCompositionFromIndices; row 0 and column 0 hold the single bit of the other index, so
	 * base relation 0 composed with j gives j alone.
	 */
	private int [][] baseRelsComp =
		{ /*      <base relations      0,   1,     2,    3,     4,     5,    6,    7,     8,     9,   10,     11,   12 */
			                         {   1,   2,     4,    8,    16,    32,   64,  128,   256,   512, 1024,   2048, 4096},
			                         {   2,   2,  8191, 2218,     2,     2,    2,    2,  2218,  2218,    2,    2,  2218},
			                         {   4,8191,     4, 4876,     4,  4876,    4, 4876,     4,     4,   4,   4876,    4},
			                         {   8,   2,     4,    8,  8191,     8, 4876, 2218,  4876,     8, 2218,      2,    4},
			                         {  16,3218,  4436, 2041,    16,  1168,   16, 1168,   336,   336,  16,    1168,  336},
			                         {  32,   2,     4,    8,  3218,    32,   97, 2178,   776,     8, 2178,      2, 4096},
			                         {  64,3218,     4,  776,    16,    97,   64, 1168,   256,   256,  16,    1168, 4096},
			                         { 128,   2,  4436,  168,  3218,   128, 1168, 2178,  2041,   168, 2178,      2,  336},
			                         { 256,3218,     4,  776,  4436,   776, 4356, 2041,  4356,   256,  336,    1168,    4},
			                         { 512,   2,     4,    8,  4436,     8, 4356,  168,  4356,   512, 1537,    2048,    4},
			                         {1024,   2,  4436,  168,    16,   128,   16,  128,   336,  1537, 1024,    2048,  336},
			                         {2048,   2,  4436,  168,     2,  2048, 2048,    2,   168,   168,    2,       2, 1537},
			                         {4096,3218,     4,  776,     4,   776,    4,  776,     4,  4096, 4096,     97,    4}
		};

	/**
	 * Each entry of baseRelsInvRel equals 1 << the matching entry here, and applying this index
	 * map twice returns the original index.
	 */
	private int [] baseRelsInvIndex = { 0, 2, 1, 4, 3, 6, 5, 8, 7, 10, 9, 12, 11};

	private int [] baseRelsInvRel = { 1, 4, 2, 16, 8, 64, 32, 256, 128, 1024, 512, 4096, 2048};

	public QOperationsIA (  )
	{
		super ( SomeBaseRelations.getBaseRelationsIA() );

		int sum = 0;
		// Adds both inverse arrays and all 169 table entries, so any edit to the tables changes
		// the sum and needs a new constant; otherwise the constructor prints an error and ends the
		// process with exit status 0.
		for ( int i=0; i<13; i++ )
		{
			sum += baseRelsInvIndex[i] + baseRelsInvRel[i];
			for ( int j=0; j<13; j++ )
				sum += baseRelsComp [i][j];
		}

		if ( sum != 219656 ) // Assert
		{
			System.err.println ( "Problem with definitions of the composition and inverse in QOperationsIA ...");
			System.exit(0);
		}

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
        QOperationsIA ops = new QOperationsIA ();
        System.out.println ( ops.getInfo() );
    }

}
