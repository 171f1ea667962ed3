package core.qualitative;

/**
 * The base relations of the calculi. The ith name is the base relation 1 << i of the tables in
 * QOperationsPA, QOperationsIA, QOperationsRCC5 and QOperationsRCC8, so the order is fixed.
 */
public class SomeBaseRelations
{
	public static BaseRelations getBaseRelationsPA ()
	{ return new BaseRelations ( "PA", new String [] { "=", "<", ">" } ); }

	public static BaseRelations getBaseRelationsIA ()
	{ return new BaseRelations ( "IA", new String [] { "=", "<", ">", "d", "di", "s", "si", "o", "oi", "f", "fi", "m", "mi" } ); }

	public static BaseRelations getBaseRelationsRCC5 ()
	{ return new BaseRelations ( "RCC5", new String [] { "EQ", "DR", "PO", "PP", "PPi" } ); }

	public static BaseRelations getBaseRelationsRCC8 ()
	{ return new BaseRelations ( "RCC8", new String [] { "DC", "EC", "PO", "TPP", "NTPP", "TPPi", "NTPPi", "EQ" } ); }
}
