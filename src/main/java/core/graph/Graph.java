/*
 * Abstract undirected graph over vertices indexed 0..maxIndexVertex. Subclasses store edges
 * through addEdge, removeEdge and edge, and every counting and printing method here reads the
 * graph only through edge. Edge and triangle counts visit each unordered pair or triple once, with
 * strictly increasing indices, so they rely on edge giving the same answer for (i, j) and (j, i).
 */
package core.graph;

import core.qualitative.QConstraintsSet;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class Graph
{
    private short maxIndexVertex;

    protected Graph ( short maxIndex )
    { maxIndexVertex = maxIndex; }

    /**
     * Like the next two constructors, this leaves maxIndexVertex at Java's default 0, so the graph
     * reports one vertex until setMaxIndexVertices is called.
     */
    protected Graph ( InputStream in )
    {
    }

    protected Graph ( String nameFile )
    {
    }

    public Graph ( QConstraintsSet constraints )
    {
    }

    public short getNbVertices()
    { return (short)(maxIndexVertex + 1); } /* Vertices with index in [0, nbVertices - 1] */

    public short getMaxIndexVertices()
    { return maxIndexVertex; } /* Vertices with index in [0, nbVertices - 1] */

    protected void setMaxIndexVertices ( short maxIndex )
    {
    	maxIndexVertex = maxIndex;
    }

    public int getNbEdges()
    {
        int result = 0;

        for (short i = 0; i <= maxIndexVertex; i++)
            for (short j = (short)(i + 1); j <= maxIndexVertex; j++)
                if (edge(i, j)) result++;

        return result;
    }

    public int getNbTriangles()
    {
        int result = 0;

        for (short i = 0; i <= maxIndexVertex; i++)
            for (short j = (short)(i + 1); j <= maxIndexVertex; j++)
                for (short k = (short)(j + 1); k <= maxIndexVertex; k++)
                    if (edge(i, j) && edge(j, k) && edge(i, k))
                        result++;

        return result;
    }

    public abstract void addEdge ( short t_v1, short t_v2 );

    public abstract void removeEdge ( short t_v1, short t_v2 );

    public abstract boolean edge ( short t_v1, short t_v2 );

    public void print ( OutputStream outStream, String comment )
    {
        PrintStream out = new PrintStream (outStream);

        out.println (maxIndexVertex + " #" + comment);

        for (short i = 0; i <= maxIndexVertex; i++)
            for (short j = i; j <= maxIndexVertex; j++)
                if (edge (i, j))
                    out.println (i + " " + j);

        out.println (".");
    }
}
