package core.qualitative;

/**
 * A constraint between the variables v1 and v2; the relation is a combination of base relations.
 */
public class QConstraint
{
	private short v1;

	private short v2;

	private int relation;

	public QConstraint ( short v1, short v2, int relation )
	{
		this.v1 = v1;
		this.v2 = v2;
		this.relation = relation;
	}

	public short getV1 ()
	{ return v1; }

	public short getV2 ()
	{ return v2; }

	public int getRelation ()
	{ return relation; }

	/**
	 * The line "v1 v2 (b1 b2 ...)" that QConstraintsSet.print writes.
	 */
	public String toString ( BaseRelations set )
	{ return v1 + " " + v2 + " " + set.toString(relation); }
}
