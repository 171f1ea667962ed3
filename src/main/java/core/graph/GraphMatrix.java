package core.graph;

import core.qualitative.QConstraintsStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Graph whose edges are kept in a symmetric matrix.
 */
public class GraphMatrix extends Graph
{
    private boolean [][] edges;

    public GraphMatrix ( short maxIndex )
    {
        super ( maxIndex );
        edges = new boolean [maxIndex + 1][maxIndex + 1];
    }

    /**
     * Reads the layout that Graph.print writes: "<maxIndex> #<comment>", a line "i j" per edge,
     * then "."; a file that cannot be read throws.
     */
    public GraphMatrix ( String nameFile ) throws IOException
    {
        super ( nameFile );
        try ( InputStream in = new FileInputStream (nameFile) )
        {
            QConstraintsStream stream = new QConstraintsStream (in);
            setMaxIndexVertices ( stream.getMaxIndexVariable() );
            edges = new boolean [getNbVertices()][getNbVertices()];

            String line;
            while ( ( line = stream.readLine() ) != null )
            {
                String [] vertices = line.split("\\s+");
                addEdge ( Short.parseShort(vertices[0]), Short.parseShort(vertices[1]) );
            }
        }
    }

    public void addEdge ( short t_v1, short t_v2 )
    { edges[t_v1][t_v2] = edges[t_v2][t_v1] = true; }

    public void removeEdge ( short t_v1, short t_v2 )
    { edges[t_v1][t_v2] = edges[t_v2][t_v1] = false; }

    public boolean edge ( short t_v1, short t_v2 )
    { return edges[t_v1][t_v2]; }
}
