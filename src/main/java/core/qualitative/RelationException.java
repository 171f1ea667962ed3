package core.qualitative;

/**
 * Thrown when a String does not represent a relation.
 */
public class RelationException extends Exception
{
	public RelationException ( String message )
	{ super ( message ); }
}
