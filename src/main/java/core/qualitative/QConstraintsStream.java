package core.qualitative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the layout that QConstraintsSet.print and Graph.print write: a first line
 * "<maxIndex> #<name>", then one line per constraint or edge, then a line ".".
 */
public class QConstraintsStream
{
	private BufferedReader reader;

	private String name;

	private short maxIndexVariable;

	/**
	 * Reads the first line; the text after '#' is the name.
	 */
	public QConstraintsStream ( InputStream in ) throws IOException
	{
		reader = new BufferedReader ( new InputStreamReader (in) );
		String [] header = reader.readLine().split("#", 2);
		maxIndexVariable = Short.parseShort(header[0].trim());
		name = ( header.length > 1 ) ? header[1] : "";
	}

	public String getName ()
	{ return new String(name); }

	public short getMaxIndexVariable ()
	{ return maxIndexVariable; }

	/**
	 * Returns the next line, trimmed, skipping blank lines; null at the line "." or at the end.
	 */
	public String readLine () throws IOException
	{
		String line = reader.readLine();
		while ( ( line != null ) && ( line.trim().length() == 0 ) ) line = reader.readLine();
		if ( ( line == null ) || line.trim().equals(".") ) return null;
		return line.trim();
	}
}
