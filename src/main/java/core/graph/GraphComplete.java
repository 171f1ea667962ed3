package core.graph;

/**
 * Graph in which every pair of distinct vertices is an edge.
 */
public class GraphComplete extends GraphMatrix
{
    public GraphComplete ( short maxIndex )
    {
        super ( maxIndex );
        for (short i = 0; i <= maxIndex; i++)
            for (short j = (short)(i + 1); j <= maxIndex; j++)
                addEdge ( i, j );
    }
}
